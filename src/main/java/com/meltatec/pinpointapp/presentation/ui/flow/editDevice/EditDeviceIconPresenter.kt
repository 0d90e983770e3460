/*
 * Presenter for the icon editing screen. Its View adds nothing to the base View.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.editDevice

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class EditDeviceIconPresenter : BaseDaggerPresenter<EditDeviceIconPresenter.View>() {

    interface View : BaseDaggerPresenter.View {

    }
}
