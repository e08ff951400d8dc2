/*
 * Captures everything needed to confirm an account selection. When invoked as a no-argument Kotlin
 * function, it passes all six values unchanged to AccountSelectionBottomSheetKt.confirmSelection
 * and returns that call's result. The fields are fixed at construction, and the two lists are held
 * by reference, so changes made to them elsewhere show up in later invocations.
 */
package com.dallavan.pool.modules.wallet.detail;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AccountSelectionBottomSheetAction implements Function0 {
    public final boolean enabled;
    public final Function1 onSelect;
    public final List accounts;
    public final List selectedAccounts;
    public final ColumnScope scope;
    public final Context context;

    public AccountSelectionBottomSheetAction(
            boolean enabled, Function1 onSelect, List accounts, List selectedAccounts, ColumnScope scope, Context context) {
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.accounts = accounts;
        this.selectedAccounts = selectedAccounts;
        this.scope = scope;
        this.context = context;
    }

    /**
     * Each call re-runs confirmSelection with the same stored arguments; nothing is cached between
     * invocations.
     */
    @Override
    public final Object invoke() {
        return AccountSelectionBottomSheetKt.confirmSelection(this.enabled, this.onSelect, this.accounts, this.selectedAccounts, this.scope, this.context);
    }
}
