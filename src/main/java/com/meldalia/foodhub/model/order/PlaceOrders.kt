/*
 * Holds one order as a flat record whose properties match the snake_case keys of an order JSON
 * object, so Gson can read or write it by reflection. Each key is named with SerializedName and
 * marked with Expose, so the fields stay in the JSON even when Gson is built to skip unexposed
 * fields. Amounts, tax figures and status text sit beside the nested customer, the billing and
 * shipping addresses and the list of order lines. Timestamps and flags such as pick_up_in_store
 * and reward_points_were_added are kept as strings, as they arrive.
 */
package com.meldalia.foodhub.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.cart.ShoppingCarts
import com.meldalia.foodhub.model.login.BillingAddress
import com.meldalia.foodhub.model.login.Customer
import java.io.Serializable

/**
 * Each property is a val, so a changed order is made with copy(), and equals and hashCode compare
 * every property, including the order_items list. Gson fills fields by reflection and does not run
 * Kotlin's null checks, so a key missing from the JSON can leave a non-null property such as
 * order_guid or order_items null at runtime. Only shipping_method, customer, customer_id and both
 * addresses are declared nullable. Money fields mix types: order_tax, order_discount and
 * refunded_amount are Float, the other amounts Double. Java serialization succeeds only if the
 * nested Customer, BillingAddress and ShoppingCarts objects are serializable too.
 */
data class PlaceOrders(@SerializedName("order_guid")
                       @Expose
                       val order_guid: String,
                       @SerializedName("store_id")
                       @Expose
                       val store_id: Int,
                       @SerializedName("pick_up_in_store")
                       @Expose
                       val pick_up_in_store: String,
                       @SerializedName("payment_method_system_name")
                       @Expose
                       val payment_method_system_name: String,
                       @SerializedName("customer_currency_code")
                       @Expose
                       val customer_currency_code: String,
                       @SerializedName("currency_rate")
                       @Expose
                       val currency_rate: Double,
                       @SerializedName("customer_tax_display_type_id")
                       @Expose
                       val customer_tax_display_type_id: Int,
                       @SerializedName("order_subtotal_incl_tax")
                       @Expose
                       val order_subtotal_incl_tax: Double,
                       @SerializedName("order_subtotal_excl_tax")
                       @Expose
                       val order_subtotal_excl_tax: Double,
                       @SerializedName("order_sub_total_discount_incl_tax")
                       @Expose
                       val order_sub_total_discount_incl_tax: Double,
                       @SerializedName("order_sub_total_discount_excl_tax")
                       @Expose
                       val order_sub_total_discount_excl_tax: Double,
                       @SerializedName("order_shipping_incl_tax")
                       @Expose
                       val order_shipping_incl_tax: Double,
                       @SerializedName("order_shipping_excl_tax")
                       @Expose
                       val order_shipping_excl_tax: Double,
                       @SerializedName("payment_method_additional_fee_incl_tax")
                       @Expose
                       val payment_method_additional_fee_incl_tax: Double,
                       @SerializedName("payment_method_additional_fee_excl_tax")
                       @Expose
                       val payment_method_additional_fee_excl_tax: Double,
                       @SerializedName("tax_rates")
                       @Expose
                       val tax_rates: String,
                       @SerializedName("order_tax")
                       @Expose
                       val order_tax: Float,
                       @SerializedName("order_discount")
                       @Expose
                       val order_discount: Float,
                       @SerializedName("order_total")
                       @Expose
                       val order_total: Double,
                       @SerializedName("refunded_amount")
                       @Expose
                       val refunded_amount: Float,
                       @SerializedName("reward_points_were_added")
                       @Expose
                       val reward_points_were_added: String,
                       @SerializedName("checkout_attribute_description")
                       @Expose
                       val checkout_attribute_description: String,
                       @SerializedName("customer_language_id")
                       @Expose
                       val customer_language_id: Int,
                       @SerializedName("affiliate_id")
                       @Expose
                       val affiliate_id: Int,
                       @SerializedName("customer_ip")
                       @Expose
                       val customer_ip: String,
                       @SerializedName("authorization_transaction_id")
                       @Expose
                       val authorization_transaction_id: String,
                       @SerializedName("authorization_transaction_code")
                       @Expose
                       val authorization_transaction_code: String,
                       @SerializedName("authorization_transaction_result")
                       @Expose
                       val authorization_transaction_result: String,
                       @SerializedName("capture_transaction_id")
                       @Expose
                       val capture_transaction_id: String,
                       @SerializedName("capture_transaction_result")
                       @Expose
                       val capture_transaction_result: String,
                       @SerializedName("subscription_transaction_id")
                       @Expose
                       val subscription_transaction_id: String,
                       @SerializedName("paid_date_utc")
                       @Expose
                       val paid_date_utc: String,
                       @SerializedName("shipping_method")
                       @Expose
                       val shipping_method: String?,
                       @SerializedName("shipping_rate_computation_method_system_name")
                       @Expose
                       val shipping_rate_computation_method_system_name: String,
                       @SerializedName("custom_values_xml")
                       @Expose
                       val custom_values_xml: String,
                       @SerializedName("deleted")
                       @Expose
                       val deleted: Boolean,
                       @SerializedName("created_on_utc")
                       @Expose
                       val created_on_utc: String,
                       @SerializedName("customer")
                       @Expose
                       val customer: Customer?,
                       @SerializedName("customer_id")
                       @Expose
                       val customer_id: Int?,
                       @SerializedName("billing_address")
                       @Expose
                       val billing_address: BillingAddress?,
                       @SerializedName("shipping_address")
                       @Expose
                       val shipping_address: BillingAddress?,
                       @SerializedName("order_items")
                       @Expose
                       val order_items: List<ShoppingCarts>,
                       @SerializedName("order_status")
                       @Expose
                       val order_status: String,
                       @SerializedName("payment_status")
                       @Expose
                       val payment_status: String,
                       @SerializedName("shipping_status")
                       @Expose
                       val shipping_status: String,
                       @SerializedName("customer_tax_display_type")
                       @Expose
                       val customer_tax_display_type: String,
                       @SerializedName("id")
                       @Expose
                       val id: Int
) : Serializable
