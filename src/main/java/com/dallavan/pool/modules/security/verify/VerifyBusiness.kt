/*
 * Business contexts for verification; Serializable so a value can travel as an intent extra.
 */
package com.dallavan.pool.modules.security.verify

import java.io.Serializable

enum class VerifyBusiness(val business: String) : Serializable {
    /**
     * 登录
     */
    Login("login"),
    NONE("none")
}
