/*
 * Tells DiffUtil how to compare best-seller rows: two rows are the same item when their ids match,
 * and a matched row is rebound only when equals reports a difference.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.bestsellers.BestsellersList

class SearchRecommendedDiff: DiffUtil.ItemCallback<BestsellersList>() {
    override fun areItemsTheSame(oldItem: BestsellersList, newItem: BestsellersList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BestsellersList, newItem: BestsellersList): Boolean {
        return oldItem == newItem
    }

}
