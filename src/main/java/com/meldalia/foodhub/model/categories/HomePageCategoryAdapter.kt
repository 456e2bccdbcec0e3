/*
 * Shows a mutable list of home page categories in a RecyclerView and passes each tap to a single
 * callback. onCreateViewHolder inflates the item layout and onBindViewHolder hands off to bind.
 * bind reads the holder's current adapter position to fill in the name and image and to attach a
 * click listener. The callback is looked up when a tap happens, so setClickLisner still takes
 * effect if it is called after rows are bound.
 */
package com.meldalia.foodhub.model.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R

class HomePageCategoryAdapter(
    val homePageCategoryList:
    MutableList<HomePageCategory>
) :
    RecyclerView.Adapter<HomePageCategoryAdapter.ViewHolder>() {
    var positionClickLis: ((categoryId: String, categoryName: String) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val position = adapterPosition
            // adapterPosition is NO_POSITION while the holder is not tied to an item, and binding
            // is skipped then.
            if (position != RecyclerView.NO_POSITION) {
                with(itemView) {
                    findViewById<AppCompatTextView>(R.id.textViewHomePageCategoryName).text =
                        homePageCategoryList[position].categoryName
                    findViewById<AppCompatImageView>(R.id.imageViewHomePageCategory).setImageResource(
                        homePageCategoryList[position].categoryImage!!
                    )
                    // The lambda captures the bind-time position, so a tap reports the item that
                    // was shown when this row was last bound.
                    setOnClickListener {
                        positionClickLis?.invoke(
                            homePageCategoryList[position].categoryId,
                            homePageCategoryList[position].categoryName
                        )
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_homepage_category_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        return homePageCategoryList.size
    }

    fun setClickLisner(positionClickLis: (categoryId: String, categoryName: String) -> Unit) {
        this.positionClickLis = positionClickLis

    }
}
