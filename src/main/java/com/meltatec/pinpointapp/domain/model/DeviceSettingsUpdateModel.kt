/*
 * Mutable holder for speed and idle alert settings; both enable flags default to true and both
 * numeric limits to 60.
 */
package com.meltatec.pinpointapp.domain.model

class DeviceSettingsUpdateModel {
        var idleAlertForRuleId: Int? = null
        var speedAlertForRuleId: Int? = null
        var speedAlertEnable: Boolean? = true
        var speedAlertLimit: Int? = 60
        var idleAlertEnable: Boolean? = true
        var idleAlertTime: Int? = 60
}
