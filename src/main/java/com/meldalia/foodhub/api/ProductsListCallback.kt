package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.product.Product
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductsListCallback(
    private val success: (it: Product) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<Product> {
    override fun onResponse(call: Call<Product>, response: Response<Product>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<Product>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
