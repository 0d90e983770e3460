/*
 * Contract for network payloads that convert themselves into domain objects.
 */
package com.meltatec.pinpointapp.data.network.response

interface BaseResponse {
    fun transformToDomain(): Any
}
