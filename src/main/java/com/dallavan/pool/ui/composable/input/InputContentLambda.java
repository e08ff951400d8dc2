/*
 * Holds a full set of arguments for one ViaInput call, so the call can be made again later with
 * those same values and a fresh composer. Every field is final and set once in the constructor.
 * invoke reads all of them and passes them through, changing only changed by OR-ing in 1.
 */
package com.dallavan.pool.ui.composable.input;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputContentLambda implements Function2 {
    public final Modifier modifier;
    public final String value;
    public final Function1 onValueChange;
    public final String label;
    public final InputStyle style;
    public final InputState state;
    public final String placeholder;
    public final boolean enabled;
    public final String supportingText;
    public final boolean isError;
    public final Function0 onAction;
    /**
     * changed, changed1 and defaultBits are int bit sets handed back to ViaInput; only changed is
     * altered, and only in invoke.
     */
    public final int changed;
    public final int changed1;
    public final int defaultBits;

    public InputContentLambda(Modifier modifier, String value, Function1 onValueChange, String label, InputStyle style, InputState state, String placeholder, boolean enabled, String supportingText, boolean isError, Function0 onAction, int changed, int changed1, int defaultBits) {
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
        this.style = style;
        this.state = state;
        this.placeholder = placeholder;
        this.enabled = enabled;
        this.supportingText = supportingText;
        this.isError = isError;
        this.onAction = onAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composer, Object bits) {
        // The fields line up with ViaInput's eleven parameters; the restart sets the force bit.
        ViaInputKt.ViaInput(modifier, value, onValueChange, label, style, state, placeholder, enabled, supportingText, isError, onAction, (Composer) composer, changed | 1, changed1, defaultBits);
        return Unit.INSTANCE;
    }
}
