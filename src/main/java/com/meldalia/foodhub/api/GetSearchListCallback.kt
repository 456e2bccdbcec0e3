package com.meldalia.foodhub.api

import com.meldalia.foodhub.R
import com.meldalia.foodhub.model.search.SearchDto
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetSearchListCallback(
    private val success: (it: SearchDto) -> Unit,
    private val error: (string: String) -> Unit,
    private val handler: ApiHandler
) : Callback<SearchDto> {
    override fun onResponse(call: Call<SearchDto>, response: Response<SearchDto>) {
        val body = response.body()
        if (response.code() == 200 && body != null) {
            success(body)
        } else {
            error(response.errorBody()?.string() ?: handler.context.getString(R.string.error_msg))
        }
    }

    override fun onFailure(call: Call<SearchDto>, t: Throwable) {
        error(handler.context.getString(R.string.error_msg))
    }
}
