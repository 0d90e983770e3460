/*
 * Hosts the screen for drawing a new geofence or reshaping an existing one, then passes the drawn
 * shape on to the geofence info screen. The caller picks the mode and the geofence id through
 * intent extras. initViews reads these before onCreate picks a fragment, so they decide the title
 * and which fragment is shown. The shown fragment reports through the delegate callbacks whether a
 * usable shape exists, which enables or disables Next. On Next, the shape is copied into a create
 * or update request for EditGeofenceInfoActivity.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.meltatec.pinpointapp.App
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceCreateRequest
import com.meltatec.pinpointapp.data.network.request.AssetGeofenceUpdateRequest
import com.meltatec.pinpointapp.presentation.di.component.ActivityComponent
import com.meltatec.pinpointapp.presentation.di.module.ActivityModule
import com.meltatec.pinpointapp.presentation.ui.base.ActivityType
import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerActivity
import com.meltatec.pinpointapp.presentation.ui.flow.item.ItemDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceCreateDelegate
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.GeofenceType
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEdit.EditGeofenceFragment
import com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceEditInfo.EditGeofenceInfoActivity
import kotlinx.android.synthetic.main.activity_create_geofence.*
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreateGeofencePresenter::class)
class CreateGeofenceActivity : BaseDaggerActivity<CreateGeofencePresenter, ActivityComponent>(), CreateGeofencePresenter.View,
    GeofenceCreateDelegate, ItemDelegate {

    override fun getActivityType() = ActivityType.MENU_ACTIVITY

    private var isGeofenceCreate = true
    /**
     * Stays -1 when the intent carries no id, and is only read in edit mode, where it is handed to
     * the edit fragment and the info screen.
     */
    private var geofenceId = -1

    /**
     * Builds the activity-scoped Dagger component by adding an ActivityModule for this activity to
     * the app component.
     */
    override fun getPresenterComponent(): ActivityComponent = App.appComponent.plus(ActivityModule(this))

    @SuppressLint("RtlHardcoded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()

        // Correct only because initViews, called just above, has already replaced the defaults
        // with the intent extras.
        if (isGeofenceCreate) {
            showFragment(CreateGeofenceFragment.newInstance(), false)
        } else {
            val editGeofenceFragment = EditGeofenceFragment.newInstance(Bundle().apply {
                putInt("GEOFENCE_ASSET_ID", geofenceId)
            })
            showFragment(editGeofenceFragment, false)
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag is a one-shot signal read from local storage: it is cleared before finishing,
        // so it closes this activity once and does not also close the next screen that checks it.
        if (App.appComponent.localStorage().closeActivityFlag()) {
            App.appComponent.localStorage().setCloseActivityFlag(false)
            finish()
        }
    }

    override fun onDestroy() {
        // The temporary name and alert-on-enter values are dropped whenever this flow's activity is
        // destroyed, so a later create or edit does not reuse them.
        App.appComponent.localStorage().deleteGeofenceTemporaryName()
        App.appComponent.localStorage().deleteGeofenceAlertOnEnter()
        super.onDestroy()
    }

    /**
     * Called by the hosted fragment once a usable shape exists, so Next is enabled only while the
     * fragment reports one.
     */
    override fun onGeofenceCreated() {
        tvNext.isEnabled = true
    }

    override fun onGeofenceAbsent() {
        tvNext.isEnabled = false
    }

    override fun onHistorySelected(startDate: String?, endDate: String?, startTime: String?, endTime: String?) {}

    override fun onHistoryClosed() {}

    override fun onHistoryCustomTimeRangeSelected() {}

    private fun initViews() {
        isGeofenceCreate = intent.getBooleanExtra(EXTRA_IS_GEOFENCE_CREATE, true)
        geofenceId = intent.getIntExtra(EXTRA_GEOFENCE_ID, -1)

        initToolbar()

        tvCancel.setOnClickListener {
            super.onBackPressed()
        }

        // Next starts disabled until the fragment reports a shape through onGeofenceCreated.
        tvNext.isEnabled = false
        tvNext.setOnClickListener {
            // The first fragment in the manager is taken to be the one showShape put on screen,
            // and the branch depends on its type.
            when (val activeFragment = supportFragmentManager.fragments[0]) {
                is CreateGeofenceFragment -> {
                    if (activeFragment.isAdded) {
                        // A polygon needs at least three points, so two points with no circle does
                        // nothing, while three points or any circle goes on.
                        if (activeFragment.getGeofencePoints().size > 2 || activeFragment.getCircleGeofence() != null) {
                            val request = AssetGeofenceCreateRequest()
                            request.shape = activeFragment.getGeofenceType()?.type
                            // Only the part matching the chosen shape is copied, so a polygon
                            // request has no circle and a circle request has no points. With a
                            // null or other shape neither is set.
                            if (request.shape == GeofenceType.POLYGON.type)
                                request.points = activeFragment.getGeofencePoints()
                            else if (request.shape == GeofenceType.CIRCLE.type)
                                request.circleExtension = activeFragment.getCircleGeofence()
                            EditGeofenceInfoActivity.start(this, request)
                        }
                    }
                }
                is EditGeofenceFragment -> {
                    if (activeFragment.isAdded) {
                        if (activeFragment.getGeofencePoints().size > 2 || activeFragment.getCircleGeofence() != null) {
                            // The update request is built the same way as the create request, but
                            // it also sends the geofence id and the shape the geofence had before
                            // editing.
                            val request = AssetGeofenceUpdateRequest(null)
                            request.shape = activeFragment.getGeofenceType()?.type
                            if (request.shape == GeofenceType.POLYGON.type)
                                request.points = activeFragment.getGeofencePoints()
                            else if (request.shape == GeofenceType.CIRCLE.type)
                                request.circleExtension = activeFragment.getCircleGeofence()
                            EditGeofenceInfoActivity.start(
                                    this, request, geofenceId,
                                    activeFragment.getGeofenceShapeWas()
                            )
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun initToolbar() {
        ivToolbarLeft.visibility = View.VISIBLE
        ivToolbarLeft.setOnClickListener {
            onBackPressed()
        }
        if (isGeofenceCreate)
            tvToolbarTitle.text = getString(R.string.create_geofence)
        else
            tvToolbarTitle.text = getString(R.string.edit_geofence)
        // The layout params are replaced so the title is wrap-content and centered in its
        // FrameLayout.
        tvToolbarTitle.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            this.gravity = Gravity.CENTER
        }
        tvToolbarTitle.visibility = View.VISIBLE

        tvToolbarRight.visibility = View.VISIBLE
        tvToolbarRight.setOnClickListener {
            // menu comes from the base activity and may be null, in which case the tap does
            // nothing.
            menu?.toggle()
        }
    }

    override fun provideLayout(): Int = R.layout.activity_create_geofence

    companion object {

        private const val EXTRA_GEOFENCE_ID = "extra_geofence_id"
        private const val EXTRA_IS_GEOFENCE_CREATE = "extra_is_geofence_create"

        /**
         * A null context starts nothing. Leaving geofenceId null is meant for create mode.
         */
        fun start(context: Context?, isGeofenceCreate: Boolean, geofenceId: Int? = null) {
            context?.let {
                val intent = Intent(it, CreateGeofenceActivity::class.java)
                intent.putExtra(EXTRA_IS_GEOFENCE_CREATE, isGeofenceCreate)
                intent.putExtra(EXTRA_GEOFENCE_ID, geofenceId)
                it.startActivity(intent)
            }
        }
    }
}
