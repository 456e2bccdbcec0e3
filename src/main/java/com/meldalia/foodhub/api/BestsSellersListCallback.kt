/*
 * Passes a Bestsellers result, which may be null, to success, and gives error a non-null message
 * in every path, falling back to the error_msg string resource.
 */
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
        // A 200 reaches success; any other status hands its error body, or the generic error text,
        // to error.
        if (response.code() == 200) {
            // A 200 with no body reaches success as null.
            success(response.body())
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<Bestsellers>, t: Throwable) {
        // A canceled call reaches neither lambda.
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
