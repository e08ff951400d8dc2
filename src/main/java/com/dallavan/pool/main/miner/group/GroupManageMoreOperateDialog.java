/*
 * A small menu dialog offering update and delete for one list item. requestDatas reads the item's
 * "position" argument, with -1 as the default. Taps on either option go through onClick, which
 * dismisses the dialog and, unless the tap counts as a fast click, reports the position and the
 * tapped view to the OnOperateListener. Padding is 10dp on every side.
 */
package com.dallavan.pool.main.miner.group;

import android.os.Bundle;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class GroupManageMoreOperateDialog extends BaseDialog {
    /**
     * Stays -1 when the arguments are absent or lack "position", and that -1 is passed to the
     * listener as is.
     */
    private int position = -1;
    private OnOperateListener onOperateListener;
    private HashMap _$_findViewCache;

    static {
        new Companion(null);
    }

    /**
     * Both callbacks get the position given in the arguments and the option view that was tapped.
     */
    public interface OnOperateListener {
        void onUpdate(int position, View view);

        void onDelete(int position, View view);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * A null listener is allowed; taps then only dismiss the dialog.
     */
    public final void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = dialogConfig.right = DensityUtils.dp2px(getContext(), 10.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dp2px(getContext(), 10.0f);
        return dialogConfig;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_manage_more_operation;
    }

    /**
     * Dismisses before the fast-click check, so the dialog closes even when the callback is
     * skipped.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tx_update) {
            dismiss();
            if (!ClickUtils.isFastClick(view)) {
                if (this.onOperateListener != null) {
                    this.onOperateListener.onUpdate(this.position, view);
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.tx_delete) {
            dismiss();
            if (!ClickUtils.isFastClick(view)) {
                if (this.onOperateListener != null) {
                    this.onOperateListener.onDelete(this.position, view);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
        // Both options use this dialog as their click listener, so every tap goes through onClick.
        view.findViewById(R.id.tx_update).setOnClickListener(this);
        View deleteContainer = this.contentView;
        Intrinsics.checkNotNullExpressionValue(deleteContainer, "mContainerView");
        deleteContainer.findViewById(R.id.tx_delete).setOnClickListener(this);
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // With no arguments the position keeps its -1 default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Intrinsics.checkNotNullExpressionValue(arguments, "arguments?:return");
            this.position = arguments.getInt("position", -1);
        }
    }
}
