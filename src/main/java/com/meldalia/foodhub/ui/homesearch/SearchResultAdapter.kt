/*
 * Lists search results in a RecyclerView, and ListAdapter uses SearchResultDiff to work out list
 * changes. Each row shows the first image through Picasso, the name, and the price formatted with
 * the price_final string resource. A tap sends the result's name and id to positionClickLis. While
 * no listener is set, taps do nothing.
 */
package com.meldalia.foodhub.ui.homesearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.SearchResultDiff
import com.meldalia.foodhub.model.search.SearchResult
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_search_result_list_view.view.*

class SearchResultAdapter : ListAdapter<SearchResult, SearchResultAdapter.ViewHolder>(SearchResultDiff()) {

    // This is called with the tapped result's name first and its id second.
    var positionClickLis: ((String, Int) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The result is looked up from adapterPosition. A holder with NO_POSITION binds nothing.
         */
        fun bind() {
            itemView.apply {
                (adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { getItem(it) })?.let { searchItem ->
                    if (searchItem.image.size > 0) {
                        // Only the first image is used. With an empty image list, no load is
                        // started.
                        Picasso.get().load((searchItem.image[0]).src).into(imageViewProduct)
                    }
                    textViewProductName.text = searchItem.name
                    // The price is passed as the format argument of the price_final string.
                    textViewProductPrice.text = resources.getString(R.string.price_final, searchItem.price)

                    setOnClickListener {
                        // positionClickLis is read when the tap happens, not when the row binds,
                        // so later listener changes still apply.
                        positionClickLis?.invoke(searchItem.name, searchItem.id)
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_result_list_view, parent, false)
    )

    // The position argument is ignored; bind() resolves the item itself.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    fun setClickListener(positionClickLis: (String, Int) -> Unit) {
        this.positionClickLis = positionClickLis
    }
}
