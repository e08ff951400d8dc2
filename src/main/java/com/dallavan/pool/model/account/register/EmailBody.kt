/*
 * Holds an email address with an optional token that defaults to null.
 */
package com.dallavan.pool.model.account.register

data class EmailBody(var email: String, var token: String? = null)
