/*
 * Lists asset geofences in swipeable rows and turns row clicks into the caller's callbacks. Each
 * holder reports a click as (position, item). The adapter first closes that row's swipe state
 * through itemManager, then passes only the item to the matching constructor callback: map, edit
 * or turn.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.item.geofence.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.AssetGeofence
import com.meltatec.pinpointapp.presentation.ui.base.BaseSwipeAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class GeofenceAdapter(
    private val mapCode: (AssetGeofence) -> Unit,
    private val editCode: (AssetGeofence) -> Unit,
    private val turnCode: (AssetGeofence) -> Unit
) : BaseSwipeAdapter<AssetGeofence>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AssetGeofence> =
        GeofenceViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_geofence, parent, false),
            this::onMapClick,
            this::onEditClick,
            this::onTurnClick
        )

    override fun onBindViewHolder(holder: BaseViewHolder<AssetGeofence>, position: Int) {
        holder.bindData(list[position])
        // Registers the row with itemManager at this position, so a later closeItem(position)
        // reaches the right row.
        itemManager.bind(holder.itemView, position)
    }

    private fun onMapClick(position: Int, item: AssetGeofence) {
        itemManager.closeItem(position)
        mapCode.invoke(item)
    }

    private fun onEditClick(position: Int, item: AssetGeofence) {
        itemManager.closeItem(position)
        editCode.invoke(item)
    }

    private fun onTurnClick(position: Int, item: AssetGeofence) {
        itemManager.closeItem(position)
        turnCode.invoke(item)
    }

    /**
     * Every row uses the same swipe layout id, whatever its position.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.slAlertItem
}
