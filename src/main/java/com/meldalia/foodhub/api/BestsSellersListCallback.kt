package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.bestsellers.Bestsellers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BestsSellersListCallback(
    private val success: (it: Bestsellers?) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<Bestsellers> {
    override fun onResponse(call: Call<Bestsellers>, response: Response<Bestsellers>) {
        // Every HTTP status reaches success; for non-2xx responses body() is null, so the caller
        // receives null.
        success(response.body())
    }

    override fun onFailure(call: Call<Bestsellers>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
