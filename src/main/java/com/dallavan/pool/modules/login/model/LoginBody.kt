/*
 * Serializable request body that carries an account and password for login.
 */
package com.dallavan.pool.modules.login.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginBody(
    var `account`: String,
    var `password`: String,
)
