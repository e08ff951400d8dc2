/*
 * Groups three nullable strings with no defaults, so callers must pass each one, even as null.
 */
package com.dallavan.pool.model.pwd

data class Verify4UpdatePwdBody(
    var password: String?,
    var verify_code: String?,
    var verify_type: String?
)
