/*
 * Shows each shopping-cart line as a list row and reports what the user does with it, without
 * changing the cart itself. Each bind looks up the row's ShoppingCarts by adapter position and
 * fills in the image, name and quantity. It then works out a per-unit price from the size cost or
 * the product price, adds the price adjustments of two add-on groups, and multiplies by quantity.
 * Delete, add, remove and size changes all go through the single positionClickLis callback. If the
 * callback has not been set, every tap is ignored.
 */
package com.meldalia.foodhub.ui.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.diff.CartListDiff
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.ui.product.SizeSpinAdapter
import com.squareup.picasso.Picasso

class CartItemAdapter :
    ListAdapter<ShoppingCarts, CartItemAdapter.ViewHolder>(CartListDiff()) {

    /**
     * Each call sets exactly one of isDelete, isAdd, isRemove or isSize to true. sizeIndex is only
     * meaningful when isSize is true; the other actions pass 0.
     */
    var positionClickLis: (
        (item: ShoppingCarts, isDelete: Boolean, isAdd: Boolean, isRemove: Boolean, isSize: Boolean, sizeIndex: Int) -> Unit
    )? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // A row that has been removed but is still being laid out reports NO_POSITION, and
            // binding is skipped for it.
            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also {
                with(itemView) {
                    val item = getItem(it)
                    Picasso.get().load(item?.products?.images?.firstOrNull()?.src)
                        .into(findViewById<ImageView>(R.id.imageViewProductImgUrl))
                    findViewById<AppCompatTextView>(R.id.textViewProductName).text = item?.products?.name
                    findViewById<AppCompatTextView>(R.id.textViewQuantity).text = item?.quantity.toString()

                    findViewById<AppCompatImageView>(R.id.imageViewCartItemDelete).setOnClickListener {
                        // The listener captures the item from this bind, so a tap reports the cart
                        // line the row showed when it was last bound.
                        positionClickLis?.invoke(item!!, true, false, false, false,0)
                    }

                    if (item!!.quantity == 1) {
                        findViewById<AppCompatImageView>(R.id.imageViewRemove).isClickable = false
                        findViewById<AppCompatImageView>(R.id.imageViewRemove).isFocusable = false
                    }

                    findViewById<AppCompatImageView>(R.id.imageViewAdd).setOnClickListener {
                        positionClickLis?.invoke(item, false, true, false, false,0)
                    }

                    findViewById<AppCompatImageView>(R.id.imageViewRemove).setOnClickListener {
                        // Remove is reported only when quantity is at least 2, so the callback is
                        // never asked to decrease a line that holds a single unit.
                        if (item.quantity!! >= 2) {
                            positionClickLis?.invoke(item, false, false, true, false,0)
                        }
                    }

                    // This is the per-unit base price before add-ons. Every branch below assigns
                    // it.
                    var price = 0.0f

                    if (item.products?.hasSizeAttribute() == true) {
                        // The first selection event comes from setting the adapter, not from the user
                        var clickSpinner = false
                        val attributeSize = item.products?.sizeAttribute?.attribute_values
                        // When the first size is named "N/A", the product has no real sizes: the
                        // spinner is hidden and the plain product price is used instead.
                        if (attributeSize?.get(0)?.name != "N/A") {
                            val sizeSpinnerAdapter =
                                SizeSpinAdapter(
                                    context,
                                    R.layout.spinner_list_item,
                                    attributeSize!!,
                                    true,
                                    true
                                )
                            findViewById<AppCompatSpinner>(R.id.spinnerSize).adapter = sizeSpinnerAdapter
                            // The size cost replaces the product price rather than adding to it.
                            // With no stored size, or one the product no longer lists, the first
                            // size's cost is the default.
                            price = if (item.hasSizeAttribute()&& !item.sizeProductAttribute.isNullOrEmpty()) {
                                // indexOfFirst returns -1 when the stored size name is not found,
                                // and coerceAtLeast(0) turns that into 0. The selected spinner
                                // entry and the cost then both come from the first size.
                                findViewById<AppCompatSpinner>(R.id.spinnerSize).setSelection(
                                    attributeSize.indexOfFirst { it.name == item.sizeProductAttribute }.coerceAtLeast(0)
                                )
                                attributeSize[attributeSize.indexOfFirst { it.name == item.sizeProductAttribute }.coerceAtLeast(0)].cost!!.toFloat()
                            } else {
                                attributeSize[0].cost!!.toFloat()
                            }
                            findViewById<AppCompatSpinner>(R.id.spinnerSize).onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                        if (clickSpinner) {
                                            // position indexes attribute_values, the same list the
                                            // spinner adapter was built from, and is passed on as
                                            // sizeIndex.
                                            positionClickLis?.invoke(item, false, false, false, true, position)
                                        } else {
                                            clickSpinner = true
                                        }

                                    }

                                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                                }

                            findViewById<AppCompatSpinner>(R.id.spinnerSize).visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.textViewSize).visibility = View.GONE
                        } else {
                            findViewById<AppCompatSpinner>(R.id.spinnerSize).visibility = View.GONE
                            findViewById<AppCompatTextView>(R.id.textViewSize).visibility = View.VISIBLE
                            // Unlike the no-size branch below, a null product price here throws
                            // instead of falling back to 0.
                            price = (item.products?.price)!!
                        }

                    } else {
                        findViewById<AppCompatSpinner>(R.id.spinnerSize).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.textViewSize).visibility = View.VISIBLE
                        price = item?.products?.price ?: 0.0f
                    }

                    // Each add-on group contributes its price_adjustment and its name for the
                    // label. When the cart line has no choice stored for that group, it
                    // contributes 0 and an empty name.
                    var priceExtra = 0.0f
                    var priceExtraOne = 0.0f
                    var attributeRadioExtra = ""
                    var attributeRadioExtraOne = ""

                    if (item.products?.hasAddOnsAttribute() == true) {
                        val attributeExtra = item.products?.addOnsAttribute?.attribute_values
                        if (item.hasAddOnsAttribute() && !item.addOnsProductAttribute.isNullOrEmpty()) {

                            // The chosen add-on's price_adjustment is added to the per-unit price;
                            // one the product no longer lists adds nothing.
                            priceExtra =
                                attributeExtra?.getOrNull(attributeExtra.indexOfFirst { it.name == item.addOnsProductAttribute })?.price_adjustment ?: 0.0f
                            attributeRadioExtra = item.addOnsProductAttribute.toString()

                        }
                    }
                    if (item.products?.hasAddOnsOneAttribute() == true) {
                        val attributeExtraOne = item.products?.addOnsOneAttribute?.attribute_values
                        if (item.hasAddOnsOneAttribute() && !item.addOnsOneProductAttribute.isNullOrEmpty()) {

                            priceExtraOne =
                                attributeExtraOne?.getOrNull(attributeExtraOne.indexOfFirst { it.name == item.addOnsOneProductAttribute })?.price_adjustment ?: 0.0f
                            attributeRadioExtraOne = item.addOnsOneProductAttribute.toString()

                        }
                    }

                    // The label appears when either add-on name is non-empty. With only the first
                    // group chosen, for example Cheese, it reads "Add on's :- Cheese , ".
                    if (attributeRadioExtra.isNullOrEmpty() && attributeRadioExtraOne.isNullOrEmpty()) {
                        findViewById<AppCompatTextView>(R.id.textViewProductAttribute).visibility = View.GONE
                    }else{
                        findViewById<AppCompatTextView>(R.id.textViewProductAttribute).text = "Add on's :- " + attributeRadioExtra + " , " + attributeRadioExtraOne
                        findViewById<AppCompatTextView>(R.id.textViewProductAttribute).visibility = View.VISIBLE
                    }
                    // Example: a size cost of 200, add-ons of 30 and 20, and quantity 2 give (200
                    // + 30 + 20) × 2 = 500, shown as "INR 500.0" because the Float keeps its
                    // decimal.
                    var priceF = price + priceExtra + priceExtraOne
                    priceF *= item.quantity!!
                    findViewById<AppCompatTextView>(R.id.textViewPrice).text = "INR $priceF"
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cart_list_view, parent, false)
        )
    }

    /**
     * The position argument is not used; bind reads adapterPosition itself.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind()
    /**
     * This has the same effect as assigning positionClickLis directly. A later call replaces the
     * earlier callback.
     */
    fun setClickListener(positionClickLis: (item: ShoppingCarts, isDelete: Boolean, isAdd: Boolean, isRemove: Boolean, isSize: Boolean, sizeIndex: Int) -> Unit) {
        this.positionClickLis = positionClickLis
    }

}
