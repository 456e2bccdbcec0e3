/*
 * Maps one tax-rate entry, whose JSON keys are capitalized.
 */
package com.meldalia.foodhub.model.cart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so absent keys stay null.
 */
data class CartTaxRates(

    @Expose
    @SerializedName("Rate")
    val rate: String?,

    @Expose
    @SerializedName("Value")
    val value: String?

)
