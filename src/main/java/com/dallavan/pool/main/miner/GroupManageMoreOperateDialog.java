/*
 * A popup offering update and delete for one item, whose position arrives in the "position"
 * argument. Both text views send their clicks to onClick. It dismisses the dialog, then drops the
 * tap if ClickUtils.isFastClick flags it, and otherwise calls the matching OnOperateListener
 * method with the stored position. Set the listener before the user can tap, or the dialog closes
 * without any callback.
 */
package com.dallavan.pool.main.miner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

public final class GroupManageMoreOperateDialog extends BaseDialog {
    /**
     * Stays -1 until initData reads the argument. It also stays -1 when there is no arguments
     * bundle or no "position" key, and -1 is then passed to the listener as it is.
     */
    private int position = -1;
    private OnOperateListener listener;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }
    }

    public interface OnOperateListener {
        void onUpdate(int position, View view);

        void onDelete(int position, View view);
    }

    @Override
    protected int getLayoutId() {
        return 2131493069;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) mContainerView.findViewById(R.id.tx_update)).setOnClickListener(this);
        ((TextView) mContainerView.findViewById(R.id.tx_delete)).setOnClickListener(this);
    }

    @Override
    protected DialogConfig getDialogConfig() {
        DialogConfig config = new DialogConfig();
        // Adds 10 dp of margin on each side, converted to pixels for the current screen density.
        config.right = DensityUtils.dp2px(getContext(), 10.0f);
        config.left = DensityUtils.dp2px(getContext(), 10.0f);
        return config;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        position = arguments.getInt("position", -1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Integer id = null;
        if (view != null) {
            id = view.getId();
        }

        // A null view or any id other than update or delete returns after the base handling, with
        // no dismissal.
        if (id == null || id != R.id.tx_update) {
            if (id == null || id != R.id.tx_delete) {
                return;
            }

            // Dismissal comes before the fast-click check. So a tap that is filtered out still
            // closes the dialog but sends no callback.
            this.dismiss();
            if (ClickUtils.isFastClick(view)) {
                return;
            }

            if (listener != null) {
                listener.onDelete(position, view);
            }
            return;
        }
        this.dismiss();
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        if (listener != null) {
            listener.onUpdate(position, view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the view cache when the view hierarchy is torn down.
        clearCache();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    static {
        new Companion();
    }
}
