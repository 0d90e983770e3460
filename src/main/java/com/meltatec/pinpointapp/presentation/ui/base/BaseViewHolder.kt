/*
 * RecyclerView holder base whose subclasses fill the item view in bindData.
 */
package com.meltatec.pinpointapp.presentation.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(item: D)

}
