package com.dallavan.pool.account.observer.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

/**
 * Dialog with four permission checkboxes. On confirm it passes the chosen permission names to a
 * single listener.
 */
public final class ObserverAuthorityDialog extends BaseDialog {

    private Function1<? super ArrayList<String>, Unit> confirmListener;
    private HashMap                                    viewCache;
    public static final Companion companion = new Companion(null);

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    /**
     * Zero padding on both axes; converting 0 dp gives 0 px at any density.
     */
    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = dialogConfig.right = DensityUtils.dpToPx(getContext(), 0.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dpToPx(getContext(), 0.0f);
        return dialogConfig;
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public final void setOnConfirmClickListener(
            Function1<? super ArrayList<String>, Unit> onConfirmClickListener) {
        Intrinsics.checkNotNullParameter(onConfirmClickListener, "onConfirmClickListener");
        this.confirmListener = onConfirmClickListener;
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        // Preselects the boxes from the "open_auth" argument. If the arguments or the list are
        // missing, every box keeps its layout default. A box is checked only on an exact string
        // match, and entries without a box, such as "dashboard", are ignored.
        ArrayList<String> stringArrayList = this.dialogArguments != null ? this.dialogArguments.getStringArrayList(
                "open_auth") : null;
        if (stringArrayList != null) {
            View view = this.contentView;
            Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbox_worker);
            Intrinsics.checkNotNullExpressionValue(checkBox, "mContainerView.cbox_worker");
            checkBox.setChecked(stringArrayList.contains("worker"));
            View view2 = this.contentView;
            Intrinsics.checkNotNullExpressionValue(view2, "mContainerView");
            CheckBox checkBox2 = (CheckBox) view2.findViewById(R.id.cbox_profit);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "mContainerView.cbox_profit");
            checkBox2.setChecked(stringArrayList.contains("profit"));
            View view3 = this.contentView;
            Intrinsics.checkNotNullExpressionValue(view3, "mContainerView");
            CheckBox checkBox3 = (CheckBox) view3.findViewById(R.id.cbox_asset);
            Intrinsics.checkNotNullExpressionValue(checkBox3, "mContainerView.cbox_asset");
            checkBox3.setChecked(stringArrayList.contains("asset"));
            View view4 = this.contentView;
            Intrinsics.checkNotNullExpressionValue(view4, "mContainerView");
            CheckBox checkBox4 = (CheckBox) view4.findViewById(R.id.cbox_share_profit);
            Intrinsics.checkNotNullExpressionValue(checkBox4, "mContainerView.cbox_share_profit");
            checkBox4.setChecked(stringArrayList.contains("share_profit"));
        }
    }


    @Override
    protected int getContentLayoutId() {
        return 2131493040;
    }


    /**
     * Nothing is loaded here; all state comes from the arguments.
     */
    @Override
    protected void requestDatas() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown so cached views from the destroyed view are not reused
        // by a later one.
        clearViewCache();
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ObserverAuthorityDialog.this.dismiss();
            }
        });
        View view2 = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view2, "mContainerView");
        ((TextView) view2.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A new list is built on every click. "dashboard" is always first and always
                // present, whatever the boxes show. The rest follow in the fixed order worker,
                // profit, asset, share_profit. For example, with worker and asset checked the
                // result is [dashboard, worker, asset].
                ArrayList arrayList = new ArrayList();
                arrayList.add("dashboard");
                View containerView = ObserverAuthorityDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
                CheckBox checkBox = (CheckBox) containerView.findViewById(R.id.cbox_worker);
                Intrinsics.checkNotNullExpressionValue(checkBox, "mContainerView.cbox_worker");
                if (checkBox.isChecked()) {
                    arrayList.add("worker");
                }
                View containerView2 = ObserverAuthorityDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView2, "mContainerView");
                CheckBox checkBox2 = (CheckBox) containerView2.findViewById(R.id.cbox_profit);
                Intrinsics.checkNotNullExpressionValue(checkBox2, "mContainerView.cbox_profit");
                if (checkBox2.isChecked()) {
                    arrayList.add("profit");
                }
                View containerView3 = ObserverAuthorityDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView3, "mContainerView");
                CheckBox checkBox3 = (CheckBox) containerView3.findViewById(R.id.cbox_asset);
                Intrinsics.checkNotNullExpressionValue(checkBox3, "mContainerView.cbox_asset");
                if (checkBox3.isChecked()) {
                    arrayList.add("asset");
                }
                View containerView4 = ObserverAuthorityDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView4, "mContainerView");
                CheckBox checkBox4 = (CheckBox) containerView4.findViewById(R.id.cbox_share_profit);
                Intrinsics.checkNotNullExpressionValue(checkBox4, "mContainerView.cbox_share_profit");
                if (checkBox4.isChecked()) {
                    arrayList.add("share_profit");
                }
                // The dialog is dismissed before the listener runs. If no listener was set,
                // confirm only dismisses.
                ObserverAuthorityDialog.this.dismiss();
                if (ObserverAuthorityDialog.this.confirmListener != null) {
                    Function1 function1 = ObserverAuthorityDialog.this.confirmListener;
                    Intrinsics.checkNotNull(function1);
                    function1.invoke(arrayList);
                }
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The list is stored in the arguments under "open_auth", the key getBundleData reads, so
         * it is available again if the fragment is recreated.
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
