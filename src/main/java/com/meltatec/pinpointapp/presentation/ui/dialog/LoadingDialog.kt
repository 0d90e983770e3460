/*
 * Dialog that shows the loading layout on a transparent window. Only the single-argument
 * constructor sets that layout and background; the other two constructors just pass their
 * arguments to AppCompatDialog.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatDialog
import com.meltatec.pinpointapp.R

class LoadingDialog : androidx.appcompat.app.AppCompatDialog {

    constructor(context: Context) : super(context) {
        this.setContentView(R.layout.dialog_loading_layout)
        // Clearing the window background leaves only the layout's own drawing visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
}
