/*
 * Shows a ZXing camera scanner inside the flContent frame. It returns the first decoded barcode to
 * the caller as EXTRA_BARCODE_VALUE with RESULT_OK and then finishes. The caller may pass
 * EXTRA_BARCODE_TYPE as one of the BARCODE_TYPE positions, and that position changes how uncommaed
 * text is shortened. The result handler is registered and the camera started in onResume, and the
 * camera is stopped in onPause.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.Result
import com.meltatec.pinpointapp.R

import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    companion object {
        const val EXTRA_BARCODE_TYPE = "barcode_type"
        const val EXTRA_BARCODE_VALUE = "barcode_value"

        /**
         * Linear search over the enum values. Any position other than 1 or 2 returns null.
         */
        fun getBarcodeTypeByPosition(position: Int): BARCODE_TYPE? {
            val barcodeTypes = BARCODE_TYPE.values()
            for (value in barcodeTypes) {
                if (value.position == position) {
                    return value
                }
            }
            return null
        }
    }

    enum class BARCODE_TYPE(val position: Int) {
        UTILITY_TRACKER(1),
        GLOBAL_UTILITY_TRACKER(2)
    }

    private lateinit var vScanner: ZXingScannerView

    /**
     * Raw position taken from the intent. It is -1 when the extra is missing, which counts as not
     * GLOBAL_UTILITY_TRACKER.
     */
    private var barcodeType: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check input data
        this.barcodeType = intent.getIntExtra(EXTRA_BARCODE_TYPE, -1)

        // setup ui components
        setContentView(R.layout.activity_barcode_scanner)

        // init scanner view
        vScanner = ZXingScannerView(this@BarcodeScannerActivity)
        val contentFrame = findViewById<FrameLayout>(R.id.flContent)
        contentFrame.addView(vScanner)
    }

    override fun onResume() {
        super.onResume()

        // Register ourselves as a handler for scan results.
        vScanner.setResultHandler(this)

        // Start camera on resume
        vScanner.startCamera()
    }

    override fun onPause() {
        super.onPause()

        // Stop camera on pause
        vScanner.stopCamera()
    }

    override fun handleResult(rawResult: Result?) {
        // A null result sets no result and leaves the activity open.
        rawResult?.let {
            setResult(Activity.RESULT_OK, getBarcodeText(it))
            finish()
        }
    }

    private fun getBarcodeText(rawResult: Result): Intent {
        val intent = Intent()

        // For comma-separated text, the trimmed second field is returned, so "A, 123456 ,B" gives
        // "123456". Otherwise, for every type except GLOBAL_UTILITY_TRACKER, text longer than 14
        // characters is cut to its first 14 characters without trimming. Any remaining text is
        // returned trimmed.
        val strSplit = rawResult.text.split(",")

        if (strSplit.size > 1) {
            intent.putExtra(EXTRA_BARCODE_VALUE, strSplit[1].trim())
        } else {
            if (barcodeType != BARCODE_TYPE.GLOBAL_UTILITY_TRACKER.position && rawResult.text.length > 14) {
                intent.putExtra(EXTRA_BARCODE_VALUE, rawResult.text.substring(0, 14))
            } else {
                intent.putExtra(EXTRA_BARCODE_VALUE, strSplit[0].trim())
            }
        }

        return intent
    }
}
