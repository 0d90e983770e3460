/*
 * Immutable triple of nullable strings: an error name, a property name and a value.
 */
package com.meltatec.pinpointapp.domain.model

data class ErrorDetailsModel(val name: String?, val propertyName: String?, val value: String?)
