/*
 * Names the three load states that ViaLoadingPage switches its body on.
 */
package com.dallavan.pool.ui.composable.page

import androidx.annotation.Keep

@Keep
enum class ViaLoadState {
    Loading,
    Error,
    Success,
}
