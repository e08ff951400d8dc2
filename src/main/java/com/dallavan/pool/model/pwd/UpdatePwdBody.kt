/*
 * Data class pairing mutable token and password strings, both required at construction.
 */
package com.dallavan.pool.model.pwd

data class UpdatePwdBody(var token: String, var password: String)
