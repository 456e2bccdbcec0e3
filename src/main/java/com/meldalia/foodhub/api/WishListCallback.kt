package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.cart.CartDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishListCallback(
    private val success: (it: CartDto) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<CartDto> {
    override fun onResponse(call: Call<CartDto>, response: Response<CartDto>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<CartDto>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
