package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a 200 answer's body to success; any other answer's error body (or, without one, the
 * generic error text) and a failed call's error text go to error.
 */
open class ResultCallback<T>(
    private val success: (it: T) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
