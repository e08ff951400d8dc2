/*
 * Shows a two-entry menu, set coins and account manage, built by newInstance with an empty
 * argument bundle. The caller registers an OnOperateClickListener, and each entry's click calls
 * the matching method. Unlike the other dialogs here, it dismisses itself before the fast-click
 * check. A throttled tap therefore still closes the menu, but no callback is fired.
 */
package com.dallavan.pool.main.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MoreOperateDialog extends BaseDialog {

    /**
     * Has one callback per menu entry, each receiving the tapped view.
     */
    public interface OnOperateClickListener {
        void onSetCoinsClick(View view);

        void onAccountManageClick(View view);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final MoreOperateDialog newInstance() {
            MoreOperateDialog fragment = new MoreOperateDialog();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
    public static final Companion Companion = new Companion(null);

    /**
     * The form the Kotlin screens call (MoreOperateDialog.newInstance()).
     */
    public static MoreOperateDialog newInstance() {
        // Delegates to the Companion, so the dialog gets an empty argument bundle.
        return Companion.newInstance();
    }

    public final void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        // Throws on null, so this setter cannot clear a listener once one is set.
        Intrinsics.checkNotNullParameter(onOperateClickListener, "onOperateClickListener");
        this.operateListener = onOperateClickListener;
    }

    /**
     * Null until setOnOperateClickListener is called; until then taps only dismiss the menu.
     */
    private OnOperateClickListener operateListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_more_operate;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig config = new DialogConfig();
        config.left = DensityUtils.dp2pxWithContext(getContext(), 10.0F);
        config.right = DensityUtils.dp2pxWithContext(getContext(), 10.0F);
        return config;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        TextView tvSetCoins = this.contentView.findViewById(R.id.tx_set_coins);
        tvSetCoins.setOnClickListener(this);
        TextView tvAccountManage = this.contentView.findViewById(R.id.tx_account_manage);
        tvAccountManage.setOnClickListener(this);
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // A dialog made by newInstance has no "position" key, so getInt returns the default -1.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }

        int position = arguments.getInt("position", -1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null) {
            if (viewId == R.id.tx_set_coins) {
                // Dismissing comes before the throttle check, so a fast repeat tap closes the menu
                // without calling onSetCoinsClick.
                this.dismiss();
                if (ClickUtils.isFastClick(view)) {
                    return;
                }

                if (this.operateListener != null) {
                    this.operateListener.onSetCoinsClick(view);
                }
            }
        }

        // The second id is checked separately; a fast-click return in the first branch also skips
        // this check.
        if (viewId != null) {
            if (viewId == R.id.tx_account_manage) {
                this.dismiss();
                if (ClickUtils.isFastClick(view)) {
                    return;
                }

                if (this.operateListener != null) {
                    this.operateListener.onAccountManageClick(view);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        _$_clearFindViewByIdCache();
    }
    private HashMap cachedViews;
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }
}
