/*
 * RecyclerView adapter that lists integer speed values. Each row is a SpeedViewHolder, and a tap
 * on a row reports its value back through the code callback given at construction.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class SpeedAdapter(private var code: ((Int) -> Unit)) : BaseAdapter<Int>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_speed_limit, parent, false)
        // Every holder forwards the tapped value to this one adapter-level callback, so the caller
        // receives the Int of the pressed row.
        return SpeedViewHolder(view, {
            code(it)
        })
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Int>, position: Int) {
        holder.bindData(list[position])
    }
}
