/*
 * Confirmation dialog whose confirm button, after a fast-click filter, dismisses the dialog and
 * then runs the callback given to setOnConfirmClickListener. That callback must be set before the
 * user can confirm.
 */
package com.dallavan.pool.main.setting;

import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LogOutDialog extends BaseDialog {
    private HashMap cachedViews;
    /**
     * Callback for the confirm button; it is read through getConfirmClickListener, which throws
     * while it is null.
     */
    private Function1<? super View, Unit> confirmClickListener;

    public final void setOnConfirmClickListener(Function1<? super View, Unit> listener) {
        this.confirmClickListener = listener;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493037;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // 8 dp on each side, converted to pixels; top and bottom keep the DialogConfig defaults.
        dialogConfig.left = DensityUtils.dp2px(8.0f);
        dialogConfig.right = DensityUtils.dp2px(8.0f);
        return dialogConfig;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        this.contentView.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Quick repeat taps are ignored; the dialog is dismissed before the callback runs.
                if (!ClickUtils.isFastClick(it)) {
                    LogOutDialog.this.dismiss();
                    LogOutDialog.getConfirmClickListener(LogOutDialog.this).invoke(it);
                }
            }
        });
    }

    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    public static final Function1 getConfirmClickListener(LogOutDialog dialog) {
        if (dialog.confirmClickListener != null) {
            return dialog.confirmClickListener;
        }
        // Throws Kotlin's UninitializedPropertyAccessException naming mOnConfirmClickListener; the
        // throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mOnConfirmClickListener");
        throw null;
    }
}
