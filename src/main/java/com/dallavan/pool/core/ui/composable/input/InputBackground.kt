/*
 * Input-field background: Gray or None, names kept by @Keep during shrinking.
 */
package com.dallavan.pool.core.ui.composable.input

import androidx.annotation.Keep

/** 输入框的背景色样式 */

@Keep
enum class InputBackground {
    Gray,
    None,
    ;

}
