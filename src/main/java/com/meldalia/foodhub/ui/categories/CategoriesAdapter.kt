/*
 * Shows the categories as RecyclerView rows, each with an image loaded by Picasso and a name, and
 * hands the tapped row's category id and name to a callback. ListAdapter with CategoriesDiff works
 * out row changes whenever submitList is called. The callback is stored in positionClickLis
 * through setClickListener, and each row's click handler reads it when the row is tapped.
 */
package com.meldalia.foodhub.ui.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.CategoriesDiff
import com.meldalia.foodhub.model.categories.CategoriesList
import com.squareup.picasso.Picasso

class CategoriesAdapter :
    ListAdapter<CategoriesList, CategoriesAdapter.ViewHolder>(CategoriesDiff()) {


    /**
     * Receives the tapped category's id and name; while it is null, taps do nothing.
     */
    var positionClickLis: ((String, String) -> Unit)? = null

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind() {

            // adapterPosition is NO_POSITION while the holder is not tied to an item, for example
            // during a removal animation, so the row is left unbound instead of calling getItem
            // with an invalid index.
            val adapterPos = adapterPosition
            if (adapterPos != RecyclerView.NO_POSITION) {
                itemView.apply {
                    val categories = getItem(adapterPos)
                    // The image source is passed to Picasso even when the item or its image is
                    // null.
                    Picasso.get().load(categories?.image?.src)
                        .into(findViewById<AppCompatImageView>(R.id.imageViewCategories))
                    findViewById<AppCompatTextView>(R.id.textViewCategoriesName).text = categories?.name
                    // The listener is set again on every bind, so it always captures the item
                    // bound most recently; items without an id ignore taps.
                    setOnClickListener {
                        categories?.id?.let { categoryId ->
                            positionClickLis?.invoke(
                                categoryId , categories.name
                            )
                        }
                    }


                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches it to the
        // parent itself.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_categories_list_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }
    /**
     * Despite the parameter names, the adapter passes a category id and a category name.
     */
    fun setClickListener(positionClickLis: (productId: String, productName: String) -> Unit) {
        this.positionClickLis = positionClickLis

    }


}
