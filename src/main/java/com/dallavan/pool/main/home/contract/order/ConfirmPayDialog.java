/*
 * Shows a centered payment confirmation dialog. The companion's newInstance puts the amount, coin
 * and price into the fragment arguments, and requestDatas later reads them back and writes them
 * into the layout's text views. Tapping confirm closes the dialog and then calls the listener set
 * through setOnConfirmClickListener. If no listener was set, the tap only dismisses.
 */
package com.dallavan.pool.main.home.contract.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * @Description: 确认付款
 */
public final class ConfirmPayDialog extends BaseDialog {
    /**
     * Static entry point that holds the factory, so callers build the dialog through newInstance
     * instead of setting arguments by hand.
     */
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    /**
     * Null until setOnConfirmClickListener is called, which is why the click handler checks it
     * before use.
     */
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Intrinsics throws a NullPointerException on a null listener, so a listener once set can only
     * be replaced, never cleared.
     */
    public final void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        Intrinsics.checkNotNullParameter(onConfirmClickListener, "onConfirmClickListener");
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        /**
         * Only the amount is checked for null. A null coin or price is stored as is and later
         * shows as the text "null" in the rate line.
         */
        public final ConfirmPayDialog newInstance(String amount, String coin, String price) {
            Intrinsics.checkNotNullParameter(amount, "payAmount");
            Bundle arguments = new Bundle();
            arguments.putString("payAmount", amount);
            arguments.putString("coin", coin);
            arguments.putString("price", price);
            ConfirmPayDialog fragment = new ConfirmPayDialog();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493023;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so that no view references outlive the destroyed layout.
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        TextView confirmView = this.contentView.findViewById(R.id.tx_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // Taps that follow too closely are dropped, so a double tap cannot fire onConfirm
                // twice.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // The dialog is dismissed before the listener runs, so whatever the listener opens
                // is not stacked under this dialog.
                ConfirmPayDialog.this.dismiss();
                if (ConfirmPayDialog.this.onConfirmClickListener != null) {
                    ConfirmPayDialog.this.onConfirmClickListener.onConfirm();
                }
            }
        });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // Each value is read with its own null guard. With no arguments bundle, all three are null
        // and the views show empty or "null" text.
        Bundle arguments = getArguments();
        String payAmount = arguments != null ? arguments.getString("payAmount") : null;
        Bundle arguments2 = getArguments();
        String coin = arguments2 != null ? arguments2.getString("coin") : null;
        Bundle arguments3 = getArguments();
        String price = arguments3 != null ? arguments3.getString("price") : null;
        TextViewWithCustomFont payCoinView = this.contentView.findViewById(R.id.tx_pay_coin);
        Intrinsics.checkNotNullExpressionValue(payCoinView, "contentView.tx_pay_coin");
        payCoinView.setText(coin);
        TextViewWithCustomFont rateView = this.contentView.findViewById(R.id.tx_new_rate);
        Intrinsics.checkNotNullExpressionValue(rateView, "contentView.tx_new_rate");
        // With coin "BTC" and price "30000", this line reads "BTC/USD= 30000".
        rateView.setText(coin + "/USD= " + price);
        TextViewWithCustomFont payAmountView = this.contentView.findViewById(R.id.tx_should_pay_amount);
        Intrinsics.checkNotNullExpressionValue(payAmountView, "contentView.tx_should_pay_amount");
        payAmountView.setText(payAmount);
        TextView payUnitView = this.contentView.findViewById(R.id.tx_should_pay_unit);
        Intrinsics.checkNotNullExpressionValue(payUnitView, "contentView.tx_should_pay_unit");
        // The same coin string is both the pay coin label and the unit beside the amount.
        payUnitView.setText(coin);
    }
}
