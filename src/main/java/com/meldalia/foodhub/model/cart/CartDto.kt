/*
 * Gson target for the cart response, pairing the shopping-cart list with one order-totals object.
 */
package com.meldalia.foodhub.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CartDto(

    @Expose
    @SerializedName("shopping_carts")
    val shoppingCarts: MutableList<ShoppingCarts>,

    @Expose
    @SerializedName("order_total")
    val order_total : CartOrderTotal

)
