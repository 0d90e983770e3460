package com.meltatec.pinpointapp.item

import org.junit.Assert.assertTrue
import standin.phone.Phone

private var phone: Phone? = null

/** Boots the app and signs alice in: Home with her assets. */
fun signIn(): Phone = Phone().apply {
    phone = this
    boot()
    step("type etUsername alice@acme.example")
    step("type etPassword Password1")
    step("tap btnLogin")
    settle(2000)
}

/** Opens a Home row's action (llMap, llEngine = Info, llHistory) for the asset. */
fun openAsset(asset: String, action: String): Phone = signIn().apply {
    step("tap $asset")
    step("tap $action")
    settle(1000)
}

fun Phone.shows(vararg texts: String) = texts.forEach {
    val screen = screen()
    assertTrue("$it in\n$screen", screen.contains(it))
}

/** Finishes the screens, so no asset screen keeps its notification socket open into the next test. */
fun closeScreens() {
    for (i in 0 until 10) {
        val top = try { phone?.top() } catch (e: IndexOutOfBoundsException) { null } ?: break
        top.finish()
        phone?.settle(100)
    }
    phone = null
}
