/*
 * Shows asset categories as selectable rows and keeps at most one of them marked as selected. Each
 * row's view holder reports a tap to changeSelection. changeSelection passes the tap on to the
 * code callback and redraws the list.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceType.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultAssetCategory
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class DeviceTypeAdapter(private val code: (Int, ResultAssetCategory) -> Unit) :
        BaseAdapter<ResultAssetCategory>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder<ResultAssetCategory> {
        return DeviceTypeViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_device_type,
                viewGroup, false)) { i: Int, item: ResultAssetCategory -> changeSelection(i, item) }
    }

    /**
     * Clears isSelected on every item, then sets it on the tapped position, so only one row gets
     * the selected background. The code callback sees the item before the flags change.
     */
    private fun changeSelection(pos: Int, item: ResultAssetCategory){
        code(pos, item)
        for (i in list!!) {
            i.isSelected = false
        }
        list!![pos].isSelected = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder<ResultAssetCategory>, pos: Int) {
        viewHolder.bindData(list!![pos])
    }
}
