/*
 * Shows a centered reminder dialog built from dialog_contract_trade_remind, whose confirm button
 * closes the dialog and opens the contract-trade reminder page through BaseHybridActivity.
 * Instances come from Factory.create, which attaches an empty argument bundle, and the view cache
 * is cleared once the view is destroyed.
 */
package com.dallavan.pool.main.home.contract.trade;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.HybridPaths;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ContractTradeRemindDialog extends BaseDialog {
    public static final Factory Companion = new Factory(null);
    /**
     * View cache emptied by _$_clearFindViewByIdCache; while it is null, clearing is simply
     * skipped.
     */
    private HashMap findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_contract_trade_remind;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so the cache is dropped only once the base teardown has
        // finished.
        this._$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "contentView");
        containerView.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Taps that ClickUtils reports as too fast are ignored, so a quick double tap
                // cannot open the page twice.
                if (!ClickUtils.isFastClick(it)) {
                    // The dialog closes before the page opens; the page is started with this
                    // dialog's context.
                    dismiss();
                    BaseHybridActivity.openHybridPage(getContext(), HybridPaths.HybridUrls.contractTradeRemind);
                }
            }
        });
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new dialog whose arguments are an empty Bundle, since this dialog takes no
         * options.
         */
        public final ContractTradeRemindDialog create() {
            Bundle bundle = new Bundle();
            ContractTradeRemindDialog dialog = new ContractTradeRemindDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
