/*
 * Passes a cart request's CartDto, possibly null, to success on status 200, and otherwise passes
 * error text to error.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.cart.CartDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartListCallback(
    private val success: (it: CartDto?) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<CartDto> {
    override fun onResponse(call: Call<CartDto>, response: Response<CartDto>) {
        if (response.code() == 200) {
            success(response.body())
        } else {
            // Error can receive null when the response has no error body.
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<CartDto>, t: Throwable) {
        // Cancellation is silent.
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
