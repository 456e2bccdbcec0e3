/*
 * Delivers a payment type answer as SignUpDto through ResultCallback's success and error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.login.SignUpDto

class SetPaymentTypeCallback(
    success: (it: SignUpDto) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<SignUpDto>(success, error, handler)
