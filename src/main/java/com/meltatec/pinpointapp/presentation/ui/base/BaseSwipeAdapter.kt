/*
 * Swipe-enabled list adapter base whose row count follows list; setData replaces that reference
 * and redraws every row, but ignores null and keeps the old rows.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import com.meltatec.pinpointapp.presentation.ui.controls.swipe.adapters.RecyclerSwipeAdapter
import com.meltatec.pinpointapp.presentation.ui.controls.swipe.implments.SwipeItemMangerImpl

abstract class BaseSwipeAdapter<T> : RecyclerSwipeAdapter<BaseViewHolder<T>>() {

    open var list: List<T> = ArrayList()
    val itemManager = SwipeItemMangerImpl(this)

    fun setData(data: List<T>?) {
        data?.apply {
            list = this
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = list.size

}
