/*
 * Centered dialog with an optional title and scrollable text, shown without an animation resource.
 * The Companion factory stores the strings in the fragment arguments, and requestDatas reads them
 * back with empty-string defaults before laying out the views. The content padding depends on the
 * title: more top padding when the title is hidden, and more bottom padding when it is shown.
 */
package com.dallavan.pool.main.setting.coupon;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import java.util.HashMap;

/**
 * @Description: 显示内容的提示对话框
 */
public final class CommonTextRemindDialog extends BaseDialog {
    private String title;
    private String content;

    public static final Factory Companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Null strings are accepted; they become empty strings when the dialog reads its
         * arguments.
         */
        public final CommonTextRemindDialog create(String title, String content) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            CommonTextRemindDialog dialog = new CommonTextRemindDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493021;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationRes() {
        // 0 is never a valid Android resource id, so no animation resource is supplied to the base
        // dialog.
        return 0;
    }

    @Override
    protected void bindCloseView(View view) {
        super.bindCloseView(view);
        // Long content scrolls inside the TextView; contentView must already be inflated when this
        // runs.
        TextView txContent = (TextView) contentView.findViewById(R.id.tx_content);
        txContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // Both keys default to an empty string, so title and content are non-null from here on,
        // with or without arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            if (title == null) {
                title = "";
            }
            this.title = title;
            String content = bundle.getString("content");
            if (content == null) {
                content = "";
            }
            this.content = content;
        } else {
            this.title = "";
            this.content = "";
        }

        // With no title, the content gets 35 dp on top and 15 dp below, which pushes it down into
        // the title's space. With a title, it gets 25 dp on top and 40 dp below. Left and right
        // stay 15 dp in both cases. dp2px converts each value to pixels at run time, so the
        // spacing scales with screen density.
        if (title == null || title.length() == 0) {
            ((TextView) contentView.findViewById(R.id.tx_title)).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.tx_content)).setPadding(DensityUtils.dp2px(15f),
                    DensityUtils.dp2px(35f),
                    DensityUtils.dp2px(15f),
                    DensityUtils.dp2px(15f));
        } else {
            ((TextView) contentView.findViewById(R.id.tx_title)).setText(title);
            ((TextView) contentView.findViewById(R.id.tx_title)).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tx_content)).setPadding(DensityUtils.dp2px(15f),
                    DensityUtils.dp2px(25f),
                    DensityUtils.dp2px(15f),
                    DensityUtils.dp2px(40f));
        }

        ((TextView) contentView.findViewById(R.id.tx_content)).setText(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    private HashMap findViewCache;
}
