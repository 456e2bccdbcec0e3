/*
 * Shows each shopping cart entry on the order review screen as one row with the product image,
 * name, quantity, chosen size, add-ons and line total. The ListAdapter compares submitted lists
 * using CartListDiff. onCreateViewHolder inflates the row layout, and onBindViewHolder hands off
 * to ViewHolder.bind, which reads the item at the holder's current adapter position. The unit
 * price is the size-derived price plus two optional add-on adjustments, multiplied by the cart
 * quantity. Every value is recomputed on each bind.
 */
package com.meldalia.foodhub.ui.plaseorder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.CartListDiff
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.squareup.picasso.Picasso

/**
 * Rows come from lists passed to submitList; CartListDiff decides which rows need rebinding.
 */
class PlaceOrderReviewAdapter : ListAdapter<ShoppingCarts, PlaceOrderReviewAdapter.ViewHolder>(CartListDiff()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plase_order_review_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The position argument is unused; bind reads the holder's own adapterPosition instead.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * Declared inner so that bind can call the enclosing adapter's getItem.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            val position = adapterPosition
            // A holder with no adapter position, such as one whose item was just removed, is left
            // unbound.
            if (position != RecyclerView.NO_POSITION) {
                val view = itemView
                val cart = getItem(position)



                // These accumulators start at zero on every bind, so a recycled row never carries
                // over the previous cart's price or add-ons.
                var price = 0f
                var sizePrice = 0.0f
                var addOnsAdjustment = 0.0f
                var addOnsOneAdjustment = 0.0f
                var addOnsText: String? = ""
                var addOnsOneText: String? = ""


                with(view) {
                    //imageViewProductImgUrl
                    Picasso.get().load(cart?.products?.images?.firstOrNull()?.src).into(findViewById<ImageView>(R.id.imageViewProductImgUrl))

                    //textViewProductName
                    findViewById<AppCompatTextView>(R.id.textViewProductName).text = cart?.products?.name
                    // String interpolation writes "null" when quantity is null.
                    findViewById<AppCompatTextView>(R.id.textViewProductQuantity).text = "Quantity : ${cart.quantity}"


                    //textViewProductSize
                    if (cart?.products?.hasSizeAttribute() == true) {
                        // A product whose first size value is named "N/A" is treated as having no
                        // real sizes and falls back to its base price.
                        if (cart.products?.sizeAttribute?.attribute_values?.get(0)?.name != "N/A") {
                            // A chosen size's cost replaces the product's base price rather than
                            // adding to it. The cost is found by matching the cart's size name
                            // against the product's values; a name the product no longer lists is
                            // priced as its first size.
                            sizePrice = if (cart.hasSizeAttribute() && !cart.sizeProductAttribute.isNullOrEmpty()) {
                                findViewById<AppCompatTextView>(R.id.textViewProductSize).text =
                                    "Size --${cart.sizeProductAttribute}"
                                cart.products?.sizeAttribute?.attribute_values?.let { values ->
                                    values[values.indexOfFirst { size -> size.name == cart.sizeProductAttribute }.coerceAtLeast(0)]
                                }?.cost!!.toFloat()
                            } else {
                                findViewById<AppCompatTextView>(R.id.textViewProductSize).text =
                                    "Size --N/A"
                                // The product offers sizes but the cart has no selection, so the
                                // row shows N/A and is priced at the first listed size's cost.
                                cart.products?.sizeAttribute?.attribute_values?.get(0)?.cost!!.toFloat()
                            }
                        } else {
                            findViewById<AppCompatTextView>(R.id.textViewProductSize).text =
                                "Size --N/A"
                            // The base price is asserted non-null here, unlike the unsized branch,
                            // which uses 0 when the price is null.
                            sizePrice = cart.products?.price!!
                        }

                    } else {
                        // For products without a size attribute, the base price is used, or 0 when
                        // the product or its price is null, and no size is shown.
                        findViewById<AppCompatTextView>(R.id.textViewProductSize).text = ""
                        sizePrice = cart?.products?.price ?: 0f

                    }

                    //textViewAddOns
                    if (cart?.products?.hasAddOnsAttribute() == true) {
                        // An add-on adjustment counts only when the cart holds a non-empty
                        // selected name the product still lists.
                        if (cart.hasAddOnsAttribute() && !cart.addOnsProductAttribute.isNullOrEmpty()) {
                            // If no name matches, indexOfFirst returns -1 and getOrNull(-1)
                            // returns null, so the adjustment becomes 0. For example, with values
                            // [Cheese, Olives] and a selection of "Mayo", the adjustment is 0.
                            addOnsAdjustment =
                                cart.products?.addOnsAttribute?.attribute_values?.let { values ->
                                    values.getOrNull(values.indexOfFirst { addOn -> addOn.name == cart.addOnsProductAttribute })
                                }?.price_adjustment ?: 0.0f
                            // The selected name is shown even when no listed value matched and the
                            // adjustment stayed 0.
                            addOnsText = cart.addOnsProductAttribute.toString()
                        }
                    }

                    // The second add-on group is resolved independently, in the same way as the
                    // first.
                    if (cart?.products?.hasAddOnsOneAttribute() == true) {
                        if (cart.hasAddOnsOneAttribute() && !cart.addOnsOneProductAttribute.isNullOrEmpty()) {
                            addOnsOneAdjustment =
                                cart.products?.addOnsOneAttribute?.attribute_values?.let { values ->
                                    values.getOrNull(values.indexOfFirst { addOn -> addOn.name == cart.addOnsOneProductAttribute })
                                }?.price_adjustment ?: 0.0f
                            // addOnsOneText starts as "", so this produces just the selected name.
                            addOnsOneText = "${addOnsOneText.plus(cart.addOnsOneProductAttribute)}"
                        }
                    }

                    // The add-ons line is shown only when at least one add-on name exists. For
                    // example, "Add on's :- Cheese , " when only the first is chosen.
                    if (!addOnsText.isNullOrEmpty() || !addOnsOneText.isNullOrEmpty()) {
                        findViewById<AppCompatTextView>(R.id.textViewAddOns).text =
                            "Add on's :- $addOnsText , $addOnsOneText"

                        findViewById<AppCompatTextView>(R.id.textViewAddOns).visibility = View.VISIBLE
                    } else {
                        // GONE removes the row's space and clears any visibility left over from a
                        // recycled bind.
                        findViewById<AppCompatTextView>(R.id.textViewAddOns).visibility = View.GONE
                    }

                    // For example, a size cost of 200 plus add-ons of 30 and 20 gives 250, and a
                    // quantity of 2 shows "INR 500.0".
                    price = sizePrice.plus(addOnsAdjustment).plus(addOnsOneAdjustment)
                    findViewById<AppCompatTextView>(R.id.textViewProductPrice).text =
                        "INR ${price.times(cart.quantity!!)}"
                }

            }

        }
    }
}
