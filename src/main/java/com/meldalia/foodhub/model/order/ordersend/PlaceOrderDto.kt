/*
 * Wraps one Order in an outer object; the order stays null until set.
 */
package com.meldalia.foodhub.model.order.ordersend

import java.io.Serializable

data class PlaceOrderDto(
    var order: Order? = null
) : Serializable
