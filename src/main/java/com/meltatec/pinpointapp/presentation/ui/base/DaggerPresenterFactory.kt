/*
 * Presenter factory that builds presenters with the wrapped factory, then injects them from the
 * given component when the Injector accepts them.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import com.meltatec.pinpointapp.presentation.ui.helper.Injector
import nucleus5.factory.PresenterFactory
import nucleus5.presenter.Presenter
import timber.log.Timber

class DaggerPresenterFactory<P : Presenter<*>, PF : PresenterFactory<P>>(private val presenterFactory: PF, component: Any) : PresenterFactory<P> {

    private val injector: Injector = Injector(component)

    override fun createPresenter(): P {
        val presenter = presenterFactory.createPresenter()
        try {
            if (injector.isInjectable(presenter)) {
                injector.inject(presenter)
            }
        } catch (e: Exception) {
            Timber.e(e.message)
        }

        return presenter
    }

}
