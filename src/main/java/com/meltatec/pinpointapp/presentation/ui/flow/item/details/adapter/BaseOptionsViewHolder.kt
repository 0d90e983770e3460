/*
 * Styles option rows as one grouped card: the first row gets the top background, the last row gets
 * the bottom background and hides its divider, and middle rows get the plain row colour.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.details.adapter

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.meltatec.pinpointapp.R

abstract class BaseOptionsViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindData(item: D, isLastItem: Boolean) {
        // Holders are recycled, so the divider is reset first; otherwise a row last bound as the
        // final item would keep its hidden divider.
        itemView.findViewById<View>(R.id.optionsDivider).visibility = View.VISIBLE
        when {
            // The first matching case wins, so a single-item list (position 0 and also last) gets
            // the first-row background and keeps its divider visible.
            adapterPosition != RecyclerView.NO_POSITION && adapterPosition == 0 -> {
                itemView.findViewById<FrameLayout>(R.id.llAssetOptions).setBackgroundResource(R.drawable.bg_options_first)
            }
            isLastItem -> {
                itemView.findViewById<FrameLayout>(R.id.llAssetOptions).setBackgroundResource(R.drawable.bg_options_last)
                itemView.findViewById<View>(R.id.optionsDivider).visibility = View.INVISIBLE
            }
            else -> itemView.findViewById<FrameLayout>(R.id.llAssetOptions).setBackgroundResource(R.color.colorItemRowBackground)
        }
    }

}
