package com.meltatec.pinpointapp.presentation.ui.flow.billing.autoRenewSettings

import com.meltatec.pinpointapp.presentation.ui.base.BaseDaggerPresenter

/** The auto-renew settings presenter that the injector fills (mainInteractor, localStorage). */
class RenewSettingsPresenter : BaseDaggerPresenter<BaseDaggerPresenter.View>()
