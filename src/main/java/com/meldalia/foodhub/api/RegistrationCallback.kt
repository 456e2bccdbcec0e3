package com.meldalia.foodhub.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegistrationCallback(
    private val error: (JsonObject) -> Unit,
    private val success: (JsonObject) -> Unit
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (response.isSuccessful && response.code() == 200) {
            response.body()?.let { success(it) }
        } else {
            Gson().fromJson(response.errorBody()?.string(), JsonObject::class.java)?.let { error(it) }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Log.d("==================", "onfailuew " + Gson().toJson(t))
    }
}
