/*
 * Lets a list adapter match cart lines by id and redraw a row only when equals reports that the
 * line changed.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.cart.ShoppingCarts

class CartListDiff : DiffUtil.ItemCallback<ShoppingCarts>() {
    override fun areItemsTheSame(oldItem: ShoppingCarts, newItem: ShoppingCarts): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ShoppingCarts, newItem: ShoppingCarts): Boolean {
        return oldItem == newItem
    }
}
