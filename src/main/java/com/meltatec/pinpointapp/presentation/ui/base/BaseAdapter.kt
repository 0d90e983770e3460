/*
 * Base for RecyclerView adapters that count rows from a replaceable list, while subclasses create
 * and bind the view holders.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    /**
     * A null argument is ignored, keeping the current rows without a refresh.
     */
    fun setData(data: List<T>?) {
        data?.let {
            this.list = data
            notifyDataSetChanged()
        }

    }

    var list: List<T> = ArrayList()
    override fun getItemCount(): Int {
        return list.size
    }

}
