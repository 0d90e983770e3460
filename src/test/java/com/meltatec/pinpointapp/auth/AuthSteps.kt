package com.meltatec.pinpointapp.auth

import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import standin.phone.Phone

/** The app started from its launcher: the sign-in screen when no session is stored. */
fun booted(): Phone = Phone().apply { boot() }

/** Types the credentials on the sign-in screen and taps sign-in. */
fun Phone.signIn(user: String, password: String): Phone = apply {
    step("type etUsername $user")
    step("type etPassword $password")
    step("tap btnLogin")
    settle(2500)
}

/** The app booted and alice signed in (company 1, billing active): Home with her assets. */
fun alice(): Phone = booted().signIn("alice@acme.example", "Password1")

fun Phone.shows(vararg texts: String) = texts.forEach {
    val screen = screen()
    assertTrue("$it in\n$screen", screen.contains(it))
}

fun text(res: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(res, *args)
