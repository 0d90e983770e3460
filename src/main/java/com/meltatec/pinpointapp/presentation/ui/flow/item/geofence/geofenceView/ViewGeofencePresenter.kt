/*
 * Presenter for the read-only geofence view, which adds nothing to the shared geofence presenter
 * base.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.geofenceView

import com.meltatec.pinpointapp.presentation.ui.base.BaseGeofencePresenter

class ViewGeofencePresenter : BaseGeofencePresenter<ViewGeofencePresenter.View>() {
    interface View : BaseGeofencePresenter.View
}
