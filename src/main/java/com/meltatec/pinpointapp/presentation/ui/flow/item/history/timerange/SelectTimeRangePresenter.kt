/*
 * Presenter for the time range screen; it holds no state or logic of its own.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.history.timerange

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class SelectTimeRangePresenter : BaseDaggerPresenter<SelectTimeRangePresenter.View>() {
    interface View : BaseDaggerPresenter.View
}
