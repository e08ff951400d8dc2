/*
 * Holds one shared composable lambda that shows ModifyPayModeDialog with fixed inputs: a
 * remembered state starting at true, a pay mode of 0, and callbacks that do nothing. Each
 * remembered value is created on first composition and then reused, so recompositions keep the
 * same state object and callback instances.
 */
package com.dallavan.pool.modules.assets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ModifyPayModeDialogKt {
    public static final ComposableSingletons$ModifyPayModeDialogKt INSTANCE = new ComposableSingletons$ModifyPayModeDialogKt();

    /**
     * Wrapped once during class initialisation, so every caller gets this same composable instance
     * instead of a new lambda each time.
     */
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(986024197, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            invoke(composer, changed.intValue());
            return Unit.INSTANCE;
        }

        public void invoke(Composer composer, int changed) {
            // When the change flags masked with 0xb equal 2 and the composer allows skipping,
            // nothing is re-emitted and the earlier output stays.
            if ((changed & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Each remember block uses its own group key, which keeps the three remembered
                // slots apart and in a fixed order across recompositions.
                composer.startReplaceGroup(663713910);
                Object rememberedState = composer.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                // The Empty sentinel marks a slot never filled, so the state is built only on
                // first composition.
                if (rememberedState == companion.getEmpty()) {
                    rememberedState = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
                    composer.updateRememberedValue(rememberedState);
                }
                MutableState mutableState = (MutableState) rememberedState;
                composer.endReplaceGroup();
                composer.startReplaceGroup(663719927);
                Object rememberedDismiss = composer.rememberedValue();
                if (rememberedDismiss == companion.getEmpty()) {
                    // A do-nothing dismiss callback, remembered so the dialog receives the same
                    // instance on each pass.
                    rememberedDismiss = (Function0<Unit>) () -> Unit.INSTANCE;
                    composer.updateRememberedValue(rememberedDismiss);
                }
                Function0 onDismiss = (Function0) rememberedDismiss;
                composer.endReplaceGroup();
                composer.startReplaceGroup(663720983);
                Object rememberedSelect = composer.rememberedValue();
                if (rememberedSelect == companion.getEmpty()) {
                    // The selected mode is ignored.
                    rememberedSelect = (Function1<Integer, Unit>) mode -> Unit.INSTANCE;
                    composer.updateRememberedValue(rememberedSelect);
                }
                Function1 onSelect = (Function1) rememberedSelect;
                composer.endReplaceGroup();
                ModifyPayModeDialogKt.ModifyPayModeDialog(mutableState, 0, onDismiss, onSelect, composer, 3510);
            }
        }
    });

    /**
     * Returns the shared lambda_1 field.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$app_googlePlayRelease() {
        return lambda_1;
    }
}
