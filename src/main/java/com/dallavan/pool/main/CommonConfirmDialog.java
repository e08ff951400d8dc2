/*
 * Builds the dialog through Companion.newInstance, which puts the content and title into the
 * argument bundle. getBundleData reads them back into fields and uses "" for any missing value.
 * requestDatas then fills the views and hides the title when it is empty. Tapping confirm is
 * throttled; the tap dismisses the dialog and then passes the view to the optional listener. The
 * dialog is centered with 28dp padding on each side.
 */
package com.dallavan.pool.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.HashMap;

/**
 * 只有一个确认按钮（没有取消按钮）的的通用提示弹框
 */
public final class CommonConfirmDialog extends BaseDialog {
    /**
     * Shared Companion instance that gives Java code newInstance and newInstance$default.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Optional; while null, tapping confirm only dismisses the dialog.
     */
    private Function1<? super View, Unit> confirmListener;

    private CharSequence contentText = "";
    private CharSequence titleText = "";

    /**
     * This class only clears the map, through _$_clearFindViewByIdCache when the view is
     * destroyed.
     */
    private HashMap cachedViews;

    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    /**
     * Returns this so the call can be chained after newInstance, for example newInstance(text,
     * "").setOnConfirmListener(listener).
     */
    public final CommonConfirmDialog setOnConfirmListener(Function1<? super View, Unit> listener) {
        confirmListener = listener;
        return this;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final CommonConfirmDialog newInstance(CharSequence content, CharSequence title) {
            // Throws if content or title is null, so the bundle never stores a null value through
            // this path.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
            CommonConfirmDialog fragment = new CommonConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putCharSequence("content", content);
            bundle.putCharSequence("title", title);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Bit 2 of mask marks an omitted title: mask 2 replaces title with "", while mask 0 passes
         * the given title through. The marker argument is ignored.
         */
        public static /* synthetic */ CommonConfirmDialog newInstance$default(Companion companion, CharSequence content,
                CharSequence title, int mask, Object marker) {
            if ((mask & 2) != 0) {
                title = "";
            }

            return companion.newInstance(content, title);
        }
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // With no argument bundle both texts become "", which leads requestDatas to hide the
        // title.
        Bundle bundle = this.dialogArguments;
        if (bundle != null) {
            CharSequence value = bundle.getCharSequence("content");
            if (value == null) {
                value = "";
            }
            contentText = value;
            value = bundle.getCharSequence("title");
            if (value == null) {
                value = "";
            }
            titleText = value;
        } else {
            contentText = "";
            titleText = "";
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
        return R.layout.common_confirm_dialog;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig config = new DialogConfig();
        // The same 28dp value is applied to the left and right insets; top and bottom keep the
        // DialogConfig defaults.
        config.left = DensityUtils.dp2px(28.0F);
        config.right = DensityUtils.dp2px(28.0F);
        return config;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        this.contentView.findViewById(R.id.tx_confirm).setOnClickListener(this);
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        TextView tvContent = this.contentView.findViewById(R.id.tx_content);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvContent, "mContainerView.tx_content");
        tvContent.setText(contentText);
        // An empty title hides the title view entirely (GONE). Otherwise the view is made VISIBLE
        // explicitly before the text is set.
        if (titleText.length() == 0) {
            TextView tvTitle = this.contentView.findViewById(R.id.tx_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvTitle, "mContainerView.tx_title");
            tvTitle.setVisibility(View.GONE);
        } else {
            TextView tvTitle = this.contentView.findViewById(R.id.tx_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final Integer viewId;
        // A null view gives a null id, so the click is ignored.
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }

        if (viewId != null) {
            if (viewId.intValue() == R.id.tx_confirm) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }

                // A throttled second tap returns before this point. The dialog is dismissed before
                // the listener runs, so the listener runs with the dialog already closed.
                this.dismiss();
                if (this.confirmListener != null) {
                    this.confirmListener.invoke(view);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        _$_clearFindViewByIdCache();
    }

}
