/*
 * Presenter for the billing step, with a View contract that adds nothing.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class BillingInfoPresenter : BaseDaggerPresenter<BillingInfoPresenter.View>() {
    interface View : BaseDaggerPresenter.View {}
}
