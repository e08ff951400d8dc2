/*
 * Shows a two-option popup whose option texts each dismiss the dialog and then call back into an
 * optional OnOperateClickListener. The host creates it through Factory.newInstance and sets the
 * listener. registerListener routes both option views to this class's onClick, which maps the
 * tapped view id to onFirstClick or onSecondClick. Rapid repeat taps are filtered through
 * ClickUtils.isFastClick before anything is dismissed.
 */
package com.dallavan.pool.main.home.contract;

import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

public final class MoreOperateDialog extends BaseDialog {
    private OnOperateClickListener operateListener;

    public static final Factory factory = new Factory();

    @Override
    protected int getContentLayoutId() {
        return 2131493025;
    }

    @Override
    protected DialogConfig getPadding() {
        // Only horizontal insets are set: 10dp on each side, converted to pixels for the current
        // context.
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = DensityUtils.dp2px(getContext(), 10f);
        dialogConfig.right = DensityUtils.dp2px(getContext(), 10f);
        return dialogConfig;
    }

    @Override
    protected void registerListener() {
        // The super call keeps the base dialog's own listener wiring, and both option views then
        // report to onClick below.
        super.registerListener();
        contentView.findViewById(R.id.tx_orders).setOnClickListener(this);
        contentView.findViewById(R.id.tx_invite_commission).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A null view yields a null id, which matches neither branch, so only the base handling in
        // super.onClick runs.
        Integer vId = (v != null ? Integer.valueOf(v.getId()) : null);
        if (vId == null || vId.intValue() != R.id.tx_orders) {
            if (vId != null && vId.intValue() == R.id.tx_invite_commission) {
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The dialog is dismissed before the callback, so the listener runs with the popup
                // already closing; with no listener set, the tap only dismisses.
                dismiss();
                OnOperateClickListener onOperateClickListener = operateListener;
                if (onOperateClickListener != null) {
                    onOperateClickListener.onSecondClick(v);
                }
            }
        } else {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            dismiss();
            OnOperateClickListener onOperateClickListener = operateListener;
            if (onOperateClickListener != null) {
                onOperateClickListener.onFirstClick(v);
            }
        }
    }

    public final void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        operateListener = onOperateClickListener;
    }

    public interface OnOperateClickListener {
        void onFirstClick(View v);
        void onSecondClick(View v);
    }

    public static final class Factory {
        private Factory() {
        }

        public final MoreOperateDialog newInstance() {
            MoreOperateDialog dialog = new MoreOperateDialog();
            return dialog;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private HashMap findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
