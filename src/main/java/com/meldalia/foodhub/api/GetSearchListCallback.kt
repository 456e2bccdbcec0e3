/*
 * Delivers a search answer as SearchDto through ResultCallback's success and error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.search.SearchDto

class GetSearchListCallback(
    success: (it: SearchDto) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<SearchDto>(success, error, handler)
