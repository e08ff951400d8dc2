/*
 * Dialog that lets the user pick one of three payout schemes for a coin and returns the choice as
 * a string. newInstance puts a ProfitTypeBean into the arguments. getBundleData reads it back,
 * hides the PPS+ button when CoinUtils does not list that type for the coin, and checks the button
 * that matches the bean's current type. On confirm, the checked button is mapped back to its
 * string, passed to the caller's listener, and the dialog is dismissed. An info icon opens a web
 * page in the hybrid activity.
 */
package com.dallavan.pool.main.miner.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.model.accountmanage.ProfitTypeBean;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.List;

public final class ProfitSettingsDialog extends BaseDialog {
    public static final Companion companion = new Companion(null);
    /**
     * Receives the chosen type string and must be set before the user can tap confirm.
     */
    private Function1<? super String, Unit> mOnConfirmClickListener;
    private ProfitTypeBean profitTypeBean;
    /**
     * The index order is a contract: 0, 1 and 2 match the PPS+, PPLNS and SOLO buttons, both when
     * getBundleData checks a button and when the confirm handler reads one back.
     */
    private final String[] profitTypes = {"PPS_PLUS", "PPLNS", "SOLO"};
    private HashMap viewCache;

    public ProfitSettingsDialog() {
    }

    /**
     * These static accessors let the anonymous confirm handler reach the protected content view
     * and the private listener.
     */
    public static final View getContainerView(ProfitSettingsDialog profitSettingsDialog) {
        return profitSettingsDialog.contentView;
    }

    public static final Function1 getOnConfirmClickListener(ProfitSettingsDialog profitSettingsDialog) {
        return profitSettingsDialog.mOnConfirmClickListener;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final ProfitSettingsDialog setOnConfirmClickListener(Function1<? super String, Unit> onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // Zero dp converts to zero pixels, so this dialog gets no side padding.
        dialogConfig.left = DensityUtils.dp2px(getContext(), 0.0f);
        dialogConfig.right = DensityUtils.dp2px(getContext(), 0.0f);
        return dialogConfig;
    }

    public final String[] getProfitTypes() {
        return this.profitTypes;
    }

    @Override
    protected void getBundleData() {
        String currentType;
        super.getBundleData();
        Bundle bundle = this.dialogArguments;
        RadioGroup radioGroup = null;
        // Without a bundle the bean is null, so a null coin is passed to CoinUtils and no button
        // is checked.
        this.profitTypeBean = bundle != null ? (ProfitTypeBean) bundle.getParcelable("profit_type") : null;
        List<String> supportedTypes = CoinUtils.getProfitTypes(getContext(), this.profitTypeBean != null ? this.profitTypeBean.getCoin() : null);
        // Hide PPS+ when the coin does not offer it
        if (supportedTypes != null && !supportedTypes.contains(this.profitTypes[0])) {
            RadioButton radioButton = this.contentView.findViewById(R.id.dialog_rb_pps_plus);
            radioButton.setVisibility(View.GONE);
        }
        if (this.profitTypeBean != null) {
            currentType = this.profitTypeBean.getProfitType();
        } else {
            currentType = null;
        }
        // equals is called on the constant, so a null current type matches none of the three
        // branches and no button is checked here.
        if (this.profitTypes[0].equals(currentType)) {
            radioGroup = this.contentView.findViewById(R.id.dialog_rg_profit_setting);
            radioGroup.check(R.id.dialog_rb_pps_plus);
        } else if (this.profitTypes[1].equals(currentType)) {
            radioGroup = this.contentView.findViewById(R.id.dialog_rg_profit_setting);
            radioGroup.check(R.id.dialog_rb_pplns);
        } else if (this.profitTypes[2].equals(currentType)) {
            radioGroup = this.contentView.findViewById(R.id.dialog_rg_profit_setting);
            radioGroup.check(R.id.dialog_rb_solo);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_profit_settings;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        TextView confirmView = this.contentView.findViewById(R.id.dialog_profit_confirm);
        ClickUtils.INSTANCE.singleClickListener(confirmView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                RadioGroup group = getContainerView(ProfitSettingsDialog.this).findViewById(R.id.dialog_rg_profit_setting);
                String profitType;
                // For example, with dialog_rb_solo checked, index 2 yields "SOLO".
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.dialog_rb_pplns:
                        profitType = ProfitSettingsDialog.this.getProfitTypes()[1];
                        break;
                    case R.id.dialog_rb_pps_plus:
                        profitType = ProfitSettingsDialog.this.getProfitTypes()[0];
                        break;
                    case R.id.dialog_rb_solo:
                        profitType = ProfitSettingsDialog.this.getProfitTypes()[2];
                        break;
                    // getCheckedRadioButtonId returns -1 when no button is checked, which lands
                    // here and yields PPS_PLUS.
                    default:
                        profitType = ProfitSettingsDialog.this.getProfitTypes()[0];
                        break;
                }
                // The listener runs before dismiss, so the dialog is still showing while the
                // caller handles the chosen type.
                getOnConfirmClickListener(ProfitSettingsDialog.this).invoke(profitType);
                ProfitSettingsDialog.this.dismiss();
                return Unit.INSTANCE;
            }
        });
        this.contentView.findViewById(R.id.dialog_img_about_profit_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an explanatory web page inside the app's hybrid activity, using the
                // dialog's context.
                BaseHybridActivity.openHybridPage(ProfitSettingsDialog.this.getContext(), "https://www.miningpool.example/pricing");
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ProfitSettingsDialog newInstance(ProfitTypeBean profitTypeBean) {
            Bundle bundle = new Bundle();
            // The bean is stored under the key that getBundleData reads back, and it must be
            // Parcelable to go into the Bundle.
            bundle.putParcelable("profit_type", profitTypeBean);
            ProfitSettingsDialog profitSettingsDialog = new ProfitSettingsDialog();
            profitSettingsDialog.setArguments(bundle);
            return profitSettingsDialog;
        }
    }
}
