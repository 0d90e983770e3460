/*
 * Keeps the list that option adapters show and swaps the whole list in setData.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class BaseOptionsAdapter<T> : RecyclerView.Adapter<BaseOptionsViewHolder<T>>() {

    var list: List<T> = ArrayList()

    override fun getItemCount() = list.size

    /**
     * A null argument keeps the current list and skips the refresh; otherwise the new list is
     * stored and every row is redrawn.
     */
    fun setData(data: List<T>?) {
        data?.let {
            list = data
            notifyDataSetChanged()
        }
    }
}
