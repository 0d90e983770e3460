/*
 * Computes HMAC-SHA256 signatures of a string under a UTF-8 encoded secret and returns them as
 * Base64 text in two forms. makeSignature gives unpadded URL-safe text and returns an empty string
 * when the MAC cannot be set up. makePaddedSignature gives padded single-line text, passes such
 * errors to the caller, and returns null when either input is null.
 */
package com.meltatec.pinpointapp.domain.extension

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

fun makeSignature(src:String, secret:String):String {
    // Stays empty if any of the caught exceptions is thrown, so a failure reaches callers as an
    // empty signature rather than an error.
    var ret = ""

    try {
        // HMAC-SHA256 of src, encoded as URL-safe Base64 without padding
        val sha256_HMAC = Mac.getInstance("HMACSHA256")
        val secretKey = SecretKeySpec(secret.toByteArray(Charset.forName("UTF-8")),
                sha256_HMAC.algorithm)
        sha256_HMAC.init(secretKey)

        ret = android.util.Base64.encodeToString(
                sha256_HMAC.doFinal(src.toByteArray(Charset.forName("UTF-8"))),
                android.util.Base64.URL_SAFE or android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP)

        ret = ret.replace('+','-').replace('/', '_')

    } catch (e:NoSuchAlgorithmException) {

    } catch (e:InvalidKeyException) {

    } catch (e:UnsupportedEncodingException) {

    }

    return ret
}

@Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
fun makePaddedSignature(stringToSign:String?, secret:String?):String?  {

    // If either argument is null, signing is skipped and null is returned instead of throwing.
    if (stringToSign != null && secret != null) {
        val sha256_HMAC = Mac.getInstance("HMACSHA256")
        val secretKey = SecretKeySpec(secret.toByteArray(Charset.forName("UTF-8")),
                sha256_HMAC.algorithm)
        sha256_HMAC.init(secretKey)

        // Unlike makeSignature, this output keeps its padding and the standard alphabet, and
        // DONT_BREAK_LINES keeps it on one line.
        return net.iharder.Base64.encodeBytes(sha256_HMAC.doFinal(stringToSign.toByteArray(Charset.forName("UTF-8"))), net.iharder.Base64.DONT_BREAK_LINES)
    }

    return null
}
