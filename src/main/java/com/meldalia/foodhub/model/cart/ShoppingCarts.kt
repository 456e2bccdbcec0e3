/*
 * Holds one shopping cart entry that Gson maps from JSON, keyed by the snake_case names in
 * @SerializedName, and that can be passed around as Serializable. Attribute values are read from
 * product_attributes by exact attribute name.
 */
package com.meldalia.foodhub.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.login.Customer
import com.meldalia.foodhub.model.product.ProductDetailsModel
import java.io.Serializable

/**
 * Every field is nullable, so a key missing from the JSON leaves its field null; quantity is var
 * and can be changed in place.
 */
data class ShoppingCarts (
    @SerializedName("cart_id")
    val cart_id: Int?,

    @field:Expose
    @SerializedName("product_attributes")
    val product_attributes: List<CartProductAttributes>?,

    @SerializedName("customer_entered_price")
    val customer_entered_price: Int?,

    @SerializedName("quantity")
    var quantity: Int?,

    @SerializedName("rental_start_date_utc")
    val rental_start_date_utc: String?,

    @SerializedName("rental_end_date_utc")
    val rental_end_date_utc: String?,

    @SerializedName("created_on_utc")
    val created_on_utc: String?,

    @SerializedName("updated_on_utc")
    val updated_on_utc: String?,

    @SerializedName("shopping_cart_type")
    val shopping_cart_type: String?,

    @SerializedName("product_id")
    val product_id: Int?,

    @SerializedName("product")
    val products: ProductDetailsModel?,

    @SerializedName("customer_id")
    val customer_id: Int?,

    @SerializedName("customer")
    val customer: Customer?,

    @SerializedName("id")
    val id: Int?
): Serializable {
    // Each of these only checks whether any product attributes are present
    fun hasSizeAttribute(): Boolean {
        // Comparing with true turns a null list into false rather than null.
        return product_attributes?.isNotEmpty() == true
    }

    fun hasAddOnsAttribute(): Boolean {
        return product_attributes?.isNotEmpty() == true
    }

    fun hasAddOnsOneAttribute(): Boolean {
        return product_attributes?.isNotEmpty() == true
    }

    // Helper functions to get specific attribute values
    val sizeProductAttribute: String? get() {
        // The match is exact and case-sensitive, and the first match wins; for [Size=Large] this
        // yields "Large", and a null list or no match yields null.
        return product_attributes?.find { it.attribute_name == "Size" }?.attribute_value
    }

    val addOnsProductAttribute: String? get() {
        return product_attributes?.find { it.attribute_name == "Add On's" }?.attribute_value
    }

    val addOnsOneProductAttribute: String? get() {
        // "Add On's1" is its own name, so an "Add On's" entry does not match here.
        return product_attributes?.find { it.attribute_name == "Add On's1" }?.attribute_value
    }

}
