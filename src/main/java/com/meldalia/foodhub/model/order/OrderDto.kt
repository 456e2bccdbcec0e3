/*
 * Holds the orders list read by Gson and splits it by each order's status string, recomputing both
 * views on every access.
 */
package com.meldalia.foodhub.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderDto(
    @Expose
    @SerializedName("orders")
    val orders: List<PlaceOrders>?
) : Serializable {

    val upcomingOrderList: List<PlaceOrders>?
        get() = orders?.filter { it.order_status == "Pending" || it.order_status == "Processing" }


    /**
     * Statuses other than the four matched values appear in neither list, and a null orders list
     * yields null for both.
     */
    val historyOrderList: List<PlaceOrders>?
        get() = orders?.filter {
            it.order_status == "Complete" || it.order_status == "Cancelled"
        }
}
