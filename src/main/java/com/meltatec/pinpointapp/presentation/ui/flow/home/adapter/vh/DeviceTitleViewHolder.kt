/*
 * Fills the header row of the assets list with the assets title and the count given at
 * construction, formatted through the brackets string. The bound item is never read, so the count
 * changes only if the field is reassigned.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.home.adapter.vh

import android.view.View
import android.widget.TextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.AssetListItemEntity
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class DeviceTitleViewHolder(
    itemView: View,
    private var itemsCount: Int,
) : BaseViewHolder<AssetListItemEntity>(itemView) {

    override fun bindData(item: AssetListItemEntity) {
        with(itemView){
            findViewById<TextView>(R.id.tvListItemsTitle).text = context.getString(R.string.assets)
            findViewById<TextView>(R.id.tvListItemsCount).text = context.getString(R.string.brackets, itemsCount)
        }
    }
}
