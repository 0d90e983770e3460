/*
 * Fragment base that installs the injecting Nucleus presenter factory in onCreate and holds the
 * host as a FragmentDelegate between onAttach and onDetach.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.content.Context
import android.os.Bundle
import com.meltatec.pinpointapp.presentation.ui.dialog.BaseDialog
import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter

abstract class DaggerNucleusSupportFragment<P : Presenter<*>, R : Any> : NucleusSupportFragment<P>() {

    protected var fragmentDelegate: FragmentDelegate? = null

    private var dataDialog: BaseDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the host Context implements FragmentDelegate.
        fragmentDelegate = context as FragmentDelegate
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setPresenterFactory(DaggerPresenterFactory<P, PresenterFactory<P>>(ReflectionPresenterFactory.fromViewClass(javaClass)!!, getPresenterComponent()))
    }

    override fun onDetach() {
        // Cleared on detach, so it is null whenever the fragment has no host.
        fragmentDelegate = null
        super.onDetach()
    }

    protected abstract fun getPresenterComponent(): R
}
