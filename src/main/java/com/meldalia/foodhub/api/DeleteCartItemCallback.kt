/*
 * Reports a cart-item deletion: status 200 gives success the SignUpDto body, possibly null, and
 * any other status gives error the raw error body text.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.SignUpDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteCartItemCallback(
    private val success: (it: SignUpDto?) -> Unit,
    private val error: (string: String?) -> Unit,
    private val handler: ApiHandler
) : Callback<SignUpDto> {
    override fun onResponse(call: Call<SignUpDto>, response: Response<SignUpDto>) {
        if (response.code() == 200) {
            success(response.body())
        } else {
            // That text is null when no error body came back.
            error(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<SignUpDto>, t: Throwable) {
        if (!call.isCanceled) error(handler.context.getString(R.string.error_msg))
    }
}
