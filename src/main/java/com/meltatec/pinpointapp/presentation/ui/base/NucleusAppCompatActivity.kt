/*
 * Base activity that hosts a Nucleus presenter through a PresenterLifecycleDelegate and adds
 * toolbar, toast and dialog helpers. Presenter state is restored in onCreate, the view is attached
 * in onPostCreate, state is saved under a fixed bundle key, and in onDestroy the view is dropped
 * before the presenter is destroyed. The data dialog and the loading dialog are kept in fields, so
 * a dialog that is already showing blocks a second one. The dialog listener callbacks do nothing
 * here.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.meltatec.pinpointapp.presentation.ui.dialog.BaseDialog
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogListener
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType
import com.meltatec.pinpointapp.presentation.ui.dialog.LoadingDialog
import com.meltatec.pinpointapp.presentation.ui.helper.DialogHelper

import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter
import nucleus5.view.PresenterLifecycleDelegate
import nucleus5.view.ViewWithPresenter

abstract class NucleusAppCompatActivity<P : Presenter<*>> : AppCompatActivity(), ViewWithPresenter<P>,
        FragmentDelegate,
        DialogListener {
    private var progressDialog: LoadingDialog? = null
    private var dataDialog: BaseDialog? = null
    /**
     * The factory reads the presenter class from the runtime class, so a concrete subclass, not
     * this abstract base, decides which presenter is built.
     */
    var presenterDelegate =
            PresenterLifecycleDelegate(
                    ReflectionPresenterFactory.fromViewClass<P>(javaClass)
            )

    override fun getPresenterFactory(): PresenterFactory<P>? = presenterDelegate.presenterFactory

    override fun setPresenterFactory(presenterFactory: PresenterFactory<P>) {
        presenterDelegate.presenterFactory = presenterFactory
    }

    override fun getPresenter(): P = presenterDelegate.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The presenter's state is stored as a nested bundle under PRESENTER_STATE_KEY,
            // written in onSaveInstanceState below.
            presenterDelegate.onRestoreInstanceState(
                    savedInstanceState.getBundle(PRESENTER_STATE_KEY)
            )
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The view is attached after onCreate has fully run, including a subclass's onCreate.
        presenterDelegate.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState())
    }

    override fun onDestroy() {
        // The view is detached first so the presenter stops using this activity before it is torn
        // down.
        presenterDelegate.onDropView()
        super.onDestroy()
        // On a configuration change such as rotation the presenter is kept alive. Otherwise it is
        // destroyed.
        presenterDelegate.onDestroy(!isChangingConfigurations)
    }

    fun log(vararg logInfo: String) {
        for (info in logInfo)
            Log.i(this::class.java.name, info)
    }

    fun showToolbarBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    fun hideToolbarBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    fun showToastShort(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showToastLong(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * A new data dialog is shown only if the activity is not finishing and no data dialog is
     * showing. The visibility check runs on the calling thread, and the dialog itself is built on
     * the UI thread.
     */
    fun showDialog(type: DialogType, message: String = "", titleRes: Int = -1, imgRes: Int = -1, deviceName: String? = "", deviceDescription: String? = "", dismissCallback: Boolean = false) {
        if (!isFinishing && !DialogHelper.isShowing(dataDialog)) {
            runOnUiThread {
                dataDialog = BaseDialog(context = this, dialogListener = this)
                dataDialog?.initWithData(type, message, titleRes, imgRes, deviceName, deviceDescription, dismissCallback)
                dataDialog?.show()
            }
        }
    }

    override fun showToolbar() {
        supportActionBar?.show()
    }

    override fun hideToolbar() {
        supportActionBar?.hide()
    }

    override fun showLoading(visibility: Boolean) {
        if (!isFinishing) {
            runOnUiThread {
                if (visibility) {
                    if (DialogHelper.isShowing(progressDialog)) {
                        // An early return keeps a single loading dialog. Calling this twice with
                        // true leaves the first one in place.
                        return@runOnUiThread
                    }
                    progressDialog = LoadingDialog(this)
                    // Not cancelable, so only a later showLoading(false) removes it.
                    progressDialog?.setCancelable(false)
                    try {
                        // An exception from show is printed and not rethrown.
                        progressDialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // With false, whatever loading dialog the field holds is handed to
                    // DialogHelper to hide.
                    DialogHelper.hideDialog(progressDialog)
                }
            }
        }
    }

    override fun moveTo(moveToFragmentID: Int, bundle: Bundle?) {
        //Dont Need
    }

    override fun onTimeLimitChoosed(time: Int) {
        //Dont Need
    }

    override fun onClosePressed() {
        //Dont Need
    }

    override fun onSpeedLimitChoosed(speed: Int) {
        //Dont Need
    }

    override fun onCancelPressed() {
        //Dont Need
    }

    override fun onSubmitPressed() {
        //Dont Need
    }

    companion object {
        private const val PRESENTER_STATE_KEY = "presenter_state"
    }
}
