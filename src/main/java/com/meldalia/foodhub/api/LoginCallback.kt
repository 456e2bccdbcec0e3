package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.login.LoginDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(
    private val success: (it: LoginDto) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<LoginDto> {
    override fun onResponse(call: Call<LoginDto>, response: Response<LoginDto>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<LoginDto>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
