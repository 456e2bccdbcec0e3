/*
 * Defines a Gson-mapped record whose fields describe a shopping-cart line, not a postal address:
 * its cart, product, quantity, entered price, rental window, timestamps and owning customer. The
 * nested product and customer objects are deserialized alongside it.
 */
package com.meldalia.foodhub.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.cart.CartProductAttributes
import com.meldalia.foodhub.model.product.ProductDetailsModel

data class Addresses(
    @SerializedName("cart_id") val cart_id: Int?,
    @Expose @SerializedName("product_attributes") val product_attributes: List<CartProductAttributes>?,
    @SerializedName("customer_entered_price") val customer_entered_price: Int?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("rental_start_date_utc") val rental_start_date_utc: String?,
    @SerializedName("rental_end_date_utc") val rental_end_date_utc: String?,
    @SerializedName("created_on_utc") val created_on_utc: String?,
    @SerializedName("updated_on_utc") val updated_on_utc: String?,
    @SerializedName("shopping_cart_type") val shopping_cart_type: String?,
    @SerializedName("product_id") val product_id: Int?,
    @SerializedName("product") val products: ProductDetailsModel?,
    @SerializedName("customer_id") val customer_id: Int?,
    @SerializedName("customer") val customer: Customer?,
    @SerializedName("id") val id: Int?
)
