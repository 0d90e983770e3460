/*
 * An ArrayAdapter for strings that keeps its own copy of the items in items and reports that
 * copy's size as its count, so add, addAll and clear update both the copy and the base adapter.
 * Each rendered view gets the color resource in color. getView also stores the last view it built
 * in titleView. showError and clearError restyle only that stored view, so they need getView to
 * have run first, or the cast of a null titleView throws.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.boarding.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.meltatec.pinpointapp.R

class SignUpDefaultAdapter : ArrayAdapter<String> {

    constructor(context: Context, resource: Int, items: List<String>,
                        color: Int) : super(context, resource, items) {
        this.items.addAll(items)
        this.color = color
    }

    var titleView: View? = null
    val items = arrayListOf<String>()
    /**
     * Color resource id, not a color value: each use resolves it through ContextCompat.getColor.
     */
    var color = 0
    /**
     * When true, every view returned by getView is set to GONE.
     */
    var shouldBeInvisible = false

    override fun getCount(): Int {
        return items.size
    }

    override fun clear() {
        // Emptied first, so the change that super.clear() reports already counts no items.
        items.clear()
        super.clear()
    }

    override fun add(`object`: String) {
        items.add(`object`)
        super.add(`object`)
    }

    override fun addAll(collection: Collection<out String>) {
        this.items.addAll(collection)
        super.addAll(collection)
    }

    /**
     * The base class builds the view, which is then recolored and kept as titleView, replacing
     * whatever view was kept before.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        titleView = view
        (titleView as AppCompatTextView).setTextColor(ContextCompat.getColor(context, color))
        if (shouldBeInvisible) {
            (titleView as View).visibility = View.GONE
        }
        return titleView!!
    }

    fun showError() {
        (titleView as AppCompatTextView).setBackgroundResource(R.drawable.bg_rectangle_white_error)
        (titleView as AppCompatTextView).setTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))
    }

    fun clearError(isGrey: Boolean = false) {
        (titleView as AppCompatTextView).setBackgroundResource(if (!isGrey) R.drawable.bg_rectangle_white else R.drawable.bg_rectangle_grey)
        (titleView as AppCompatTextView).setTextColor(ContextCompat.getColor(context, color))
    }

}
