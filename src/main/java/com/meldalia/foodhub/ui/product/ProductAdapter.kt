/*
 * Shows a fixed, possibly shared list of products as rows with an image, name, price, wishlist
 * icon and quick-order button. The click handlers report every user action through one callback
 * with flag arguments. The wishlist handler also flips isWishList in the list itself and then
 * rebinds every row, so the new icon comes from that changed state. Every row's details text is
 * the single proDuctName passed in, not a field of the product.
 */
package com.meldalia.foodhub.ui.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.product.ProductList
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_product_list_view.view.*

class ProductAdapter(val productList: List<ProductList>?,val proDuctName: String): RecyclerView.Adapter<ProductAdapter.ViewHolder>() {
    // Arguments are productId, isOrder, isWishList, isLikeItem and adapter position. Quick order sends
    // (id, true, false, false), un-wishlisting sends (id, false, true, true), wishlisting sends
    // (id, false, true, false) and a row tap sends (id, false, false, false).
    var positionClickLis: ((Int?, isOrder: Boolean, isWishList: Boolean,isLikeItem: Boolean,position:Int?) -> Unit)? = null

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // Each click lambda below captures this value, so after an insert or removal without a
            // rebind a click reports the position from bind time.
            val position = adapterPosition
            if(position != RecyclerView.NO_POSITION) {
                // Only the first image's src is loaded. With a null or empty image list a recycled
                // row drops the picture (and any load) of its earlier product.
                if (!productList?.get(position)?.image.isNullOrEmpty()) {
                    Picasso.get()
                        .load(productList!![position].image!![0].src)
                        .into(itemView.imageViewProductImgUrl)
                } else {
                    Picasso.get().cancelRequest(itemView.imageViewProductImgUrl)
                    itemView.imageViewProductImgUrl.setImageDrawable(null)
                }
                // A null isWishList counts as not wishlisted and gets the inactive icon.
                if(productList?.get(position)?.isWishList == true){
                    itemView.imageViewWishList.setImageResource(R.drawable.ic_active_wishlist)
                }else{
                    itemView.imageViewWishList.setImageResource(R.drawable.ic_un_active_wishlist)
                }
                itemView.textViewProductName.text = productList?.get(position)?.productName
                // The price is put into the R.string.price_final format; a null productPrice is
                // passed to that format as null.
                itemView.textViewProductPrice.text = itemView.context.getString(R.string.price_final,productList?.get(position)?.productPrice)
                itemView.textViewProductDetails.text = proDuctName
                itemView.textViewQuickOrder.setOnClickListener {
                    positionClickLis?.invoke(productList?.get(position)?.productId, true, false,false,position)
                }
                itemView.imageViewWishList.setOnClickListener {
                    // The flag is changed in the list before the callback runs, so a callback that
                    // reads the list already sees the new state. notifyDataSetChanged then redraws
                    // the icon.
                    if(productList?.get(position)?.isWishList == true){
                        productList!![position].isWishList = false
                        positionClickLis?.invoke(productList[position].productId, false,true,true,position)
                        notifyDataSetChanged()
                    }else{
                        // If productList is null the safe call sets nothing and the callback gets
                        // a null productId.
                        productList?.get(position)?.isWishList = true
                        positionClickLis?.invoke(productList?.get(position)?.productId, false,true,false,position)
                        notifyDataSetChanged()
                    }
                }
                itemView.setOnClickListener {
                    positionClickLis?.invoke(productList?.get(position)?.productId, false,false,false,position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_list_view,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    // The count is the size of the list given at construction, so productList must be non-null
    // whenever the adapter is attached to a RecyclerView.
    override fun getItemCount(): Int {
        return productList!!.size
    }

    // Stores the callback that every row's click handlers use; it can be set after binding because
    // the handlers read the property when clicked.
    fun setClickLisner(positionClickLis: (Int?, Boolean, Boolean,Boolean,Int?) -> Unit) {
        this.positionClickLis = positionClickLis
    }

}
