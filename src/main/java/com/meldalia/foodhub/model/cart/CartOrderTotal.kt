/*
 * Receives the cart's order-totals block from JSON through Gson, with one property for each key
 * named in SerializedName.
 */
package com.meldalia.foodhub.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Money amounts arrive as strings and are kept unparsed, while the reward-point counts are Int.
 * The first twelve properties are nullable, but the last five are not. Gson fills fields
 * reflectively and skips Kotlin's null checks, so a missing key there still yields null for a
 * String or 0 for an Int, and the String case fails only when read.
 */
data class CartOrderTotal(

    @Expose
    @SerializedName("is_editable")
    val is_editable : Boolean?,

    @Expose
    @SerializedName("sub_total")
    val sub_total : String?,

    @Expose
    @SerializedName("sub_total_discount")
    val sub_total_discount : String?,

    @Expose
    @SerializedName("shipping")
    val shipping: String?,

    @Expose
    @SerializedName("requires_shipping")
    val requires_shipping: Boolean?,

    @Expose
    @SerializedName("selected_shipping_method")
    val selected_shipping_method: String?,

    @Expose
    @SerializedName("hide_shipping_total")
    val hide_shipping_total: String?,

    @Expose
    @SerializedName("payment_method_additional_fee")
    val payment_method_additional_fee: String?,

    @Expose
    @SerializedName("tax")
    val tax: String?,

    @Expose
    @SerializedName("tax_rates")
    val tax_rates : MutableList<CartTaxRates>?,

    @Expose
    @SerializedName("display_tax")
    val display_tax : Boolean?,

    @Expose
    @SerializedName("display_tax_rates")
    val display_tax_rates : Boolean?,

    @Expose
    @SerializedName("order_total_discount")
    val order_total_discount: String,

    @Expose
    @SerializedName("redeemed_reward_points")
    val redeemed_reward_points: Int,

    @Expose
    @SerializedName("redeemed_reward_points_amount")
    val redeemed_reward_points_amount : String,

    @Expose
    @SerializedName("will_earn_reward_points")
    val will_earn_reward_points: Int,

    @Expose
    @SerializedName("order_total")
    val order_total : String

)
