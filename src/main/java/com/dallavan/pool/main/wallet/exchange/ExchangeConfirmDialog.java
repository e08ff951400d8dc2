/*
 * Shows a centered confirmation dialog for an exchange, displaying a coin, a money value and an
 * amount that arrive as fragment arguments. Factory.newInstance packs the three strings into a
 * Bundle under the keys "coin", "money" and "amount", and getBundleData reads them back into
 * fields. requestDatas copies those fields into the bound text views. The confirm button passes
 * the same three values to the callback given through setListener.
 */
package com.dallavan.pool.main.wallet.exchange;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.databinding.DialogExchangeConfirmBinding;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.viewbinding.BaseViewBindingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ExchangeConfirmDialog extends BaseViewBindingDialog<DialogExchangeConfirmBinding> {
    /**
     * Shared Factory instance whose newInstance builds the dialog with its arguments Bundle
     * already attached.
     */
    public static final Factory Companion = new Factory(null);
    private HashMap _$_findViewCache;
    /**
     * Each of the three fields starts as "" and is only ever reassigned non-null strings in
     * getBundleData, so the views and the listener never get null from them.
     */
    private String coin = "";
    private String money = "";
    private String amount = "";
    /**
     * Optional callback taking coin, money and amount in that order; it stays null until
     * setListener is called.
     */
    private Function3<? super String, ? super String, ? super String, Unit> listener;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Throws if listener is null, and returns the dialog itself so the call can be chained onto
     * newInstance.
     */
    public final ExchangeConfirmDialog setListener(Function3<? super String, ? super String, ? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        return this;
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
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = this.dialogArguments;
        String amountValue = "";
        String value;
        // A missing arguments Bundle leaves the value at "", the same result as an absent key.
        if (bundle == null || (value = bundle.getString("coin", "")) == null)
            value = "";
        this.coin = value;
        bundle = this.dialogArguments;
        if (bundle == null || (value = bundle.getString("money", "")) == null)
            value = "";
        this.money = value;
        bundle = this.dialogArguments;
        if (bundle != null) {
            String amountArgument = bundle.getString("amount", "");
            if (amountArgument != null)
                amountValue = amountArgument;
        }
        this.amount = amountValue;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        getBinding()
                .txConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkExpressionValueIsNotNull(view, "it");
                        // Taps that ClickUtils reports as too fast are dropped, so one burst of
                        // taps fires the listener once.
                        if (ClickUtils.isFastClick(view)) {
                            return;
                        }
                        // The dialog is dismissed before the callback runs; the callback still
                        // receives this instance's field values.
                        ExchangeConfirmDialog.this.dismiss();
                        if (listener != null) {
                            listener.invoke(coin, money, amount);
                        }
                    }
                });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        TextView textView = getBinding().txExchangeCoin;
        Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.txExchangeCoin");
        textView.setText(this.coin);
        textView = getBinding().txExchangeMoney;
        Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.txExchangeMoney");
        textView.setText(this.money);
        textView = getBinding().txExchangeAmount;
        Intrinsics.checkExpressionValueIsNotNull(textView, "mBinding.txExchangeAmount");
        // Amount and coin are joined with a space: amount "12.5" and coin "ABC" show "12.5 ABC".
        // Fields still read "" if getBundleData has not filled them.
        textView.setText(amount + " " + coin);
    }

    public static final class Factory {
        private Factory() {
        }

        public final ExchangeConfirmDialog newInstance(String coin, String money, String amount) {
            Intrinsics.checkParameterIsNotNull(coin, "coin");
            Intrinsics.checkParameterIsNotNull(money, "money");
            Intrinsics.checkParameterIsNotNull(amount, "amount");
            ExchangeConfirmDialog dialog = new ExchangeConfirmDialog();
            Bundle bundle = new Bundle();
            // These keys must match the ones getBundleData reads, or the dialog shows empty
            // strings.
            bundle.putString("coin", coin);
            bundle.putString("money", money);
            bundle.putString("amount", amount);
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
