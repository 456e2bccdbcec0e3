/*
 * Matches recent items by id but compares only name and updateAt, so a change in any other field
 * does not redraw the row.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.recent.Recent

class RecentDiff : DiffUtil.ItemCallback<Recent>() {
    override fun areItemsTheSame(oldItem: Recent, newItem: Recent): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Recent, newItem: Recent): Boolean {
        return oldItem.name == newItem.name && oldItem.updateAt == newItem.updateAt
    }
}
