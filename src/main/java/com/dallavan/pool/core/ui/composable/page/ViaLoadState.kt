/*
 * Three load states a page switches on: Loading, Error and Success.
 */
package com.dallavan.pool.core.ui.composable.page

import androidx.annotation.Keep

// 枚举 加载状态
@Keep
enum class ViaLoadState {
    Loading,
    Error,
    Success,
    ;
}
