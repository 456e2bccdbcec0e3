/*
 * Lets a list adapter match add-on attribute values by id and redraw a row only when equals
 * reports a change; two values with equal ids, null included, count as one item.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.product.ProductDetailsAttributeValues

class AddOnsAttributDiff : DiffUtil.ItemCallback<ProductDetailsAttributeValues>() {
    override fun areItemsTheSame(oldItem: ProductDetailsAttributeValues, newItem: ProductDetailsAttributeValues): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ProductDetailsAttributeValues, newItem: ProductDetailsAttributeValues): Boolean {
        return oldItem == newItem
    }
}
