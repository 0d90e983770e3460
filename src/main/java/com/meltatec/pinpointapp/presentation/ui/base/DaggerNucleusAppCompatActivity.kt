/*
 * Activity base that wires a Nucleus presenter factory with injection from the subclass's
 * component, inflates provideLayout, and swaps fragments in one container.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter

abstract class DaggerNucleusAppCompatActivity<P : Presenter<*>, R : Any> : NucleusAppCompatActivity<P>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Wraps the reflection factory for this class so each created presenter is injected from
        // getPresenterComponent; the !! throws if fromViewClass returns null.
        setPresenterFactory(DaggerPresenterFactory<P, PresenterFactory<P>>(ReflectionPresenterFactory.fromViewClass(javaClass)!!, getPresenterComponent()))
        super.onCreate(savedInstanceState)
        setContentView(provideLayout())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's home button behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        // If an entry named after this fragment's class is on the back stack, this pops back to it
        // and keeps that instance. For example, with A, B, C stacked, showing a new B pops C and
        // discards the new B.
        if (supportFragmentManager.popBackStackImmediate(fragment.javaClass.name, 0)) {
            return
        }

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        android.R.animator.fade_in,
                        android.R.animator.fade_out,
                        android.R.animator.fade_in,
                        android.R.animator.fade_out
                )
                .replace(com.meltatec.pinpointapp.R.id.container, fragment)
                .apply {
                    if (addToBackStack) {
                        this.addToBackStack(fragment.javaClass.name)
                    }
                }
                .commit()
    }

    protected abstract fun provideLayout(): Int

    abstract fun getPresenterComponent(): R

    fun getDimension(id: Int) = resources.getDimension(id).toInt()

    protected fun addLog(mes: String) {
        Log.e(javaClass.simpleName, mes)
    }

    /**
     * Rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
     */
    protected fun paddingInDp(paddingInDp: Int) = (paddingInDp * resources.displayMetrics.density + 0.5f).toInt()

    protected abstract fun getActivityType(): ActivityType

}
