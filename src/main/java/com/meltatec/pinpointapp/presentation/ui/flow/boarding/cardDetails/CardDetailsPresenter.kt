/*
 * Dagger-based presenter bound to a View interface that declares nothing beyond the base
 * presenter's view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

class CardDetailsPresenter : BaseDaggerPresenter<CardDetailsPresenter.View>() {
    interface View : BaseDaggerPresenter.View {
    }

    fun saveCard() {

    }
}
