package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.a_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.dallavan.pool.ui.composable.ViaEmptyPage

internal object ComposableSingletonsPledgeRecordScreenKt1
    : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When the caller passed no change state for scope, ask the composer whether scope changed
        // and fold that answer into dirty before the skip check.
        if (changed and 0xe == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        // Skip only when the item scope is unchanged and the composer allows skipping
        if (dirty and 0x5b != 0x12 || !composer.skipping) {
            val modifier = a_2.e(
                scope,
                Modifier.Companion_2,
                0f,
                1,
                null,
            )
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                Alignment.Companion_2.topStart,
                false,
            )
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val modifier2 = ComposedModifierKt.materializeModifier(
                composer,
                modifier,
            )
            val factory = ComposeUiNode.Companion_2.constructor
            // Nodes are emitted through an Applier; any other applier is rejected before the node
            // tree is touched.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // Create the node on first composition; on recomposition reuse the existing node so
            // only the property writes below take effect.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updaterComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(
                updaterComposer,
                measurePolicy,
                ComposeUiNode.Companion_2.setMeasurePolicy,
            )
            Updater.set_impl_2(
                updaterComposer,
                localMap,
                ComposeUiNode.Companion_2.setResolvedCompositionLocals,
            )
            val block = ComposeUiNode.Companion_2.setCompositeKeyHash
            // The key hash is written to the node only when inserting or when it differs from the
            // remembered value, so unchanged recompositions skip the write.
            if (updaterComposer.inserting ||
                updaterComposer.rememberedValue() != compositeKeyHash
            ) {
                updaterComposer.updateRememberedValue(compositeKeyHash)
                updaterComposer.apply(
                    compositeKeyHash,
                    block,
                )
            }
            Updater.set_impl_2(
                updaterComposer,
                modifier2,
                ComposeUiNode.Companion_2.setModifier,
            )
            ViaEmptyPage(composer, 0)
            // Closes the node opened by startReusableNode; ViaEmptyPage is emitted as its child,
            // so it must stay between the two calls.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
