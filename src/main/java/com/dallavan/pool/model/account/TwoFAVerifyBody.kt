/*
 * Groups three mutable non-null Strings: business, verify_code and verify_type.
 */
package com.dallavan.pool.model.account

data class TwoFAVerifyBody(
    var business: String,
    var verify_code: String,
    var verify_type: String
)
