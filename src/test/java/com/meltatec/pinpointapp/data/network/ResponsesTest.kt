/*
 * Parses server payloads with the Gson and Retrofit that NetworkModule provides, so the app's own
 * converters are what gets checked. An HTTP error keeps its body for both its message and later
 * conversion. A reply holding JSON nulls compares equal to one built with nulls. A socket update
 * array yields one notification stamped with a receipt time, and the login entity's toString must
 * not show its secrets.
 */
package com.meltatec.pinpointapp.data.network

import com.google.gson.JsonObject
import com.meltatec.pinpointapp.data.exception.NetworkException
import com.meltatec.pinpointapp.data.network.response.PinPointAssetCreateResponse
import com.meltatec.pinpointapp.data.network.response.SearchAddressResponse
import com.meltatec.pinpointapp.data.socket.notifications.model.NotificationParser
import com.meltatec.pinpointapp.domain.model.LoginDataEntity
import com.meltatec.pinpointapp.presentation.di.module.NetworkModule
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** How the app reads what the servers send: error bodies, the asset-create reply, socket updates. */
@RunWith(RobolectricTestRunner::class)
class ResponsesTest {

    private val gson = NetworkModule().provideGson()

    @Test
    fun anHttpErrorKeepsItsBodyForTheConverter() {
        val body = ResponseBody.create(MediaType.get("application/json"), """{"non_field_errors":["a","b"]}""")
        val error = NetworkException.httpError("u", Response.error<Any>(400, body), NetworkModule().provideRetrofit(OkHttpClient(), gson))
        // The message joins the non_field_errors entries with a space, so ["a","b"] gives "a b",
        // and the body can still be converted afterwards.
        assertEquals("a b", error.message)
        assertEquals("a", error.getErrorBodyAs(JsonObject::class.java)!!.getAsJsonArray("non_field_errors")[0].asString)
    }

    @Test
    fun repliesReadTheirOwnKeysAndNullValuesAsMissing() {
        val reply = gson.fromJson("""{"ErrorMessage":null,"Status":1,"id_asset":null,"ErrorDetails":null}""", PinPointAssetCreateResponse::class.java)
        // The JSON nulls and the fifth field, which is absent, all compare equal to null in the
        // data class.
        assertEquals(PinPointAssetCreateResponse(null, 1, null, null, null), reply)
        // Only country is checked; the extra county and country_code keys must not stop the reply
        // from parsing.
        assertEquals("United States", gson.fromJson("""{"county":"Kings","country":"United States","country_code":"us"}""", SearchAddressResponse::class.java).country)
    }

    @Test
    fun socketUpdatesCarryTheirReceiptTimeAndTheSessionHidesItsSecrets() {
        // single() requires exactly one notification, so the leading {"C":0} element must yield
        // none and the device update exactly one.
        val parsed = NotificationParser.parse(JSONArray("""[{"C":0},{"deviceId":"D1","latitude":"1","longitude":"2","recordedTime":"241217153045"}]"""))
        assertNotNull(parsed.single().dateReceived)

        val login = LoginDataEntity(1, "s3cret").apply { trackingAccessPassword = "track-pass" }
        // The toString itself is the assertion message, so a failure shows what was exposed.
        assertFalse(login.toString(), login.toString().contains("s3cret") || login.toString().contains("track-pass"))
    }
}
