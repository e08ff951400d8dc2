package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.bean.RepaymentDetailItem
import com.dallavan.pool.ui.composable.ViaDivider
import kotlin.jvm.functions.Function4

/**
 * One repayment row followed by a divider, looked up by index in the paged list.
 */
class RepaymentItemContent(private val repaymentLazyPagingItems: LazyPagingItems<RepaymentDetailItem>) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        LazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // When the caller left the index bits (mask 112) unset, record 32 if the index changed and
        // 16 if not.
        if (changed and 112 == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Skip when the index is unchanged since the last composition
        if (changed and 721 == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val repaymentItem = repaymentLazyPagingItems[index]
        // The item is null while its page is still loading; then neither the row nor the divider
        // is drawn.
        if (repaymentItem != null) {
            RepaymentDetailsItem(repaymentItem, composer, 0)
            ViaDivider(null, 0L, 0f, composer, 0, 7)
        }
    }

}
