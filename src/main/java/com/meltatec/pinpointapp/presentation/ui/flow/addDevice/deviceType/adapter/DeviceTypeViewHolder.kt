/*
 * Binds one asset category to a row: a background chosen by its selection flag, a title and an
 * icon looked up by its base id. A tap passes the current adapter position and the item to the
 * callback that the adapter supplies.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.helper.IconDataInitializer

class DeviceTypeViewHolder(itemView: View, private val code: (Int, ResultAssetCategory) -> Unit) :
        BaseViewHolder<ResultAssetCategory>(itemView) {


    companion object {
    }


    @SuppressLint("RestrictedApi")
    override fun bindData(item: ResultAssetCategory) {
        // The background is set in both branches because a recycled row would otherwise keep the
        // previous item's drawable.
        if (item.isSelected){
            itemView.findViewById<FrameLayout>(R.id.flTypeBack).background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_device_type_selected)
        } else {
            itemView.findViewById<FrameLayout>(R.id.flTypeBack).background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_device_type)
        }
        itemView.findViewById<AppCompatTextView>(R.id.tvAddDeviceTitle).text = item.name
        // When the base id is 6, the item's name is replaced by the jetski string resource.
        if (item.idAssetCategoryBase == 6) itemView.findViewById<AppCompatTextView>(R.id.tvAddDeviceTitle).text = itemView.resources.getText(R.string.jetski)
        // idAssetCategoryBase must be non-null and a valid index into DEVICE_ICONS_WHITE_BLUE, or
        // this line throws.
        itemView.findViewById<AppCompatImageView>(R.id.ivTypeImage).setImageResource(IconDataInitializer.DEVICE_ICONS_WHITE_BLUE[item.idAssetCategoryBase!!])
        itemView.setOnClickListener {
            // RecyclerView.NO_POSITION is returned while the row is removed or not yet laid out.
            // Taps in that state are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                code(adapterPosition, item)
            }
        }

    }


}
