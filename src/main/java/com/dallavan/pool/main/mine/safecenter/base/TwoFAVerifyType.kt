/*
 * Integer codes for three verification methods; no constant uses code 2.
 */
package com.dallavan.pool.main.mine.safecenter.base

enum class TwoFAVerifyType(val type: Int) {

    GOOGLE(0),

    SMS(1),

    EMAIL(3)
}
