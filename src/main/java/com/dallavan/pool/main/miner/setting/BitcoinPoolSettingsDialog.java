/*
 * A centred confirmation dialog with 28 dp side margins for turning the pool's auto-mining setting
 * on or off. The companion's newInstance stores one boolean in the arguments. getBundleData reads
 * that boolean back and, when it is false, swaps the layout's title, button label and body lines
 * for the close-pool wording. Confirm runs the caller's listener and then dismisses the dialog,
 * while cancel only dismisses it. The listener has to be set through setOnConfirmClickListener
 * before the user can tap confirm.
 */
package com.dallavan.pool.main.miner.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BitcoinPoolSettingsDialog extends BaseDialog {
    public static final Companion companion = new Companion(null);
    /**
     * Runs when confirm is tapped. It stays null until setOnConfirmClickListener is called.
     */
    private Function0<Unit> mOnConfirmClickListener;
    private HashMap viewCache;

    public BitcoinPoolSettingsDialog() {
    }

    /**
     * This static accessor lets the anonymous click handler in registerListener read the private
     * listener field.
     */
    public static final Function0 getOnConfirmClickListener(BitcoinPoolSettingsDialog bitcoinPoolSettingsDialog) {
        return bitcoinPoolSettingsDialog.mOnConfirmClickListener;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns this, so the call can be chained straight after companion.newInstance(...).
     */
    public final BitcoinPoolSettingsDialog setOnConfirmClickListener(Function0<Unit> onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // Converts 28 dp to pixels for the current screen density, and the right side below gets
        // the same value.
        dialogConfig.left = DensityUtils.dp2px(getContext(), 28.0f);
        dialogConfig.right = DensityUtils.dp2px(getContext(), 28.0f);
        return dialogConfig;
    }

    @Override
    protected int getGravity() {
        // The dialog is centred on screen.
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
        // Starts as false, so when there is no arguments bundle the dialog keeps the texts from
        // the layout.
        boolean autoMiningOff = false;
        if (bundle != null) {
            // getBoolean returns false for a missing key, so a bundle without the key also
            // switches to the close texts. For example, newInstance(false) stores false, which is
            // negated here to true.
            autoMiningOff = !bundle.getBoolean("is_open_auto_mining");
        }
        // Auto mining is off: show the texts for closing the pool instead
        if (autoMiningOff) {
            TextView titleView = this.contentView.findViewById(R.id.dialog_title);
            titleView.setText(getString(R.string.miner_close_pool));
            Button confirmButton = this.contentView.findViewById(R.id.dialog_auto_mining_confirm);
            confirmButton.setText(getString(R.string.miner_close_now));
            TextView content2View = this.contentView.findViewById(R.id.dialog_content2);
            // GONE rather than INVISIBLE, so the hidden line takes up no space between the other
            // two content lines.
            content2View.setVisibility(View.GONE);
            TextView content1View = this.contentView.findViewById(R.id.dialog_content1);
            content1View.setText(getString(R.string.miner_close_tip1));
            TextView content3View = this.contentView.findViewById(R.id.dialog_content3);
            content3View.setText(getResources().getString(R.string.miner_close_tip2));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_pool_settings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        Button button = this.contentView.findViewById(R.id.dialog_auto_mining_confirm);
        // The wrapped handler calls the listener before dismiss, so the callback runs while the
        // dialog is still showing.
        ClickUtils.INSTANCE.singleClickListener(button, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // A null listener here would throw a NullPointerException, so
                // setOnConfirmClickListener is a precondition for confirming.
                getOnConfirmClickListener(BitcoinPoolSettingsDialog.this).invoke();
                BitcoinPoolSettingsDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        this.contentView.findViewById(R.id.dialog_auto_mining_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitcoinPoolSettingsDialog.this.dismiss();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The boolean is stored under the same key that getBundleData reads back when the dialog
         * builds its view.
         */
        public final BitcoinPoolSettingsDialog newInstance(boolean isOpenAutoMining) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_open_auto_mining", isOpenAutoMining);
            BitcoinPoolSettingsDialog bitcoinPoolSettingsDialog = new BitcoinPoolSettingsDialog();
            bitcoinPoolSettingsDialog.setArguments(bundle);
            return bitcoinPoolSettingsDialog;
        }
    }
}
