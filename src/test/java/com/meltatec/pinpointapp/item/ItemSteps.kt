package com.meltatec.pinpointapp.item

import com.meltatec.pinpointapp.auth.alice
import standin.phone.Phone

private var phone: Phone? = null

/** Boots the app and signs alice in: Home with her assets. */
fun signIn(): Phone = alice().also { phone = it }

/** Opens a Home row's action (llMap, llEngine = Info, llHistory) for the asset. */
fun openAsset(asset: String, action: String): Phone = signIn().apply {
    step("tap $asset")
    step("tap $action")
    settle(1000)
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
