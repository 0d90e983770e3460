/*
 * Callbacks the device-info fragment uses to give control to its host: scanning, going back,
 * submitting entered data and choosing a barcode type.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo

import com.meltatec.pinpointapp.presentation.ui.flow.addDevice.BarcodeScannerActivity

interface DeviceInfoInteractor {
    fun onScanBarcode()

    fun onPreviousPressed()

    fun onDeviceInfoCreated(name: String, description: String, idDeviceModel: Int,
                            idDevice: String)

    fun onBarcodeTypeSelected(barcodeType: BarcodeScannerActivity.BARCODE_TYPE?)
}
