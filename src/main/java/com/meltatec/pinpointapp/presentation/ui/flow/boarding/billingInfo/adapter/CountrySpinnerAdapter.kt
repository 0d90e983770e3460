/*
 * Backs a spinner over a list of strings, inflating its own blue layouts rather than using the
 * resource id 0 given to the base class. The closed spinner shows an item through getCustomView,
 * and the open list builds its rows in getDropDownView. getCount hides the last entry whenever
 * there are two or more, and getPositionForText finds an entry's index while ignoring case.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.billingInfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatTextView

import com.meltatec.pinpointapp.R

class CountrySpinnerAdapter(context: Context, private var list: List<String>) : ArrayAdapter<String>(context, 0, list) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_dropdown_blue, parent, false)
        val title = view.findViewById<AppCompatTextView>(R.id.tvTitleDropDown)
        title.text = list[position]
        if (position == list.size - 1) {
            view.findViewById<View>(R.id.ivDivider).visibility = View.INVISIBLE
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * Scans in order and returns the first case-insensitive match; the return inside the inlined
     * forEachIndexed leaves the whole function, and -1 comes back when nothing matches or the list
     * is empty.
     */
    fun getPositionForText(text: String): Int {
        list.run {
            forEachIndexed { index, t ->
                if (t.equals(text, true)) {
                    return index
                }
            }
        }
        return -1
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so every call inflates a new view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_spinner_title_blue, parent, false)
        val title = view.findViewById<AppCompatTextView>(R.id.tvTitleSp)
        title.text = list[position]
        return view
    }

    // Leaves the last item out of the count when there is more than one item
    override fun getCount(): Int {
        val count = super.getCount()
        // For example, 5 items give a count of 4, while 1 item stays 1 and 0 stays 0.
        return if (count > 1) count - 1 else count
    }
}
