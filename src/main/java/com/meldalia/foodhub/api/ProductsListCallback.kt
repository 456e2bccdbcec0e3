/*
 * Delivers a product list answer as Product through ResultCallback's success and error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.product.Product

class ProductsListCallback(
    success: (it: Product) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<Product>(success, error, handler)
