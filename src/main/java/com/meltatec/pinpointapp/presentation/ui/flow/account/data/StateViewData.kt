/*
 * Pairs a state id with its name; toString prints both fields and quotes the name.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.account.data

class StateViewData(val stateId: Int, val stateName: String) {

    override fun toString(): String {
        return "StateViewData(stateId=$stateId, stateName='$stateName')"
    }
}
