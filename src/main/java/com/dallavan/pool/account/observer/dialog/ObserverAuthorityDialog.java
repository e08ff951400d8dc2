/*
 * Bottom-free permission picker for an observer, with four check boxes: worker, profit, asset and
 * share_profit. Companion.newInstance stores the current permission list as arguments, and
 * getBundleData pre-checks each box whose name appears in that list. On confirm, the dialog builds
 * a new list that always begins with "dashboard", appends the checked names in a fixed order,
 * dismisses itself, and hands the list to the listener set through setOnConfirmClickListener.
 * Cancel just dismisses. The view cache is cleared when the view is destroyed.
 */
package com.dallavan.pool.account.observer.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ObserverAuthorityDialog extends BaseDialog {

    /**
     * Holds the callback that receives the chosen permission list. It is null until
     * setOnConfirmClickListener is called, and the confirm handler then skips it.
     */
    private Function1<? super ArrayList<String>, Unit> confirmListener;
    private HashMap                                    viewCache;
    public static final Companion companion = new Companion(null);

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // Zero dp is converted for all four sides, so the content fills the dialog window with no
        // inset.
        dialogConfig.left = dialogConfig.right = DensityUtils.dpToPx(getContext(), 0.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dpToPx(getContext(), 0.0f);
        return dialogConfig;
    }

    public final void setOnConfirmClickListener(
            Function1<? super ArrayList<String>, Unit> onConfirmClickListener) {
        Intrinsics.checkNotNullParameter(onConfirmClickListener, "onConfirmClickListener");
        this.confirmListener = onConfirmClickListener;
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        // If no arguments or no "open_auth" list exist, the boxes keep whatever checked state the
        // layout gives them.
        ArrayList<String> openAuth = this.dialogArguments != null ? this.dialogArguments.getStringArrayList(
                "open_auth") : null;
        if (openAuth != null) {
            // Each checkNotNullExpressionValue throws a NullPointerException if contentView or a
            // box is missing. The content view must therefore already be inflated with all four
            // ids when this runs.
            Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
            CheckBox workerBox = this.contentView.findViewById(R.id.cbox_worker);
            Intrinsics.checkNotNullExpressionValue(workerBox, "mContainerView.cbox_worker");
            // Matching is exact and case-sensitive via contains. Names in the list without a box,
            // such as "dashboard", are ignored, and duplicates have no extra effect.
            workerBox.setChecked(openAuth.contains("worker"));
            Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
            CheckBox profitBox = this.contentView.findViewById(R.id.cbox_profit);
            Intrinsics.checkNotNullExpressionValue(profitBox, "mContainerView.cbox_profit");
            profitBox.setChecked(openAuth.contains("profit"));
            Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
            CheckBox assetBox = this.contentView.findViewById(R.id.cbox_asset);
            Intrinsics.checkNotNullExpressionValue(assetBox, "mContainerView.cbox_asset");
            assetBox.setChecked(openAuth.contains("asset"));
            Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
            CheckBox shareProfitBox = this.contentView.findViewById(R.id.cbox_share_profit);
            Intrinsics.checkNotNullExpressionValue(shareProfitBox, "mContainerView.cbox_share_profit");
            shareProfitBox.setChecked(openAuth.contains("share_profit"));
        }
    }


    @Override
    protected int getContentLayoutId() {
        return 2131493040;
    }


    @Override
    protected void requestDatas() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        this.contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ObserverAuthorityDialog.this.dismiss();
            }
        });
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        this.contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The result is rebuilt from the boxes rather than from the incoming list. For
                // example, with only worker and asset checked it is ["dashboard", "worker",
                // "asset"]; with none checked it is ["dashboard"].
                ArrayList<String> chosen = new ArrayList<>();
                chosen.add("dashboard");
                Intrinsics.checkNotNullExpressionValue(ObserverAuthorityDialog.this.contentView, "mContainerView");
                CheckBox workerBox = ObserverAuthorityDialog.this.contentView.findViewById(R.id.cbox_worker);
                Intrinsics.checkNotNullExpressionValue(workerBox, "mContainerView.cbox_worker");
                if (workerBox.isChecked()) {
                    chosen.add("worker");
                }
                Intrinsics.checkNotNullExpressionValue(ObserverAuthorityDialog.this.contentView, "mContainerView");
                CheckBox profitBox = ObserverAuthorityDialog.this.contentView.findViewById(R.id.cbox_profit);
                Intrinsics.checkNotNullExpressionValue(profitBox, "mContainerView.cbox_profit");
                if (profitBox.isChecked()) {
                    chosen.add("profit");
                }
                Intrinsics.checkNotNullExpressionValue(ObserverAuthorityDialog.this.contentView, "mContainerView");
                CheckBox assetBox = ObserverAuthorityDialog.this.contentView.findViewById(R.id.cbox_asset);
                Intrinsics.checkNotNullExpressionValue(assetBox, "mContainerView.cbox_asset");
                if (assetBox.isChecked()) {
                    chosen.add("asset");
                }
                Intrinsics.checkNotNullExpressionValue(ObserverAuthorityDialog.this.contentView, "mContainerView");
                CheckBox shareProfitBox = ObserverAuthorityDialog.this.contentView.findViewById(R.id.cbox_share_profit);
                Intrinsics.checkNotNullExpressionValue(shareProfitBox, "mContainerView.cbox_share_profit");
                if (shareProfitBox.isChecked()) {
                    chosen.add("share_profit");
                }
                // The dialog is dismissed before the listener runs. The callback still receives
                // the list because chosen is a local value, not read from the views.
                ObserverAuthorityDialog.this.dismiss();
                if (ObserverAuthorityDialog.this.confirmListener != null) {
                    Intrinsics.checkNotNull(ObserverAuthorityDialog.this.confirmListener);
                    ObserverAuthorityDialog.this.confirmListener.invoke(chosen);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The list is stored under "open_auth", the same key getBundleData looks up. A null
         * argument fails the Kotlin null check before any dialog is made.
         */
        public final ObserverAuthorityDialog newInstance(ArrayList<String> open_auth) {
            Intrinsics.checkNotNullParameter(open_auth, "open_auth");
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("open_auth", open_auth);
            ObserverAuthorityDialog dialogFragment   = new ObserverAuthorityDialog();
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
