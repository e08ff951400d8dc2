/*
 * Serializable enum pairing each constant with a lowercase forward string.
 */
package com.dallavan.pool.main.mine.safecenter.base

import java.io.Serializable

enum class Bind2FAForwardDef(val forward: String) : Serializable {

    MAIN("main"),

    BACK("back")
}
