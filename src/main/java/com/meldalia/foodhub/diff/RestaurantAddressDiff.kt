/*
 * Uses the name as a shipping method's identity; because ShippingMethods is a data class, the
 * contents match only when both name and fee are equal.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.placeorder.ShippingMethods

class RestaurantAddressDiff : DiffUtil.ItemCallback<ShippingMethods>() {
    override fun areItemsTheSame(oldItem: ShippingMethods, newItem: ShippingMethods): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: ShippingMethods, newItem: ShippingMethods): Boolean {
        return oldItem == newItem
    }
}
