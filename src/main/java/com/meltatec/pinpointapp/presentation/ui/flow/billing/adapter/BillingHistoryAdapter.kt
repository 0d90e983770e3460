/*
 * A list adapter for transaction history rows. Each holder is inflated from item_billing_history,
 * and the holder is bound to the transaction at its position in the inherited list. Row clicks,
 * with their position and item, are forwarded to the callback given at construction.
 */
package com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.meltatec.pinpointapp.R
import com.meltatec.pinpointapp.data.network.response.TransactionResult
import com.meltatec.pinpointapp.presentation.ui.base.BaseAdapter
import com.meltatec.pinpointapp.presentation.ui.base.BaseViewHolder
import com.meltatec.pinpointapp.presentation.ui.flow.billing.adapter.viewHolder.BillingHistoryViewHolder

class BillingHistoryAdapter(private var code: (Int, TransactionResult) -> Unit) : BaseAdapter<TransactionResult>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TransactionResult> =
        BillingHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_billing_history, parent, false)) { pos, item -> code(pos, item) }

    override fun onBindViewHolder(holder: BaseViewHolder<TransactionResult>, position: Int) {
        holder.bindData(list[position])
    }
}
