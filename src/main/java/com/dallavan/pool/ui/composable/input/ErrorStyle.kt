/*
 * Names the three error styles an input can take, one being None.
 */
package com.dallavan.pool.ui.composable.input

import androidx.annotation.Keep

@Keep
enum class ErrorStyle {
    Error,
    Warning,
    None,
}
