/*
 * Holds the addresses array of a customer-address answer, each entry read as a BillingAddress.
 */
package com.meldalia.foodhub.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.meldalia.foodhub.model.login.BillingAddress

data class CustomerAddressDto(
    @Expose @SerializedName("addresses") var addresses: List<BillingAddress>
)
