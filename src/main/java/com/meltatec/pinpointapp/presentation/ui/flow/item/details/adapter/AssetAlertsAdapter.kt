/*
 * Shows a list of AssetOption rows and picks a holder class from each option's icon string.
 * getItemViewType maps the icon to a ViewType number, onCreateViewHolder maps that number back to
 * a holder, and onBindViewHolder passes each item along with a flag for whether it is the last
 * row. Speed and idle alerts get holders that also receive the shared edit click listener, and any
 * other icon gets a plain holder. The list itself and setData come from BaseOptionsAdapter.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetOption
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.IdleAlertViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.SpeedAlertViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter.viewHolders.UnknownViewHolder

class AssetAlertsAdapter(
    private var code: (Int, AssetOption) -> Unit,
    private val onAlertEditClickListener: View.OnClickListener
) : BaseOptionsAdapter<AssetOption>() {

    /**
     * All three branches inflate the same row layout without attaching it, because RecyclerView
     * attaches it itself; only the holder class changes, and only the two alert holders get
     * onAlertEditClickListener.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseOptionsViewHolder<AssetOption> = if (viewType == ViewType.SPEED_ALERT.type)
        SpeedAlertViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_asset_option_layout, parent, false),
            this::onItemClick,
            onAlertEditClickListener
        )
    else if (viewType == ViewType.IDLE_ALERT.type)
        IdleAlertViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_asset_option_layout, parent, false),
            this::onItemClick,
            onAlertEditClickListener
        )
    else
        UnknownViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_asset_option_layout, parent, false),
            this::onItemClick
        )

    /**
     * For example, an icon of "idle_alert" gives 2, which becomes an IdleAlertViewHolder, while
     * any unmatched icon gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].icon) {
            SPEED_ALERT -> ViewType.SPEED_ALERT.type
            IDLE_ALERT -> ViewType.IDLE_ALERT.type
            else -> ViewType.UNKNOWN.type
        }
    }

    override fun onBindViewHolder(holder: BaseOptionsViewHolder<AssetOption>, position: Int) {
        // The flag is true only at the final index, so with 5 items only position 4 is styled as
        // the last row.
        holder.bindData(list[position], position == list.size - 1)
    }

    private fun onItemClick(position: Int, item: AssetOption) {
    }

    /**
     * These numbers link getItemViewType to onCreateViewHolder, so each must stay distinct.
     */
    enum class ViewType(val type: Int) { UNKNOWN(0), SPEED_ALERT(1), IDLE_ALERT(2) }

    /**
     * Matched exactly against AssetOption.icon; any other spelling falls through to UNKNOWN.
     */
    companion object {
        private const val SPEED_ALERT = "speed_alert"
        private const val IDLE_ALERT = "idle_alert"
    }

}
