/*
 * Delivers a login answer as LoginDto through ResultCallback's success and error handling.
 */
package com.meldalia.foodhub.api

import com.meldalia.foodhub.model.login.LoginDto

class LoginCallback(
    success: (it: LoginDto) -> Unit,
    error: (string: String) -> Unit,
    handler: ApiHandler
) : ResultCallback<LoginDto>(success, error, handler)
