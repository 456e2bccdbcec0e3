/*
 * Describes an order to submit; every field is mutable and nullable, and most start from fixed
 * defaults such as store 1 and preset payment and shipping method names.
 */
package com.meldalia.foodhub.model.order.ordersend

import com.meldalia.foodhub.model.login.BillingAddress
import java.io.Serializable

data class Order(

    var billing_address: BillingAddress? = null,
    var cart_id: List<Int>? = null,
    var custom_values_xml: String? = "",
    var customer_currency_code: String? = "IN",
    var customer_id: Int? = null,
    var payment_method_system_name: String? = "Payments.CheckMoneyOrder",
    var pick_up_in_store: Boolean? = false,
    var shipping_address: BillingAddress? = null,
    var shipping_method: String? = "",
    var shipping_rate_computation_method_system_name: String? = "Shipping.FixedByWeightByTotal",
    var store_id: Int? = 1
) : Serializable
