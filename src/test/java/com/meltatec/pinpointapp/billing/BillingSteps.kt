package com.meltatec.pinpointapp.billing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.auth.booted
import com.meltatec.pinpointapp.auth.signIn
import com.meltatec.pinpointapp.data.network.Action
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import standin.phone.Phone

/** carol, whose company has no billing, signs in: onboarding opens. */
fun carol(): Phone = booted().signIn("carol@northwind.example", "Password3")

/** On a card page: types the card (the expiry field cleared first, as a user would) and taps next. */
fun Phone.card(number: String, expiry: String, cvc: String) {
    step("type etCardNumber $number")
    step("type etExpDate")
    step("type etExpDate $expiry")
    step("type etCvc $cvc")
    step("tap ivBtnNext")
}

/** The stand-in backend's raw answer to the signed-in user's request for action with this body. */
fun standIn(action: Action, body: String = "{\"id_company\":${App.appComponent.localStorage().companyID()}}"): JsonObject {
    val retrofit = App.appComponent.retrofitInstance()
    val request = Request.Builder().url(retrofit.baseUrl().resolve(App.appComponent.auth().getUrlForAction(action))!!)
        .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
    retrofit.callFactory().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
}
