/*
 * Spinner adapter that builds its own closed and drop-down item views from a string list. Each
 * closed-state view is kept by position in a map. showError and clearError restyle every view in
 * that map. setMonths swaps the list that the views and lookups read.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

import java.util.HashMap

class SpinnerAdapter(context: Context, private var list: List<String>) :
    ArrayAdapter<String>(context, 0, list) {

    /**
     * Maps a position to the last title view built for it. A later getView for the same position
     * replaces the entry.
     */
    var map = HashMap<Int, View?>()

    // The last item is left out of the count.
    override fun getCount(): Int {
        val count = super.getCount()
        return if (count > 0) count - 1 else count
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is inflated on every call, and convertView is not reused.
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh row is inflated for every call, with no view recycling.
        val view = LayoutInflater.from(context).inflate(R.layout.item_dropdown, parent, false)

        val text = view.findViewById<AppCompatTextView>(R.id.tvTitleDropDown)
        text.text = list[position]


        // Only the row for the last list entry hides its divider. With 4 entries, position 3 hides
        // it.
        if (position == list.size - 1) {
            view.findViewById<View>(R.id.ivDivider).visibility = View.INVISIBLE
        }

        return view
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(R.layout.item_spinner_title, parent, false)
        val name = view.findViewById<AppCompatTextView>(R.id.tvTitleSp)
        name.text = list[position]
        // Recorded so that showError and clearError can reach the title views already shown.
        map[position] = view

        return view
    }

    fun setMonths(months: List<String>) {
        // Later view and lookup calls read this new list, and notifyDataSetChanged asks the
        // attached views to redraw.
        list = months
        notifyDataSetChanged()
    }

    fun showError() {
        // Each view is looked up by id, so a view that lacks llSpinnerTitle is skipped through the
        // safe call.
        for (view in map)
            view.value?.findViewById<LinearLayout>(R.id.llSpinnerTitle)
                ?.setBackgroundResource(R.drawable.bg_rectangle_grey_error)

        for (view in map)
            view.value?.findViewById<AppCompatTextView>(R.id.tvTitleSp)
                ?.setTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))

    }

    fun clearError() {
        // Restores the grey background and black text on every cached view.
        for (view in map)
            view.value?.findViewById<LinearLayout>(R.id.llSpinnerTitle)
                ?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreyCE))

        for (view in map)
            view.value?.findViewById<AppCompatTextView>(R.id.tvTitleSp)
                ?.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))

    }

    fun getPositionForText(text: String): Int {
        // The search uses the current list, ignores case and returns the first match, or -1 when
        // none is found.
        for (i in 0 until list.size) {
            if (list[i].equals(text, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }
}
