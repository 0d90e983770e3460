/*
 * Presenter with no logic; its View only adds the base contract.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.support

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class SupportPresenter : BaseDaggerPresenter<SupportPresenter.View>() {
    interface View : BaseDaggerPresenter.View
}
