/*
 * Shows the dialog_wallet_operate layout with 10dp side padding and wires up only the tx_exchange
 * entry. A tap on it that passes the fast-click check dismisses the dialog and then passes the
 * view to operateListener, if one is set. The view cache is cleared when the view is destroyed.
 */
package com.dallavan.pool.main;

import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

public final class WalletMoreOperateDialog extends BaseDialog {
    private OnOperateListener operateListener;

    static {
        new Companion(null);
    }

    /**
     * Receives the tapped view so the caller can tell which entry was chosen.
     */
    public interface OnOperateListener {
        void onOperate(View view);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_wallet_operate;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig config = new DialogConfig();
        // Converts 10dp with the dialog's own context for both side insets.
        config.left = DensityUtils.dp2pxWithContext(getContext(), 10.0F);
        config.right = DensityUtils.dp2pxWithContext(getContext(), 10.0F);
        return config;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        this.contentView.findViewById(R.id.tx_exchange).setOnClickListener(this);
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
            if (viewId == R.id.tx_exchange) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }

                // The fast-click check returns before this point, so a throttled tap leaves the
                // dialog open. The dialog closes before the listener is called.
                this.dismiss();
                if (this.operateListener != null) {
                    this.operateListener.onOperate(view);
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private HashMap cachedViews;
    /**
     * Called from onDestroyView; it does nothing while the map is null.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }
}
