/*
 * Serializable login verification payload whose property names, snake_case ones included, become
 * its serialized keys.
 */
package com.dallavan.pool.modules.login.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginVerifyBody(
    var `account`: String,
    var `verify_code`: String,
    var `verify_type`: String,
    var `token`: String,
)
