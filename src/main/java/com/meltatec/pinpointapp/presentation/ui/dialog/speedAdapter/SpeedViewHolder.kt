/*
 * Binds one speed value into a row and makes the whole row report that value when tapped.
 */
package com.meltatec.pinpointapp.presentation.ui.dialog.speedAdapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder

class SpeedViewHolder(itemView: View, private var code: ((Int) -> Unit)) : BaseViewHolder<Int>(itemView) {

    override fun bindData(item: Int) {
        // The Int fills the format argument of the mph string resource.
        itemView.findViewById<AppCompatTextView>(R.id.tvSpeed).text = String.format(itemView.context.getString(R.string.mph), item)
        // Setting the listener again on every bind keeps a recycled row reporting its current
        // value rather than an earlier one.
        itemView.setOnClickListener { code(item) }
    }

}
