package com.meldalia.foodhub.api

/**
 * The given URL, or, when the system property foodhub.baseUrl is set, the same path on that
 * server (so one setting points every server call of the app at, for example, a local server).
 */
fun serverUrl(url: String): String {
    val base = System.getProperty("foodhub.baseUrl") ?: return url
    return base.trimEnd('/') + "/" + url.substringAfter("://").substringAfter('/', "")
}
