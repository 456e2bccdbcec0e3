/*
 * The login answer; when customer is null, WelcomeActivity stays on its screen.
 */
package com.meldalia.foodhub.model.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginDto(
    @Expose @SerializedName("customer") val customer: Customer?
)
