/*
 * Delivers a product details answer as ProductDetailsDto through ResultCallback's success and
 * error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.product.ProductDetailsDto

class ProductDetailsCallback(
    success: (it: ProductDetailsDto) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<ProductDetailsDto>(success, error, handler)
