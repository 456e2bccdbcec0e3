/*
 * Shows recommended bestseller entries in a RecyclerView, and ListAdapter uses
 * SearchRecommendedDiff to work out list changes. Each row loads the entry's first image with
 * Picasso and shows its name. A tap sends the entry's id to positionClickLis. The listener is set
 * through setClickListener or by assigning the property; while it is null, taps do nothing.
 */
package com.meldalia.foodhub.ui.homesearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.SearchRecommendedDiff
import com.meldalia.foodhub.model.bestsellers.BestsellersList
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_search_recommended_view.view.*

class SearchRecommendedAdapter : ListAdapter<BestsellersList, SearchRecommendedAdapter.ViewHolder>(SearchRecommendedDiff()) {

    // This receives the tapped entry's id, not its adapter position.
    var positionClickLis: ((Int) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The item is read from adapterPosition instead of a passed-in index. When the holder has
         * no position (NO_POSITION), nothing is bound.
         */
        fun bind() {
            itemView.apply {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { getItem(it) })?.let { searchItem ->
                    if (searchItem.image.size > 0) {
                        // Only the first image is loaded. When the image list is empty, the load
                        // is skipped.
                        Picasso.get().load((searchItem.image[0]).src).into(imageViewRecommended)
                    }
                    textViewRecommendedName.text = searchItem.name

                    // The listener is installed again on each bind and captures this entry's id.
                    // positionClickLis is read at tap time, so a listener set after binding still
                    // receives taps.
                    setOnClickListener { positionClickLis?.invoke(searchItem.id) }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_recommended_view, parent, false)
    )

    // The position argument is unused, because bind() looks up its own position.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    fun setClickListener(positionClickLis: (Int) -> Unit) {
        this.positionClickLis = positionClickLis
    }
}
