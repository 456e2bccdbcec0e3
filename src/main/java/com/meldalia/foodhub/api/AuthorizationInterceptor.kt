package com.meldalia.foodhub.api

import okhttp3.Interceptor
import okhttp3.Response

/** The app holds no token, so each request goes on as it is. */
class AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
