/*
 * Shows placed orders in a RecyclerView, one row each, with the first product image, date, total,
 * number, status and a nested list of ordered items. ListAdapter diffs lists with OrderHisListDiff
 * and calls ViewHolder.bind, which reads its order by adapter position rather than by the position
 * argument. Item rows come from the constructor's layoutInflater and go into a container that is
 * emptied on every bind. Reorder and receipt taps share one callback whose Boolean tells them
 * apart, and taps do nothing until it is set.
 */
package com.meldalia.foodhub.ui.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meldalia.foodhub.R
import com.meldalia.foodhub.dateFormat
import com.meldalia.foodhub.diff.OrderHisListDiff
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.model.order.PlaceOrders
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_order_history_list_view.view.*

class OrderHistoreAdapter(var layoutInflater: LayoutInflater) :
    ListAdapter<PlaceOrders, OrderHistoreAdapter.ViewHolder>(OrderHisListDiff()) {

    // Null until setClickListener runs; taps before that are dropped by the safe call.
    var positionClickLis: ((PlaceOrders, Boolean) -> Unit)? = null

    // attachToRoot is false because RecyclerView attaches the row itself; the parent is still used
    // to resolve the row's layout params.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_history_list_view, parent, false)

        return ViewHolder(view)
    }

    // The position argument goes unused; bind looks up its own position.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    fun setClickListener(positionClickLis: (orders: PlaceOrders, isReorder: Boolean) -> Unit) {
        this.positionClickLis = positionClickLis
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val pos = adapterPosition
            // A holder no longer tied to an item, for example during removal, reports NO_POSITION,
            // and getItem would fail on it, so binding stops.
            if (pos == RecyclerView.NO_POSITION) return
            val orders = this@OrderHistoreAdapter.getItem(pos)
            itemView.let {
                // Only the first item's first image is shown; a row whose order has no items, or
                // whose first product has no image, shows none.
                Picasso.get()
                    .load(
                        orders.order_items?.firstOrNull()?.products?.images?.firstOrNull()?.src
                    )
                    .into(it.imageViewOrderHist)

                bindShoppingCarts(orders.order_items)

                it.textViewOrderDate.text =
                    dateFormat(orders.created_on_utc, itemView.context.getString(R.string.date_format))
                it.textViewOrderFinalPrice.text = it.resources.getString(
                    R.string.price_final, orders.order_total
                )
                it.textViewOrderId.text = itemView.context.getString(R.string.order_no, orders.id)

                it.textViewOrderStatus.text = orders.order_status
                // Only the exact, case-sensitive status Cancelled is shown in red; any other
                // value, such as cancelled or Delivered, is shown in green.
                if (orders.order_status.equals("Cancelled")) {
                    it.textViewOrderStatus.setTextColor(itemView.context.getColor(R.color.red))
                } else {
                    it.textViewOrderStatus.setTextColor(itemView.context.getColor(R.color.green))
                }

                // Listeners are set again on every bind, so they capture this row's current order
                // and not the one it showed before recycling; true marks a reorder, and false,
                // below, a receipt request.
                it.layoutReorder.setOnClickListener {
                    positionClickLis?.invoke(orders, true)
                }

                it.layoutReceiptLast.setOnClickListener {
                    positionClickLis?.invoke(orders, false)
                }

            }
        }

        /**
         * Adds one detail row per cart line, in list order, under layoutMenuItem.
         */
        private fun bindShoppingCarts(shoppingCarts: List<ShoppingCarts>?) {
            // A recycled row still holds item rows from its previous order, and clearing first
            // stops them piling up or staying for an order without items.
            itemView.layoutMenuItem.removeAllViews()
            if (shoppingCarts == null) return
            if (shoppingCarts.isEmpty()) return

            with(itemView.layoutMenuItem) {
                for (shoppingCart in shoppingCarts) {
                    // The row is inflated with no parent, so addView below gives each row the
                    // container's default layout params.
                    val detailsView = layoutInflater.inflate(
                        R.layout.item_order_history_details,
                        null
                    )
                    detailsView?.let { view ->
                        val itemName = view.findViewById<TextView>(R.id.textViewItemName)
                        // A line without products passes null to the TextView, which leaves the
                        // name empty.
                        itemName?.text = shoppingCart.products?.name

                        val textViewItemWeightVolume =
                            view.findViewById<TextView>(R.id.textViewItemWeightVolume)
                        textViewItemWeightVolume?.text = shoppingCart.quantity?.toString()

                        val textViewItemDis =
                            view.findViewById<TextView>(R.id.textViewItemDis)
                        // Both the product and the cart line must report the first add-on; a
                        // missing product counts as false.
                        val hasAddOnsAttribute =
                            (shoppingCart.products?.hasAddOnsAttribute() ?: false
                                    ) && shoppingCart.hasAddOnsAttribute()
                        var addOn1 = ""
                        if (hasAddOnsAttribute) {
                            val addOnsProductAttribute =
                                shoppingCart.addOnsProductAttribute
                            // A null or empty attribute keeps addOn1 empty, so it cannot bring up
                            // the add-on line on its own.
                            if (addOnsProductAttribute.isNullOrEmpty()) {
                                addOn1 = ""
                            } else {
                                addOn1 = shoppingCart.addOnsProductAttribute.toString()
                            }

                        }

                        var addOn2 = ""

                        // The elvis operator binds tighter than &&, so this reads as (product
                        // check ?: false) && cart check, the same rule as for the first add-on.
                        if (shoppingCart.products?.hasAddOnsOneAttribute()
                                ?: false && shoppingCart.hasAddOnsOneAttribute()
                        ) {
                            val addOnsOneProductAttribute =
                                shoppingCart.addOnsOneProductAttribute
                            if (!addOnsOneProductAttribute.isNullOrEmpty())

                                addOn2 = shoppingCart.addOnsOneProductAttribute.toString()
                        }

                        // The add-on line is shown only when at least one add-on is present
                        if (addOn1.isNotEmpty() || addOn2.isNotEmpty()) {
                            // Both parts are joined here; with addOn1 Cheese and addOn2 empty, the
                            // text reads Add on's :- Cheese , .
                            textViewItemDis?.text = "Add on's :- $addOn1 , $addOn2"
                            textViewItemDis?.visibility = View.VISIBLE
                        } else {
                            textViewItemDis?.visibility = View.GONE
                        }

                    }
                    this.addView(detailsView)
                }

            }
        }


    }
}
