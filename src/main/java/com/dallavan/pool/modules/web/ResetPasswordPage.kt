/*
 * Reports whether a path is a reset page, such as /reset, /en/reset/ or /en-US/reset; a null path
 * gives false.
 */
package com.dallavan.pool.modules.web

import kotlin.text.Regex

private val RESET_PASSWORD_PATH = Regex("^(/[A-Za-z]{2}(-[A-Za-z]+)?)?/reset/?$")

fun isResetPasswordPath(path: String?): Boolean {
    if (path == null) return false
    return RESET_PASSWORD_PATH.matches(path)
}
