/*
 * Single RuntimeException type for failed Retrofit calls, tagged by Kind as NETWORK, HTTP or
 * UNEXPECTED and created through the companion factories. httpError builds its message from the
 * error body's non_field_errors array and keeps the response and Retrofit instance, which
 * getErrorBodyAs later needs to convert that body into a typed object; the other two factories
 * keep only the cause, so getErrorBodyAs returns null for them.
 */
package com.meltatec.pinpointapp.data.exception

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response
import retrofit2.Retrofit

class NetworkException(override var message: String?,
                       var url: String?, var response: Response<*>?,
                       var kind: Kind, var exception: Throwable?,
                       var retrofit: Retrofit?) : RuntimeException() {

    enum class Kind {
        NETWORK, HTTP, UNEXPECTED
    }

    @Throws(IOException::class)
    fun <T> getErrorBodyAs(type: Class<T>): T? {
        response?.let {
            if (it.errorBody() != null) {
                val converter = retrofit?.responseBodyConverter<T>(type, arrayOfNulls<Annotation>(0))
                return converter?.convert(it.errorBody())
            }
        }
        return null
    }

    companion object {

        const val SERVER_ERROR = "Server error =("

        const val ERRORS = "non_field_errors"

        @Throws(IOException::class)
        fun httpError(url: String, response: Response<*>, retrofit: Retrofit): NetworkException {
            val message = StringBuilder()
            try {
                // peek reads ahead without consuming the buffered body, leaving it for
                // getErrorBodyAs; a body of {"non_field_errors":["a","b"]} yields the message "a
                // b".
                val result = JSONObject(response.errorBody()?.source()?.peek()?.readUtf8())
                val errors = result.getJSONArray(ERRORS)
                for (i in 0 until errors.length()) {
                    if (i > 0) message.append(" ")
                    message.append(errors.getString(i))
                }
            } catch (e: JSONException) {
                // Non-JSON bodies or a missing array fall back to the fixed text.
                message.append(SERVER_ERROR)
            }

            return NetworkException(message.toString(), url, response, Kind.HTTP, null, retrofit)
        }

        fun networkError(exception: IOException): NetworkException {
            return NetworkException("No Internet Connection", null, null, Kind.NETWORK, exception, null)
        }

        fun unexpectedError(exception: Throwable): NetworkException {
            return NetworkException(exception.message, null, null, Kind.UNEXPECTED, exception, null)
        }
    }
}
