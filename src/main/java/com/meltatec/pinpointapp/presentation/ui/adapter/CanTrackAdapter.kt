/*
 * Shows tracking entries in a RecyclerView, one inflated item_can_track row per entry. The row
 * count and every bind look up the list given at construction by position, and binding sets the
 * title first and then picks the image.
 */
package com.meltatec.pinpointapp.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.domain.model.CanTrackDataEntity

/**
 * The list is held by reference and this class never replaces it, so every row reads from the
 * caller's list.
 */
class CanTrackAdapter(
        private val canTrackItemsListEntity: ArrayList<CanTrackDataEntity>
) : RecyclerView.Adapter<CanTrackAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_can_track, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return canTrackItemsListEntity.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(position)
    }

    /**
     * Declared inner so bind can index the outer adapter's list directly.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvCanTrackTitle: TextView = itemView.findViewById(R.id.tvCanTrackTitle)
        val ivCanTrackImage: ImageView = itemView.findViewById(R.id.ivCanTrackImage)

        fun bind(position: Int) {
            tvCanTrackTitle.text = canTrackItemsListEntity[position].trackItemTitle
            initCanTrackImage(position)
        }

        private fun initCanTrackImage(position: Int) {
            // A null image id falls back to the launcher icon, so a recycled row never keeps the
            // previous entry's picture.
            if (canTrackItemsListEntity[position].trackItemImage != null) {
                ivCanTrackImage.setImageResource(canTrackItemsListEntity[position].trackItemImage!!)
            } else {
                ivCanTrackImage.setImageResource(R.mipmap.ic_launcher)
            }
        }
    }
}
