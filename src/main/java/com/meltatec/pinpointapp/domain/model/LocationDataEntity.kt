/*
 * Declares an empty class with no properties, constructor parameters or behaviour.
 */
package com.meltatec.pinpointapp.domain.model

class LocationDataEntity
