/*
 * Delivers a wishlist answer as CartDto through ResultCallback's success and error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.cart.CartDto

class WishListCallback(
    success: (it: CartDto) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<CartDto>(success, error, handler)
