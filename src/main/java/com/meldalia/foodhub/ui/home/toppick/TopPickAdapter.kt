/*
 * Shows products in the top_pick_list_view layout at the size the layout itself gives, and hands
 * the tapped product's id to an optional listener. Each bind reads the holder's adapter position
 * and skips holders without one. It loads the first product image with Picasso when the image list
 * is non-empty, fills in the description, name and price text, and sets a click handler.
 */
package com.meldalia.foodhub.ui.home.toppick

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.product.ProductDetailsModel
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.top_pick_list_view.view.*

class TopPickAdapter(val topPicker: List<ProductDetailsModel>?) :
    RecyclerView.Adapter<TopPickAdapter.ViewHolder>() {
    var positionClickLis: ((id: String) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.top_pick_list_view, parent, false)
        )
    }


    override fun onBindViewHolder(holder: TopPickAdapter.ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        // The !! makes a null topPicker throw NullPointerException rather than report zero items.
        return topPicker?.size!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemView.apply {

                    if (topPicker?.get(position)?.images?.isEmpty() == false) {
                        Picasso.get().load(topPicker!![position].images?.get(0)?.src)
                            .into(imageViewProdeuct)
                    }
                    textViewMainCourseItem.text =
                        topPicker!![position].short_description
                    textViewMainCourseItemName.text = topPicker[position].name
                    // The price is formatted through the price_final string resource, so that
                    // template decides how it reads.
                    textViewPrice.text = this.resources.getString(
                        R.string.price_final, topPicker[position].price
                    )
                    imageViewProdeuct.bringToFront()
                    itemView.setOnClickListener {
                        // The position is the one captured when the row was bound, so the id comes
                        // from that index of topPicker.
                        positionClickLis?.invoke(topPicker[position].id.toString())
                    }
                }
            }
        }

    }

    fun setClickLisner(positionClickLis: (id: String) -> Unit) {
        this.positionClickLis = positionClickLis

    }
}
