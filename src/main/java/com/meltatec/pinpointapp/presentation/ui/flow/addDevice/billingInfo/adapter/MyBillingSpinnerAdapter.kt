/*
 * ArrayAdapter for a spinner that keeps its own copy of the items and can show a hint one place
 * past them. clear, add and addAll update both the copy and the parent's list, and getCount reads
 * the copy. getView remembers the last view it built, and showError and clearError restyle that
 * view.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.addDevice.billingInfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class MyBillingSpinnerAdapter(context: Context, resource: Int, items: List<String>, private val hint: String? = null) :
    ArrayAdapter<String>(context, resource, items){

    /**
     * This is the copy that getCount and getPositionForText read. It is kept in step through the
     * overridden mutators.
     */
    private val items: ArrayList<String>
    /**
     * Holds the last view built by getView. It stays null until getView runs once.
     */
    var titleView : View? = null
    override fun clear() {
        super.clear()
        items.clear()
    }

    override fun add(item: String?) {
        // A null item throws NullPointerException here before either list changes.
        items.add(item!!)
        super.add(item)
    }

    override fun addAll(collection: MutableCollection<out String>) {
        items.addAll(collection)
        super.addAll(collection)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The position just past the items (getCount) holds the hint, if one was given: selecting it
     * shows the hint, and the drop-down never lists it.
     */
    override fun getItem(position: Int): String? =
        if (hint != null && position == items.size) hint else super.getItem(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // With 3 items and a hint, positions 0 to 3 build a view. Any other position returns the
        // previous titleView, and if there is none it throws.
        if (position >= 0 && (items.size > position || (hint != null && position == items.size))) {
           titleView = super.getView(position, convertView, parent)
        }
        return titleView!!
    }

    fun showError() {
        (titleView as AppCompatTextView).setBackgroundResource(R.drawable.bg_rectangle_grey_error)
        (titleView as AppCompatTextView).setTextColor(
            ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive)
        )
    }

    fun clearError() {
        (titleView as AppCompatTextView).setBackgroundColor(
            ContextCompat.getColor(context, R.color.colorGreyCE)
        )

        (titleView as AppCompatTextView).setTextColor(
            ContextCompat.getColor(context, R.color.colorBlack))
    }

    fun getPositionForText(text: String): Int {
        // The match ignores case and returns the first hit, or -1 when nothing matches.
        for (i in 0 until items.size) {
            if (items[i].equals(text, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    init {
        // The constructor's list is copied, so later changes to the caller's list are not seen
        // here.
        this.items = ArrayList<String>()
        this.items.addAll(items)
    }
}
