/*
 * Shows one full-screen dialog that cannot be cancelled by the user, built from a shared layout
 * and reconfigured for each DialogType. Construction creates the two list adapters and installs
 * the layout. Callers then call initWithData, which runs in order: it fills the title, message and
 * image, switches to paired buttons where needed, reveals the extra views for the type, and wires
 * the buttons. Every button press and list pick dismisses the dialog and, depending on the type
 * and the dismissCallback flag, reports to the DialogListener. Speed and time picks reach the
 * listener through callbacks captured by the adapters in init.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter.SpeedAdapter
import com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter.TimeAdapter
import com.meltatec.pinpointapp.presentation.ui.helper.UIHelper

/**
 * The dialogListener passed here is stored in listener and receives every choice, cancel, close
 * and submit event.
 */
class BaseDialog(context: Context, dialogListener: DialogListener) : AppCompatDialog(context) {

    /**
     * Speeds offered in SPEED_LIMIT mode run from 10 to 150 in steps of 10, which is 15 entries.
     * initRV hands this list to adapterSpeed.
     */
    private val speedList = mutableListOf(10,20,30,40,50,60,70,80,90,100,110,120,130,140,150)
    /**
     * Times offered in TIME_LIMIT mode run from 5 to 60 in steps of 5, which is 12 entries.
     */
    private val timeList = mutableListOf(5,10,15,20,25,30,35,40,45,50,55,60)

    /**
     * Both adapters are assigned at the top of init, so they exist before initWithData can reach
     * initRV.
     */
    private lateinit var adapterSpeed: SpeedAdapter
    private lateinit var adapterTime: TimeAdapter
    /**
     * This stays nullable so the callbacks use safe calls. The callbacks read it only when they
     * fire, after init has already assigned it.
     */
    private var listener: DialogListener? = null

    init {
        // A picked speed is sent to the listener first, and then the dialog closes. This means the
        // pick is delivered even though the dialog goes away.
        adapterSpeed = SpeedAdapter { speed ->
            this@BaseDialog.listener?.onSpeedLimitChoosed(speed)
            dismiss()
        }
        adapterTime = TimeAdapter { time ->
            this@BaseDialog.listener?.onTimeLimitChoosed(time)
            dismiss()
        }

        this.listener = dialogListener
        // The layout must be set before any findViewById call in initWithData. Without it those
        // lookups return null and the !! throws.
        setContentView(R.layout.dialog_base_layout)
        // Back presses and touches outside the dialog do not close it. Only the buttons wired in
        // setClickListeners and the list picks can dismiss it.
        setCancelable(false)
        // The window fills the screen and gets a transparent background, so only the layout's own
        // views are drawn over the activity.
        window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The value -1 for titleRes and imgRes means "not given". Every view id used below must exist
     * in dialog_base_layout, otherwise the !! throws a NullPointerException. The type decides
     * which of the optional arguments are read.
     */
    fun initWithData(type: DialogType, message: String = "", @StringRes titleRes: Int = -1, @DrawableRes imgRes: Int = -1, deviceName: String? = "", deviceDescription: String? = "", dismissCallback: Boolean = false){
        // Short messages use the compact dialog height
        if(message != "" && message.length < 60) UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
        when(type){
            DialogType.WRONG_EMAIL -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.error)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.wrong_email)
            }
            DialogType.WRONG_PASSWORD -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.error)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.wrong_password)
            }
            DialogType.GENERAL -> {
                // If no titleRes is given, the title falls back to the generic error string.
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = if(titleRes != -1) context.getString(titleRes) else context.getString(R.string.error)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = message
            }
            DialogType.SPEED_LIMIT -> {
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.speed_limit_selection)
                // SPEED_LIMIT and TIME_LIMIT share one list view, and initRV chooses which adapter
                // and data fill it.
                initRV(type)
            }
            DialogType.TIME_LIMIT -> {
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.idle_limit_selection)
                initRV(type)
            }
            DialogType.BILLING_SUMMARY -> {
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.asset_billing_summary)
                // imgRes is passed straight through here, so callers of this type are expected to
                // supply a real drawable id.
                findViewById<AppCompatImageView>(R.id.ivDialogImage)!!.setImageResource(imgRes)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageRegular)!!.text = message
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = deviceName
                findViewById<AppCompatTextView>(R.id.tvDialogDescription)!!.text = deviceDescription
            }
            DialogType.DEVICE_ADDED -> {
                findViewById<TextView>(R.id.tvDialogCloseBig)!!.text = context.getString(R.string.continue_text)
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.asset_added_succesfully)
                findViewById<AppCompatImageView>(R.id.ivDialogImage)!!.setImageResource(imgRes)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = deviceName
                findViewById<AppCompatTextView>(R.id.tvDialogDescription)!!.text = deviceDescription
                findViewById<AppCompatTextView>(R.id.tvDialogMessageRegular)!!.text = context.getString(R.string.to_check_device_billing)
            }
            DialogType.EXIT_CONFIRMATION -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                // The caller's titleRes overrides the default account-update title. The message
                // below falls back to the submit_exit text when it is empty or only whitespace.
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(if(titleRes == -1) R.string.my_account_update else titleRes)
                findViewById<TextView>(R.id.tvDialogClose)!!.text = context.getString(R.string.cancel)
                findViewById<TextView>(R.id.tvDialogSubmit)!!.text = context.getString(R.string.save)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = message.ifBlank { context.getString(R.string.submit_exit) }
            }
            DialogType.DELETE_CONFIRMATION -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.delete_asset)
                findViewById<TextView>(R.id.tvDialogClose)!!.text = context.getString(R.string.cancel)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.submit_delete_asset)
            }
            DialogType.EXIT_CONFIRMATION_BILLING -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.my_billing_update)
                findViewById<TextView>(R.id.tvDialogSubmit)!!.text = context.getString(R.string.save)
                findViewById<TextView>(R.id.tvDialogClose)!!.text = context.getString(R.string.cancel)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.submit_exit)
            }
            DialogType.ACCOUNT_UPDATE -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.information)
                findViewById<TextView>(R.id.tvDialogCloseBig)!!.text = context.getString(R.string.close)
                // A blank message falls back to the standard "account updated" text.
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = message.ifBlank { context.getString(R.string.account_updated_succesfully) }
            }
            DialogType.BILLING_UPDATE -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.information)
                findViewById<TextView>(R.id.tvDialogCloseBig)!!.text = context.getString(R.string.close)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.billing_updated_succesfully)
            }
            DialogType.BILLING_SAVED -> {
                UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.information)
                findViewById<TextView>(R.id.tvDialogCloseBig)!!.text = context.getString(R.string.close)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = context.getString(R.string.billing_info_saved)
            }
            DialogType.GENERAL_SMALL -> {
               UIHelper.setHeight(findViewById<FrameLayout>(R.id.flDialogContent)!!, paddingInDp(DIALOG_WINDOW_SIZE_SMALL))
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = if(titleRes != -1) context.getString(titleRes) else context.getString(R.string.error)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = message
            }
            DialogType.SUBSCRIPTION_PLAN -> {
                findViewById<TextView>(R.id.tvDialogTitle)!!.text = context.getString(R.string.subscription_plan)
                findViewById<AppCompatImageView>(R.id.ivDialogImage)!!.setImageResource(imgRes)
                findViewById<AppCompatTextView>(R.id.tvDialogMessageBold)!!.text = deviceName
                findViewById<AppCompatTextView>(R.id.tvDialogDescription)!!.text = deviceDescription
                findViewById<AppCompatTextView>(R.id.tvDialogMessageRegular)!!.text = message
            }
        }
        // These run after the content is filled. Each acts only on the views and types it handles
        // and leaves all others untouched.
        setSingleControl(type)
        setFieldsVisibility(type)
        setClickListeners(type, dismissCallback)
    }

    private fun setSingleControl(type: DialogType) {
        // These five types ask for both a cancel and a submit action. The single wide close button
        // is hidden and the paired controls are shown instead. All other types keep the layout's
        // own visibility for both.
        if(type == DialogType.BILLING_SUMMARY || type == DialogType.EXIT_CONFIRMATION || type == DialogType.EXIT_CONFIRMATION_BILLING || type == DialogType.DELETE_CONFIRMATION || type == DialogType.SUBSCRIPTION_PLAN){
            findViewById<TextView>(R.id.tvDialogCloseBig)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPairControls)!!.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog always dismisses itself before calling the listener. Submit is always reported,
     * while cancel and close are reported only when dismissCallback is true.
     */
    private fun setClickListeners(type: DialogType, dismissCallback: Boolean){
        when (type){
            DialogType.WRONG_EMAIL,
            DialogType.WRONG_PASSWORD,
            DialogType.GENERAL,
            DialogType.DEVICE_ADDED,
            DialogType.SPEED_LIMIT,
            DialogType.TIME_LIMIT,
            DialogType.ACCOUNT_UPDATE,
            DialogType.BILLING_UPDATE,
            DialogType.BILLING_SAVED,
            DialogType.GENERAL_SMALL -> {
                findViewById<TextView>(R.id.tvDialogCloseBig)!!.setOnClickListener {
                    dismiss()
                    // With dismissCallback false, the dialog simply closes and the listener hears
                    // nothing.
                    if(dismissCallback) listener?.onCancelPressed()
                }
            }
            DialogType.EXIT_CONFIRMATION,
            DialogType.DELETE_CONFIRMATION,
            DialogType.EXIT_CONFIRMATION_BILLING -> {
                findViewById<TextView>(R.id.tvDialogClose)!!.setOnClickListener {
                    dismiss()
                    if(dismissCallback) listener?.onCancelPressed()
                }
                findViewById<TextView>(R.id.tvDialogSubmit)!!.setOnClickListener {
                    dismiss()
                    listener?.onSubmitPressed()
                }
            }
            // These two types report their left button as onClosePressed rather than
            // onCancelPressed, still gated by dismissCallback.
            DialogType.BILLING_SUMMARY,
            DialogType.SUBSCRIPTION_PLAN -> {
                findViewById<TextView>(R.id.tvDialogClose)!!.setOnClickListener {
                    dismiss()
                    if(dismissCallback) listener?.onClosePressed()
                }
                findViewById<TextView>(R.id.tvDialogSubmit)!!.setOnClickListener {
                    dismiss()
                    listener?.onSubmitPressed()
                }
            }
        }
    }

    /**
     * Only the list container or the image, description and regular-message views are switched to
     * VISIBLE here. Other types keep whatever visibility the layout gives those views.
     */
    private fun setFieldsVisibility(type: DialogType) {
        when(type){
            DialogType.SPEED_LIMIT,
            DialogType.TIME_LIMIT -> {
                findViewById<LinearLayout>(R.id.llSpeedLimit)!!.visibility = View.VISIBLE
            }
            DialogType.BILLING_SUMMARY,
            DialogType.DEVICE_ADDED,
            DialogType.SUBSCRIPTION_PLAN -> {
                findViewById<AppCompatImageView>(R.id.ivDialogImage)!!.visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvDialogDescription)!!.visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvDialogMessageRegular)!!.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * The same RecyclerView, rvSpeed, serves both speed and time selection, with a vertical
     * LinearLayoutManager. Any type that is not SPEED_LIMIT gets the time adapter and time list.
     */
    private fun initRV(type: DialogType) {
        findViewById<RecyclerView>(R.id.rvSpeed)!!.layoutManager = LinearLayoutManager(context)
        if(type == DialogType.SPEED_LIMIT){
            findViewById<RecyclerView>(R.id.rvSpeed)!!.adapter = adapterSpeed
            adapterSpeed.setData(speedList)
        } else {
            findViewById<RecyclerView>(R.id.rvSpeed)!!.adapter = adapterTime
            adapterTime.setData(timeList)
        }
        // This chooses the same list that was handed to the adapter above, so the bottom arrow
        // targets the last real row: index 14 for speeds and 11 for times.
        val shownList = if(type == DialogType.SPEED_LIMIT) speedList else timeList
        // The arrows scroll the list with smooth scrolling and do not select anything.
        findViewById<AppCompatImageView>(R.id.ivScrollToTop)!!.setOnClickListener { findViewById<RecyclerView>(R.id.rvSpeed)!!.smoothScrollToPosition(0) }
        findViewById<AppCompatImageView>(R.id.ivScrollToBottom)!!.setOnClickListener { findViewById<RecyclerView>(R.id.rvSpeed)!!.smoothScrollToPosition(shownList.size - 1) }
    }

    // Converts a dp value to pixels
    private fun paddingInDp(paddingInDp: Int): Int {
        // The dp value is multiplied by the screen density, and adding 0.5 before truncation
        // rounds to the nearest pixel. For example, 212 dp at density 2.625 gives 556.5 + 0.5 =
        // 557 px, where plain truncation would give 556.
        val scale = context.resources.displayMetrics.density
        return (paddingInDp * scale + 0.5f).toInt()
    }

    companion object {
        /**
         * This compact content height is in dp and is always converted through paddingInDp before
         * being passed to UIHelper.setHeight.
         */
        private const val DIALOG_WINDOW_SIZE_SMALL = 212
    }
}
