package com.dallavan.pool.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dallavan.pool.R

/**
 * Shared composable lambdas of the info bottom sheet composables.
 */
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$InfoBottomSheetKt` {
    // Empty item content.
    internal var `lambda$_1574626095`: @Composable () -> Unit = {}
        private set

    /**
     * Unlike the custom sheet, no modifier is passed, only the title, a dismiss handler that does
     * nothing, and the empty item.
     */
    internal var `lambda$_1837081808`: @Composable () -> Unit = {
        val title = stringResource(R.string.a_valid_wallet_address_is)
        val onDismiss = {}
        val item = `lambda$_1574626095`
        CommonContent(title, onDismiss, item)
    }
        /**
         * Private setter keeps both lambdas fixed to this object.
         */
        private set
}
