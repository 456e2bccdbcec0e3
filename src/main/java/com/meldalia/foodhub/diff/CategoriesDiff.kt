/*
 * Lets a list adapter match categories by id and redraw a row only when equals reports that the
 * category changed.
 */
package com.meldalia.foodhub.diff

import androidx.recyclerview.widget.DiffUtil
import com.meldalia.foodhub.model.categories.CategoriesList

class CategoriesDiff : DiffUtil.ItemCallback<CategoriesList>() {
    override fun areItemsTheSame(oldItem: CategoriesList, newItem: CategoriesList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CategoriesList, newItem: CategoriesList): Boolean {
        return oldItem == newItem
    }
}
