package com.meltatec.pinpointapp.device

import org.junit.Assert.assertTrue
import standin.phone.Phone

/** Boots the app and signs alice in (company 1, billing active): Home with her assets. */
fun signIn(): Phone = Phone().apply {
    boot()
    step("type etUsername alice@acme.example")
    step("type etPassword Password1")
    step("tap btnLogin")
    settle(2000)
}

fun Phone.shows(vararg texts: String) = texts.forEach {
    val screen = screen()
    assertTrue("$it in\n$screen", screen.contains(it))
}
