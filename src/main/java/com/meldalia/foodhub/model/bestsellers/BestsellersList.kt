package com.meldalia.foodhub.model.bestsellers

import com.meldalia.foodhub.model.search.SearchResult

/** A bestseller has the shape of a search result: id, name, price and images. */
typealias BestsellersList = SearchResult
