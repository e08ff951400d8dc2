/*
 * Holds a URL, a finish flag and a pool URL, each defaulting to empty or false.
 */
package com.dallavan.pool.modules.web

data class WebLoginRefresh(
    val url: String = "",
    val isFinish: Boolean = false,
    val poolUrl: String = "",
)
