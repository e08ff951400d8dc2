package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.bean.RepaymentDetailItem
import com.dallavan.pool.ui.theme.ColorKt
import kotlin.jvm.functions.Function3

/**
 * List footer with a full-width, centered text; tapping the text retries the repayment list's
 * failed loads.
 */
class RepaymentFooterContent(private val repaymentLazyPagingItems: LazyPagingItems<RepaymentDetailItem>) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        LazyItemScope: LazyItemScope,
        composer: Composer,
        i: Int
    ) {
        // Skips only when the caller reports no change and the composer allows skipping; the
        // captured list is the footer's only input.
        if (i and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val companion = Modifier.Companion
        val modifier = companion
            .fillMaxWidth()
            .padding(16.dp)
        val center = Alignment.Companion.Center
        val repaymentItems = repaymentLazyPagingItems
        val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
        val companion1 = ComposeUiNode.Companion
        val constructor = companion1.Constructor
        // The box node can attach only under a UI applier; any other applier fails here before a
        // node exists.
        if (composer.applier !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        // Emit the centered box node that hosts the retry text
        composer.startReusableNode()
        // A node is created on first insertion; on recomposition the existing node is reused and
        // only updated.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(policy, companion1.SetMeasurePolicy)
        updater.set(currentCompositionLocalMap, companion1.SetResolvedCompositionLocals)
        val setCompositeKeyHash = companion1.SetCompositeKeyHash
        // The key hash is written to the node only on insertion or when it differs from the
        // remembered value, so unchanged recompositions skip that update.
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            composer.updateRememberedValue(currentCompositeKeyHash)
            composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
        }
        updater.set(modifier1, companion1.SetModifier)
        // Padding comes before clickable, so the 6 dp margin lies outside the tappable area.
        val modifier2 = companion
            .padding(6.dp)
            .clickable { retryRepaymentList(repaymentItems) }
        val text = StringResources_androidKt.stringResource(2131886859, composer, 0)
        val fontSize = 16.sp
        Text(
            text, modifier2,
            ColorKt.getGray02(MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`), composer, 0),
            fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056
        )
        // Closes the node opened by startReusableNode; the two calls must stay paired.
        composer.endNode()
    }

    /**
     * Retries only the loads that failed, keeping pages already loaded; refresh would reload the
     * whole list.
     */
    private fun retryRepaymentList(repaymentList: LazyPagingItems<RepaymentDetailItem>) {
        repaymentList.retry()
    }
}
