/*
 * Shows a centered dialog that asks the user to confirm deleting the mining share given to one
 * user. It runs a caller-supplied callback only when the user confirms. Factory.create stores the
 * user name in the arguments bundle under "accept_user". getBundleData reads that name back and
 * writes it into the message, and registerListener wires up the two buttons. The confirm handler
 * calls the stored callback directly, so callers must set it with setOnConfirmClickListener before
 * the dialog is shown. Both buttons dismiss the dialog.
 */
package com.dallavan.pool.main.miner.setting.share;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;

public final class MiningShareDeleteDialog extends BaseDialog {
    /**
     * Shared factory instance; the null argument only selects the constructor that takes a
     * DefaultConstructorMarker.
     */
    public static final Factory FACTORY = new Factory(null);

    /**
     * Empties the view cache map if it was ever created. It is called from onDestroyView, so no
     * cached lookup survives the destroyed view hierarchy.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    private HashMap cachedViews;
    private kotlin.jvm.functions.Function0<Unit> onConfirmClickListener;

    /**
     * Stores the callback run on confirm and returns this dialog, so the call can be chained onto
     * Factory.create. checkNotNullParameter throws on a null listener, so the stored callback is
     * never null once set.
     */
    public final MiningShareDeleteDialog setOnConfirmClickListener(kotlin.jvm.functions.Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "onConfirmClickListener");
        this.onConfirmClickListener = listener;
        return this;
    }

    @Override
    protected DialogConfig getPadding() {
        // Applies 16dp of padding on every side, converted to pixels for the current screen
        // density.
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = dialogConfig.right = DensityUtils.dp2px(getContext(), 16.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dp2px(getContext(), 16.0f);
        return dialogConfig;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // Both a missing bundle and a missing key fall back to the empty string, so acceptUser is
        // never null below. For example, create("miner01") makes this read back "miner01".
        Bundle bundle = this.dialogArguments;
        String acceptUser = "";
        String bundleValue = bundle != null ? bundle.getString("accept_user") : acceptUser;
        if (bundleValue != null) {
            acceptUser = bundleValue;
        }
        Intrinsics.checkNotNullExpressionValue(acceptUser, "mBundle?.getString(ACCEPT_USER) ?: \"\"");
        // the user name is escaped so it is shown as plain text inside the HTML message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View view = this.contentView;
            Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
            TextView textView = view.findViewById(R.id.dialog_delete_mining_share_user);
            Intrinsics.checkNotNullExpressionValue(textView, "mContainerView.dialog_delete_mining_share_user");
            textView.setText(Html.fromHtml(getString(2131755369, TextUtils.htmlEncode(acceptUser)), Html.FROM_HTML_MODE_COMPACT));
            // Returning here keeps the older-release branch below from running a second time and
            // overwriting the text.
            return;
        }
        View containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        TextView userTextView = containerView.findViewById(R.id.dialog_delete_mining_share_user);
        Intrinsics.checkNotNullExpressionValue(userTextView, "mContainerView.dialog_delete_mining_share_user");
        userTextView.setText(Html.fromHtml(getString(2131755369, TextUtils.htmlEncode(acceptUser))));
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493030;
    }

    @Override
    public void onDestroyView() {
        // Clears the cache after the base class has torn down the view, matching the order of
        // creation in reverse.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
        Button button = view.findViewById(R.id.dialog_confirm);
        Intrinsics.checkNotNullExpressionValue(button, "mContainerView.dialog_confirm");
        // Wraps onConfirm as a Kotlin Function1 whose invoke returns Unit, the shape
        // ClickUtils.singleClickListener takes. The callback runs before dismiss, so it executes
        // while the dialog is still attached.
        kotlin.jvm.functions.Function1<View, Unit> confirmAction = new kotlin.jvm.functions.Function1<View, Unit>() {
            public final void onConfirm(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                MiningShareDeleteDialog.this.onConfirmClickListener.invoke();
                MiningShareDeleteDialog.this.dismiss();
            }

            @Override
            public Unit invoke(View it) {
                onConfirm(it);
                return Unit.INSTANCE;
            }
        };
        ClickUtils.INSTANCE.singleClickListener(button, confirmAction);
        View cancelContainer = this.contentView;
        Intrinsics.checkNotNullExpressionValue(cancelContainer, "mContainerView");
        // Cancel only dismisses; the confirm callback is not run.
        cancelContainer.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MiningShareDeleteDialog.this.dismiss();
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
         * Puts acceptUser into a new Bundle set as the fragment arguments, which is where
         * getBundleData reads it. A null name is rejected here with an exception before any dialog
         * is built.
         */
        public final MiningShareDeleteDialog create(String acceptUser) {
            Intrinsics.checkNotNullParameter(acceptUser, "acceptUser");
            Bundle bundle = new Bundle();
            bundle.putString("accept_user", acceptUser);
            MiningShareDeleteDialog miningShareDeleteDialog = new MiningShareDeleteDialog();
            miningShareDeleteDialog.setArguments(bundle);
            return miningShareDeleteDialog;
        }
    }
}
