package com.meltatec.pinpointapp.presentation.ui.base

import android.util.Log

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import nucleus5.presenter.Presenter

/**
 * Presenter care tine evidenta abonamentelor RxJava 2
 * si le elibereaza cand view-ul este detasat.
 * */
abstract class RxDisposablePresenter<View> : Presenter<View>() {
    private val disposables = CompositeDisposable()
    /**
     * se adauga un Disposable in lista
     * */
    fun add(disposable: Disposable?): Boolean {
        // A null argument throws NullPointerException rather than being ignored.
        return disposables.add(disposable!!)
    }
    /**
     * se adauga o lista de Disposable
     * */
    fun add(vararg disposables: Disposable): Boolean {
        return this.disposables.addAll(*disposables)
    }
    /**
     * se retrage un Disposable din lista
     * */
    fun remove(disposable: Disposable?): Boolean {
        return this.disposables.remove(disposable!!)
    }
    /**
     * se sterge lista de Disposable
     * */
    fun removeAll() = disposables.clear()
    /**
     * se elibereaza toate abonamentele, se detaseaza view-ul
     * si se distruge presenterul.
     * */
    override fun onDropView() {
        // Subscriptions are disposed before the view detaches, so no later emission reaches a
        // dropped view. The presenter is then destroyed.
        disposables.clear()
        super.onDropView()
        destroy()
    }

    fun log(vararg logInfo: String?) {
        for (info in logInfo)
            Log.d("---", info.toString())
    }
}
