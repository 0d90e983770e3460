/*
 * Adapts a list of strings for a spinner and tints the collapsed view with a color resource. It
 * keeps its own copy of the items, and that copy's size decides both the count and the drop-down
 * shift. getView stores each view it builds in titleView, and showError and clearError restyle
 * that stored view, so they act on whatever getView produced last. clear, add and addAll update
 * the copy and the base adapter together so the two stay the same length.
 */
package com.meltatec.pinpointapp.presentation.views

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltatec.pinpointapp.R

class DefaultTextSpinnerAdapter(
    context: Context,
    resource: Int,
    items: ArrayList<String>,
    var color: Int
) :
    ArrayAdapter<String>(context, resource, items) {

    /**
     * Separate copy filled in init from the constructor's list. getCount, getDropDownView and
     * findUSPosition read this copy, not the base adapter's own list.
     */
    val items: ArrayList<String> = arrayListOf()
    private var titleView: View? = null
    private var shouldBeInvisible = false

    init {
        Log.e("TAG", "items size " + items.size)
        this.items.clear()
        this.items.addAll(items)
    }

    // The last item is not shown when there is more than one
    override fun getCount(): Int {
        // With 4 items the count is 3. With one item the count is 1, and with none it is 0.
        return if (items.size > 1) {
            items.size - 1
        } else {
            items.size
        }
    }

    override fun clear() {
        super.clear()
        items.clear()
    }

    override fun add(item: String) {
        items.add(item)
        super.add(item)
    }

    override fun addAll(collection: MutableCollection<out String>) {
        items.addAll(collection)
        super.addAll(collection)
    }

    // Drop-down positions are shifted by one, skipping the first item when there is more than one
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Together with getCount, the drop-down lists items 1 through size - 1. With 4 items, rows
        // 0, 1 and 2 show items 1, 2 and 3.
        return super.getDropDownView(
            if (items.size > 1) {
                position + 1
            } else {
                position
            }, convertView, parent
        )
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Kept so that showError, clearError and getTitleView can reach it later. Each call
        // replaces it with the view just built.
        titleView = super.getView(position, convertView, parent)

        (titleView as AppCompatTextView).setTextColor(
            ContextCompat.getColor(
                context,
                color
            )
        )
        // A reused convertView is shown again once invisibility is turned off.
        (titleView as View).visibility = if (shouldBeInvisible) View.GONE else View.VISIBLE
        return titleView!!
    }

    /**
     * Restyles the view from the most recent getView call or setTitleView. isGrey picks the grey
     * error background over the white one, and the text turns to the inactive red.
     */
    fun showError(isGrey: Boolean = false) {
        (titleView as AppCompatTextView).setBackgroundResource(
            if (!isGrey)
                R.drawable.bg_rectangle_white_error
            else
                R.drawable.bg_rectangle_grey_error
        )
        (titleView as AppCompatTextView).setTextColor(ContextCompat.getColor(context, R.color.colorRedDeviceStateInactive))
    }

    /**
     * Reverses showError on the same stored view: the plain white or grey background comes back
     * along with the adapter's color.
     */
    fun clearError(isGrey: Boolean = false) {
        (titleView as AppCompatTextView).setBackgroundResource(
            if (!isGrey)
                R.drawable.bg_rectangle_white
            else
                R.drawable.bg_rectangle_grey
        )
        (titleView as AppCompatTextView).setTextColor(
            ContextCompat.getColor(
                context,
                color
            )
        )
    }

    /**
     * Returns the index in the full copy of the first item whose lower-cased text contains the
     * phrase, or -1 if no item does. The index is not shifted the way drop-down rows are.
     */
    fun findUSPosition(): Int {
        for (i in items.indices) {
            if (items[i].toLowerCase().contains("united states of america")) {
                return i
            }
        }
        return  -1
    }

    fun getTitleView() = titleView

    /**
     * Lets a caller choose which view showError and clearError will restyle.
     */
    fun setTitleView(titleView: View?) {
        this.titleView = titleView
    }

    /**
     * Read only inside getView, so it affects views built from then on.
     */
    fun setShouldBeInvisible(shouldBeInvisible: Boolean) {
        this.shouldBeInvisible = shouldBeInvisible
    }

    fun getShouldBeInvisible() = shouldBeInvisible
}
