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

internal object ComposableSingletonsPledgeRecordScreenKt2
    : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // Without change state from the caller for scope, the composer is asked directly and the
        // result is merged into dirty.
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
            // Only an Applier can receive emitted nodes; anything else is rejected before the node
            // is started.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // First composition creates the box node; later passes reuse it, and the setters below
            // update only what changed.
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
            // Skip rewriting the key hash when the node already holds the same value and this is
            // not an insert.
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
            // Ends the node begun by startReusableNode; ViaEmptyPage must be emitted before this
            // call to become the box's child.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
