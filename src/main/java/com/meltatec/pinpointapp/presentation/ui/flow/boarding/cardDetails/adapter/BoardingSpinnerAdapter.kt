/*
 * Spinner adapter that shows the last string of its list only as the closed spinner's title and
 * never as a drop-down row, because getCount reports one fewer item than the list holds. getView
 * inflates a new title view on every call and keeps it in itemView. showError and clearError then
 * restyle that stored view. getPositionForText looks up a string in the full list, hidden last
 * entry included.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.cardDetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R

/**
 * Adapter to add custom view to drop-down.
 */
class BoardingSpinnerAdapter(context: Context, private val list: List<String>) : ArrayAdapter<String>(context, 0, list) {

    /**
     * Holds the title view from the latest getView call. It stays null until the spinner first
     * draws, and while null, showError and clearError do nothing.
     */
    var itemView: View? = null

    /**
     * Inflates a new row on every call, so convertView is never reused. With a four-item list,
     * count is 3, the rows are positions 0 to 2, and row 2 gets its divider hidden.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_dropdown_blue, parent, false)
        val textViewName = view.findViewById<AppCompatTextView>(R.id.tvTitleDropDown)
        textViewName.text = list[position]
        // The last row shown gets no divider below it.
        if (position == count - 1) {
            view.findViewById<View>(R.id.ivDivider).visibility = View.INVISIBLE
        }
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        itemView = inflater.inflate(R.layout.item_spinner_title_blue, parent, false)
        val textViewName =  itemView!!.findViewById<AppCompatTextView>(R.id.tvTitleSp)
        textViewName.text = list[position]
        return  itemView!!
    }

    fun showError() {
        itemView?.findViewById<LinearLayout>(R.id.llItem)?.setBackgroundResource(R.drawable.bg_rectangle_white_error)
        itemView?.findViewById<AppCompatTextView>(R.id.tvTitleSp)?.setTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))
    }

    fun clearError() {
        itemView?.findViewById<LinearLayout>(R.id.llItem)?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))
        itemView?.findViewById<AppCompatTextView>(R.id.tvTitleSp)?.setTextColor(ContextCompat.getColor(context, R.color.colorBlue02))
    }

    /**
     * Case-insensitive search that returns the first match or -1. It can return the last index,
     * which the drop-down never shows.
     */
    fun getPositionForText(text: String): Int {
        for (i in list.indices) {
            if (list[i].equals(text, true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Hides the final list item from the drop-down. An empty list still reports 0 instead of -1.
     */
    override fun getCount(): Int {
        val count = super.getCount()
        return if (count > 0) count - 1 else count
    }
}
