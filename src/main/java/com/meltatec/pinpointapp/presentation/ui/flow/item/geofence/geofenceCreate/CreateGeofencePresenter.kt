/*
 * Holds no logic of its own, and its View adds nothing to BaseDaggerPresenter.View.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceCreate

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class CreateGeofencePresenter :
    BaseDaggerPresenter<CreateGeofencePresenter.View>() {

    interface View : BaseDaggerPresenter.View
}
