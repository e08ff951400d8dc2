/*
 * Three kinds of input field; @Keep guards these names against shrinking.
 */
package com.dallavan.pool.ui.composable.input

import androidx.annotation.Keep

@Keep
enum class InputStyle() {
    Password,
    Edit,
    Amount,
}
