package com.meltatec.pinpointapp.auth

import android.view.ViewGroup
import android.webkit.WebView
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.domain.interactor.MainInteractor
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

/** The address of the web page in the full-screen dialog shown last. */
fun shownWebPage(): String? =
    shadowOf(ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl

/** The app's own client of the stand-in backend, signed as the signed-in user. */
fun server() = MainInteractor(App.appComponent.auth(), App.appComponent.mainRestApi())
