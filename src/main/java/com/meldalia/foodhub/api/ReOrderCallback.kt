package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.SignUpDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReOrderCallback(
    private val success: (it: SignUpDto) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<SignUpDto> {
    override fun onResponse(call: Call<SignUpDto>, response: Response<SignUpDto>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<SignUpDto>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
