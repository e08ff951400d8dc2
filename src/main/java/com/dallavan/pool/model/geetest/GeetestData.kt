/*
 * Holds captcha setup values; every property has a default, so none is required.
 */
package com.dallavan.pool.model.geetest

data class GeetestData(
    val offline: Boolean = false,
    val gt: String = "",
    val challenge: String = "",
    val new_captcha: Boolean = false,
)
