/*
 * Plain mutable data holder for coin, business and an integer is_on value.
 */
package com.dallavan.pool.model.arithnotice

data class SwitchRemindBody(
    var coin: String,
    var business: String,
    var is_on: Int
)
