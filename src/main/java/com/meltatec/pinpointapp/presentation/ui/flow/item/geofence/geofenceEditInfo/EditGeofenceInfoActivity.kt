/*
 * Lets the user name a geofence and choose whether it alerts on enter or on exit, then save it
 * through the presenter. proceedIntent reads the extras and picks the mode: an id extra means
 * edit, and the geofence is loaded through the presenter; otherwise the screen creates one.
 * initViews then sets up the title, the buttons and the restored draft according to that mode, so
 * it must run after proceedIntent. The draft name and enter flag go to local storage on back and
 * are restored the next time the screen opens. In edit mode, Save updates the geofence if its
 * shape is unchanged, and otherwise creates a replacement.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceCreateRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceUpdateRequest
import com.meltatec.pinpointapp.data.network.request.CircleExtension
import com.meltatec.pinpointapp.data.network.response.AssetGeofenceDetailsResponse
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.dialog.DialogType

import kotlinx.android.synthetic.main.activity_edit_geofence.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(EditGeofenceInfoPresenter::class)
class EditGeofenceInfoActivity : BaseDaggerActivity<EditGeofenceInfoPresenter, ActivityComponent>(), EditGeofenceInfoPresenter.View {

    companion object {
        const val CREATE_GEOFENCE = 2
        const val EDIT_GEOFENCE = 1
        private const val EXTRA_GEOFENCE_ID = "extra_geofence_id"
        private const val EXTRA_GEOFENCE_CREATE_DATA = "extra_geofence_data"
        private const val EXTRA_GEOFENCE_UPDATE_DATA = "extra_update_data"
        private const val EXTRA_SHAPE_WAS = "extra_shape_was_circle"

        /**
         * Opens the screen with update data and the shape the geofence had before editing; Save
         * compares that shape with the request's shape to choose between updating and replacing.
         */
        fun start(context: Context?, geofenceUpdateData: AssetGeofenceUpdateRequest, geofenceId: Int?, shapeWas: String?) {
            context?.let {
                val intent =  Intent(it, EditGeofenceInfoActivity::class.java)
                intent.putExtra(EXTRA_GEOFENCE_ID, geofenceId)
                intent.putExtra(EXTRA_GEOFENCE_UPDATE_DATA, geofenceUpdateData)
                intent.putExtra(EXTRA_SHAPE_WAS, shapeWas)
                it.startActivity(intent)
            }
        }

        /**
         * Opens the screen in create mode, since no id extra is added.
         */
        fun start(context: Context?, geofenceCreateData: AssetGeofenceCreateRequest) {
            context?.let {
                val intent =  Intent(it, EditGeofenceInfoActivity::class.java)
                intent.putExtra(EXTRA_GEOFENCE_CREATE_DATA, geofenceCreateData)
                it.startActivity(intent)
            }
        }

        fun start(context: Context?, geofenceId: Int?) {
            context?.let {
                val intent =  Intent(it, EditGeofenceInfoActivity::class.java)
                // The id is added only when non-null, so a null geofenceId opens the screen in create
                // mode.
                geofenceId?.let { id -> intent.putExtra(EXTRA_GEOFENCE_ID, id) }
                it.startActivity(intent)
            }
        }
    }

    /**
     * Filled by proceedIntent from the extras, or by onGeofenceDataReady when only an id was
     * passed.
     */
    private var geofenceUpdateData: AssetGeofenceUpdateRequest? = null
    private var geofenceCreateData: AssetGeofenceCreateRequest? = null
    /**
     * Set by proceedIntent from the presence of the id extra; the title, the delete button and
     * Save all branch on it.
     */
    private var type = CREATE_GEOFENCE

    override fun provideLayout(): Int {
        return R.layout.activity_edit_geofence
    }

    override fun getActivityType(): ActivityType {
        return ActivityType.MENU_ACTIVITY
    }

    override fun getPresenterComponent(): ActivityComponent {
        return App.appComponent.plus(ActivityModule(this))
    }

    /**
     * proceedIntent must come first so that type and the request data are set before initViews
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proceedIntent()
        initViews()
    }

    /**
     * The draft is written after super.onBackPressed; initViews restores it on the next open.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        App.appComponent.localStorage().setGeofenceTemporaryName(etName.text.toString())
        App.appComponent.localStorage().setGeofenceAlertOnEnter(kwsAlertOnEnter.isChecked)
    }

    private fun initViews() {
        initToolbar()
        clearFocus()

        val tempName = App.appComponent.localStorage().geofenceTemporaryName()
        if (tempName != null) { etName.setText(tempName) }
        // Save starts disabled when the restored name is empty or blank, and the watcher below
        // keeps it in step with the text.
        tvBtnSave.isEnabled = !etName.text.isNullOrBlank()

        etName.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tvBtnSave.isEnabled = !s.isNullOrBlank()
            }
        })

        // Enter and exit alerts are mutually exclusive
        kwsAlertOnExit.setOnCheckedChangeListener { _, isChecked -> kwsAlertOnEnter.isChecked = !isChecked }
        // Checking one switch sets the other to the opposite value. That fires the other listener,
        // which writes back the value the first switch already has, so the chain stops there.
        kwsAlertOnEnter.setOnCheckedChangeListener { _, isChecked -> kwsAlertOnExit.isChecked = !isChecked }

        // With nothing stored, the enter alert defaults to on, and the listener turns exit off.
        val alertOnEnter = App.appComponent.localStorage().geofenceAlertOnEnter() ?: true
        kwsAlertOnEnter.isChecked = alertOnEnter

        // Create mode turns the delete button into Cancel. It calls super.onBackPressed directly,
        // which skips this class's override, so no draft is saved.
        if (type == CREATE_GEOFENCE) {
            tvBtnDelete.text = getString(R.string.cancel)
            tvBtnDelete.background = ContextCompat.getDrawable(this, R.color.colorGrey4E)
            tvBtnDelete.setOnClickListener {
                App.appComponent.localStorage().setCloseActivityFlag(true)
                super.onBackPressed()
            }
        } else {
            tvBtnDelete.text = getString(R.string.delete)
            tvBtnDelete.background = ContextCompat.getDrawable(this, R.color.colorRed)
            tvBtnDelete.setOnClickListener {
                getPresenter().deleteGeofence()
            }
        }

        tvBtnSave.setOnClickListener {
            if (type == EDIT_GEOFENCE) {
                geofenceUpdateData?.let { data ->
                    val shapeWas = intent.getStringExtra(EXTRA_SHAPE_WAS)
                    // If shapeWas is null, as when it was never put, the shapes compare unequal
                    // and the replace path runs.
                    if (data.shape == shapeWas) {
                        getPresenter().updateGeofence(data.apply {
                            name = etName.text.toString()
                            // Both active and idGeofenceType get 10 when the enter alert is on and
                            // 13 otherwise; onGeofenceDataReady reads 10 back as the enter alert.
                            active = if (kwsAlertOnEnter.isChecked) 10 else 13
                            // The points are read again from the intent extra rather than kept
                            // from data.
                            points = (intent.getSerializableExtra(EXTRA_GEOFENCE_UPDATE_DATA) as AssetGeofenceUpdateRequest).points
                            idGeofenceType = if (kwsAlertOnEnter.isChecked) 10 else 13
                        })
                    } else {
                        // Shape changed: replace the geofence with a newly created one
                        getPresenter().createGeofence(
                                AssetGeofenceCreateRequest().apply {
                                    shape = data.shape
                                    name = etName.text.toString()
                                    points = data.points
                                    circleExtension = data.circleExtension
                                    companyCode = App.appComponent.localStorage().companyCode()
                                    idGeofenceType = if (kwsAlertOnEnter.isChecked) 10 else 13
                                }, replacing = true
                        )
                    }
                }
            } else {
                // In create mode, a missing create request shows the invalid-data dialog instead
                // of calling the presenter.
                geofenceCreateData?.let { data -> getPresenter().createGeofence(data.apply {
                        companyCode = App.appComponent.localStorage().companyCode()
                        name = etName.text.toString()
                        points = (intent.getSerializableExtra(EXTRA_GEOFENCE_CREATE_DATA) as AssetGeofenceCreateRequest).points
                        idGeofenceType = if (kwsAlertOnEnter.isChecked) 10 else 13
                    })
                } ?: onGeofenceDataInvalid()
            }
        }
    }

    private fun clearFocus() { etName.clearFocus() }

    /**
     * When both request extras are present, the create data wins and the update data stays null.
     * The mode comes from the id extra alone, not from which request was passed.
     */
    private fun proceedIntent() {
        if (intent.hasExtra(EXTRA_GEOFENCE_CREATE_DATA)) {
            geofenceCreateData = intent.getSerializableExtra(EXTRA_GEOFENCE_CREATE_DATA) as AssetGeofenceCreateRequest
        } else if (intent.hasExtra((EXTRA_GEOFENCE_UPDATE_DATA))) {
            geofenceUpdateData = intent.getSerializableExtra(EXTRA_GEOFENCE_UPDATE_DATA) as AssetGeofenceUpdateRequest
        }
        if (intent.hasExtra(EXTRA_GEOFENCE_ID)) {
            showProgress()
            // The progress indicator is shown before the load starts; 0 is used only if the extra
            // is not an Int.
            getPresenter().loadGeofenceData(intent.getIntExtra(EXTRA_GEOFENCE_ID, 0))
            type = EDIT_GEOFENCE
        } else {
            type = CREATE_GEOFENCE
        }
    }

    private fun initToolbar() {
        ivToolbarLeft.visibility = View.VISIBLE
        ivToolbarLeft.setOnClickListener { onBackPressed() }
        // The title depends on type, which is why initToolbar runs after proceedIntent.
        tvToolbarTitle.text = getString(if (type == CREATE_GEOFENCE) R.string.create_geofence else R.string.edit_geofence)
        tvToolbarTitle.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        tvToolbarTitle.visibility = View.VISIBLE

        tvToolbarRight.visibility = View.VISIBLE
        tvToolbarRight.setOnClickListener { menu?.toggle() }
    }

    /**
     * Fills the form from the loaded geofence. Setting the enter switch fires its listener, and
     * the exit switch is then set explicitly to match.
     */
    override fun onGeofenceDataReady(data: AssetGeofenceDetailsResponse) {
        etName.setText(data.name)
        kwsAlertOnEnter.isChecked = data.idGeofenceType == 10
        kwsAlertOnExit.isChecked = !kwsAlertOnEnter.isChecked
        // Opened with an id alone: Save updates the loaded geofence with its own shape.
        if (geofenceUpdateData == null) {
            geofenceUpdateData = AssetGeofenceUpdateRequest(data.idAssetGeofence).apply {
                shape = data.shape
                points = data.points
                // A circle with a null center or radius in the response throws here.
                circleExtension = data.circleExtension?.run { CircleExtension(center!!, radius!!) }
            }
            // These extras are written back because the Save path reads the points and shapeWas
            // from the intent. Since shapeWas now equals the shape, Save takes the update branch.
            intent.putExtra(EXTRA_GEOFENCE_UPDATE_DATA, geofenceUpdateData)
            intent.putExtra(EXTRA_SHAPE_WAS, data.shape)
        }
    }

    /**
     * Sets the close flag in local storage before finishing, as the Cancel path does.
     */
    override fun onGeofenceUpdated() {
        App.appComponent.localStorage().setCloseActivityFlag(true)
        finish()
    }

    override fun onGeofenceDataInvalid() {
        showDialog(DialogType.GENERAL, getString(R.string.invalid_geofence_data), R.string.error)
    }
}
