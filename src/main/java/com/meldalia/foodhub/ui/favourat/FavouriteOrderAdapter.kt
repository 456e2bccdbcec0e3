/*
 * Shows ShoppingCarts entries as favourite rows, and ListAdapter with CartListDiff works out which
 * rows changed. Each row binds itself from its current adapter position. It fills in the product
 * picture, name, short description and price. The delete icon and the row itself both report to
 * one shared callback, which gets the entry id as text, true for a row tap or false for a delete
 * tap, and a product id.
 */
package com.meldalia.foodhub.ui.favourat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.CartListDiff
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.squareup.picasso.Picasso

class FavouriteOrderAdapter :

    ListAdapter<ShoppingCarts,FavouriteOrderAdapter.ViewHolder>(CartListDiff()) {

    /**
     * While this is null, taps on rows and delete icons do nothing because of the safe call.
     */
    var positionClickLis: ((String,Boolean,Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            FavouriteOrderAdapter.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_favourite_list_view,parent,false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(
        holder: FavouriteOrderAdapter.ViewHolder,
        position: Int
    ) {

        // The holder reads its own item from adapterPosition, so the position argument is not
        // passed on.
        holder.bind()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val position = adapterPosition
            // adapterPosition is NO_POSITION while a row is being removed or is not yet laid out,
            // and binding is skipped then.
            if (position != RecyclerView.NO_POSITION) {
                val item = getItem(position)

                if (item?.products != null){

                    // Only the first image is used, and Picasso loads its src into the row's image
                    // view in the background.
                    if (!item?.products?.images.isNullOrEmpty()) {
                        Picasso.get().load(item?.products?.images?.get(0)?.src)
                            .into(itemView.findViewById<ImageView>(R.id.imageViewProduct))
                    } else {
                        // A recycled row drops the picture (and any load) of its earlier product.
                        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.imageViewProduct))
                        itemView.findViewById<ImageView>(R.id.imageViewProduct).setImageDrawable(null)
                    }

                    itemView.findViewById<AppCompatTextView>(R.id.textViewProductName)
                        .text = item?.products?.name
                    itemView.findViewById<AppCompatTextView>(R.id.textViewProductShortDetails)
                        .text = item?.products?.short_description

                    // A price of 120 shows as "INR 120".
                    itemView.findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                        "INR ${item?.products?.price}"

                    // For a quantity of 3 the count reads "3". Both branches hide the add and
                    // quantity layouts.
                    if (item.quantity != null && item.quantity != 0){
                        itemView.findViewById<AppCompatTextView>(R.id.textViewQuantity).text =
                            item.quantity.toString()
                        itemView.findViewById<ConstraintLayout>(R.id.layoutAddProduct)
                            .visibility = View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layoutQuantityAdd)
                            .visibility = View.GONE
                    }else{
                        itemView.findViewById<ConstraintLayout>(R.id.layoutAddProduct)
                            .visibility = View.GONE
                        itemView.findViewById<ConstraintLayout>(R.id.layoutQuantityAdd)
                            .visibility = View.GONE
                    }

                    // A delete tap sends the entry id, false and 0 as the product id.
                    itemView.findViewById<AppCompatImageView>(R.id.imageViewWishListItemDelete)
                        .setOnClickListener {
                            positionClickLis?.invoke(
                                (item?.id.toString()),
                                false,0
                            )
                        }
                    // A row tap sends the entry id, true and the entry's product_id, which the !!
                    // requires to be non-null when the row is tapped.
                    itemView.setOnClickListener {
                        positionClickLis?.invoke(
                            (item?.id.toString()),
                            true, item?.product_id!!
                        )
                    }
                }
            }
        }
    }

    /**
     * This replaces any earlier callback. Rows bound before the call read the property at tap
     * time, so they use the new callback.
     */
    fun setClickListener(positionClickLis: (String, Boolean, Int) -> Unit) {
        this.positionClickLis = positionClickLis
    }
}
