package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddToWishListCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (JsonObject) -> Unit
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Only status 200 reaches success; a 200 with no body calls neither lambda.
        if (response.isSuccessful && response.code() == 200) {
            run {
                response.body()?.let {
                    success(it)
                }
            }
        } else {
            val gson = Gson()
            val order: JsonObject =
                gson.fromJson(response.errorBody()?.string(), JsonObject::class.java)
            error(order)

        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // The Throwable is round-tripped through Gson so transport failures reach the same
        // JsonObject error lambda as HTTP errors.
        val order: JsonObject =
            Gson().fromJson(Gson().toJson(t), JsonObject::class.java)
        error(order)

        Log.d("==================", "onfailuew " + Gson().toJson(t))

    }
}
