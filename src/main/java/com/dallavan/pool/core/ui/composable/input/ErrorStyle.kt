/*
 * Input-field error look: Error, Warning or None, names kept by @Keep.
 */
package com.dallavan.pool.core.ui.composable.input

import androidx.annotation.Keep

/** 输入框错误样式 */

@Keep
enum class ErrorStyle {
    Error,
    Warning,
    None,
    ;

}
