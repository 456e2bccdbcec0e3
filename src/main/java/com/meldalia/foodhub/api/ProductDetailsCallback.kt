package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.product.ProductDetailsDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailsCallback(
    private val success: (it: ProductDetailsDto) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<ProductDetailsDto> {
    override fun onResponse(call: Call<ProductDetailsDto>, response: Response<ProductDetailsDto>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<ProductDetailsDto>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
