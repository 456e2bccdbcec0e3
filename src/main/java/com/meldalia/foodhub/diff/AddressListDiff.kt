/*
 * Lets a list adapter match addresses by id and redraw a row only when equals reports that the
 * address changed.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.login.BillingAddress

class AddressListDiff : DiffUtil.ItemCallback<BillingAddress>() {
    override fun areItemsTheSame(oldItem: BillingAddress, newItem: BillingAddress): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BillingAddress, newItem: BillingAddress): Boolean {
        return oldItem == newItem
    }
}
