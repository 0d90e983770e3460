/*
 * A collapsible alert banner that hides itself when there are no alerts. It shows one alert
 * directly, or a count header with an expandable list when there are several. setData picks the
 * mode. In single mode a header tap reports that alert's type. In multi mode a header tap toggles
 * the expandable section, and row taps travel from AlertAdapter back to the same listener. The
 * arrow rotates forward before opening and back before closing.
 */
package com.meltatec.pinpointapp.presentation.views.alertView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter
import com.meltatec.pinpointapp.R
import kotlinx.android.synthetic.main.view_alert.view.*

class AlertView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
       FrameLayout(context, attrs, defStyleAttr) {

    private var listener: AlertClickListener? = null
    // Both animations are loaded in setUpView during construction, so they exist before any expand
    // listener can run.
    private var anim: Animation? = null
    private var animBack: Animation? = null
    // The lambda reads listener when a row is tapped, so setListener may be called before or after
    // setData.
    private val adapter = AlertAdapter({ item ->
        listener?.onItemPressed(item.type)
    })

    init {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.view_alert, this)
        setUpView()
    }

    private fun setUpView() {
        anim = AnimationUtils.loadAnimation(context, R.anim.anim_rotate)
        animBack = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_back)
        exAlerts.initLayout()
    }

    private fun initRv(list: List<AlertViewModel>) {
        rvAlerts.layoutManager = LinearLayoutManager(context)
        rvAlerts.adapter = adapter
        // A fresh mutable copy is handed to the adapter, so later changes to the caller's list do
        // not reach the rows.
        adapter.setData(list.toMutableList())
        initExView()
    }

    private fun initExView() {
        exAlerts.initLayout()
    }

    fun closeExpandedView() {
        if (exAlerts.isExpanded) exAlerts.collapse()
    }

    fun setData(list: List<AlertViewModel>?) {
        // Null or empty hides the whole view; one or more alerts show it again.
        if (list.isNullOrEmpty()) {
            this.visibility = View.GONE
        } else if (list.size == 1) {
            // Exactly one alert skips the list entirely.
            setUpAsSingleItem(list[0])
        } else {
            setUpAsMultiItem(list)
        }
    }

    private fun setUpAsSingleItem(alertViewModel: AlertViewModel) {
        this.visibility = View.VISIBLE
        // Hiding the expandable part matters when a multi-item call came earlier, since it left
        // these views visible.
        exAlerts.visibility = View.GONE
        ivAlertArrow.visibility = View.GONE
        ivAlertLinkAction.visibility = View.VISIBLE
        ivAlertIcon.setImageResource(getNeedfulIcon(alertViewModel))
        tvAlertTitle.text = getNeedfulText(alertViewModel)
        llAlertHeader.setOnClickListener {
            listener?.onItemPressed(alertViewModel.type)
        }
    }

    private fun setUpAsMultiItem(list: List<AlertViewModel>) {
        this.visibility = View.VISIBLE
        exAlerts.visibility = View.VISIBLE
        ivAlertArrow.visibility = View.VISIBLE
        ivAlertLinkAction.visibility = View.GONE
        ivAlertIcon.setImageResource(R.drawable.ic_alert)
        // With three alerts the count 3 is formatted into the header string.
        tvAlertTitle.text = context.getString(R.string.you_currently_have, list.size)
        initRv(list)
        // Replaces any single-item click handler from an earlier call, so the header now only
        // expands or collapses.
        llAlertHeader.setOnClickListener {
            exAlerts.toggle()
        }
        // A new listener object is attached on each multi-item call, bound to the arrow image.
        exAlerts.setListener(getExpandableListeners(ivAlertArrow))
    }

    fun setListener(listener: AlertClickListener) {
        this.listener = listener
    }

    private fun getNeedfulIcon(item: AlertViewModel): Int {
         // Exhaustive over AlertType; adding an enum value forces a new branch here and in
         // AlertViewHolder.
         return when (item.type) {
            AlertType.SUBSCRIPTION -> R.drawable.ic_clock
            AlertType.CREDIT_CARD -> R.drawable.ic_credit_card
        }
    }

    private fun getNeedfulText(item: AlertViewModel): String {
        return when (item.type) {
            AlertType.SUBSCRIPTION -> context.getString(R.string.subscription_has_ended)
            AlertType.CREDIT_CARD -> {
                // daysCount fills the placeholder, e.g. 5 gives the text for a card expiring in
                // five days.
                context.getString(R.string.card_expire_soon, item.daysCount)
            }
        }
    }

    private fun getExpandableListeners(imageView: AppCompatImageView): ExpandableLayoutListenerAdapter {
        return object : ExpandableLayoutListenerAdapter(){
            override fun onPreOpen() {
                imageView.startAnimation(anim)
            }
            /**
             * Runs before collapsing, so the arrow rotates back while the section closes.
             */
            override fun onPreClose() {
                imageView.startAnimation(animBack)
            }
            override fun onOpened() {}
        }
    }

    interface AlertClickListener {
        fun onItemPressed(type: AlertType)
    }
    // Each type carries a fixed numeric id, SUBSCRIPTION 1 and CREDIT_CARD 2.
    enum class AlertType(val typeId: Int) {
        SUBSCRIPTION(1),
        CREDIT_CARD(2)
    }
}
