/*
 * Groups a token, an email address and a business string, all required.
 */
package com.dallavan.pool.model.email

data class GetEmailCodeBody(var token: String, var email: String, var business: String)
