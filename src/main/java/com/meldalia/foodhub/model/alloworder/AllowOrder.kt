/*
 * The order-permission answer; both fields may be absent, and MainActivity then treats orders as
 * allowed.
 */
package com.meldalia.foodhub.model.alloworder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AllowOrder(
    @Expose @SerializedName("allow_order") val allowOrder: Boolean?,
    @Expose @SerializedName("message") val message: String?
)
