/*
 * Lets a list adapter match placed orders by id and redraw a row only when equals reports that the
 * order changed.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.order.PlaceOrders

class OrderHisListDiff : DiffUtil.ItemCallback<PlaceOrders>() {
    override fun areItemsTheSame(oldItem: PlaceOrders, newItem: PlaceOrders): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: PlaceOrders, newItem: PlaceOrders): Boolean {
        return oldItem == newItem
    }
}
