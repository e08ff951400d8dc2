/*
 * Input-field kind: Password, Edit or Amount, names kept by @Keep.
 */
package com.dallavan.pool.core.ui.composable.input

import androidx.annotation.Keep

/** 输入框样式 */



@Keep
enum class InputStyle {
    Password,
    Edit,
    Amount,
    ;



}
