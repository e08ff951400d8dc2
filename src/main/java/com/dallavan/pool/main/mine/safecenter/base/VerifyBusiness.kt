/*
 * Serializable enum whose constants each carry a lowercase business string.
 */
package com.dallavan.pool.main.mine.safecenter.base

import java.io.Serializable

enum class VerifyBusiness(val business: String) : Serializable {
    Login("login"),
    NONE("none")
}
