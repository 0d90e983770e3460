/*
 * Backs a spinner whose closed view shows list entries by their own index, while drop-down row n
 * shows entry n+1. The first entry is never a drop-down row. getCount drops one entry to match
 * this offset. getPositionForText maps a name back to an index in the full list.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.deviceInfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.ResultDeviceModel

class DeviceSpinnerAdapter(context: Context?, private var list: MutableList<ResultDeviceModel>) :
    ArrayAdapter<ResultDeviceModel>(context, 0, list) {

    // The first entry is only shown as the spinner title, so the drop-down holds one item less
    override fun getCount(): Int {
        val count = super.getCount()
        // With 4 entries the count is 3. With 0 or 1 entries the count is left as is, so a single
        // entry still counts as one row.
        return if (count > 1) count - 1 else count
    }


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so each call inflates a new row.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_dropdown, parent, false)

        // Row 0 shows entry 1. The guard leaves the title unset when there is no next entry, as
        // with a one-entry list whose count stays 1.
        if (position + 1 < list.size) {
            val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitleDropDown)
            tvTitle.text = list[position + 1].name
        }


        // Hides the divider only under the last drop-down row.
        if (position == count - 1) {
            val ivDivider = view.findViewById<View>(R.id.ivDivider)
            ivDivider.visibility = View.INVISIBLE
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)

    }

    /**
     * Uses list[position] directly, without the +1 offset the drop-down applies.
     */
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_spinner_title, parent, false)
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitleSp)
        tvTitle.text = list[position].name

        return view
    }

    /**
     * Returns an index into the full list, including entry 0. With duplicate names the first match
     * wins, and -1 means no name matched ignoring case.
     */
    fun getPositionForText(text: String): Int {
        for (i in list.indices) {
            if (list[i].name.equals(text, ignoreCase = true)) {
                return i
            }
        }
        return -1 // return -1 if the text is not found in the list
    }

}
