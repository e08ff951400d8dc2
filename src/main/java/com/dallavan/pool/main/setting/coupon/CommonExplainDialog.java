/*
 * Bottom-anchored dialog that shows an optional title above scrollable body text. The Companion
 * factory stores the title and content in the fragment arguments. requestDatas later reads them
 * back, turns missing values into empty strings and fills the views. A dialog built with plain new
 * and no arguments therefore shows no title and an empty body. Layout, gravity and side padding
 * come from the BaseDialog hooks overridden here.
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
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

/**
 * @Description: 底部显示内容的提示对话框
 */
public final class CommonExplainDialog extends BaseDialog {
    private String title;
    private String content;

    public static final Factory Companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Either string may be null, because requestDatas reads a missing value back as an empty
         * string. The values go into fragment arguments rather than fields, so they are still
         * there when the fragment is re-created.
         */
        public final CommonExplainDialog create(String title, String content) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            CommonExplainDialog dialog = new CommonExplainDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493019;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig padding = new DialogConfig();
        // Both sides are 0 dp, so this bottom dialog gets no spacing from the config.
        padding.left = DensityUtils.dp2px(getContext(), 0f);
        padding.right = DensityUtils.dp2px(getContext(), 0f);
        return padding;
    }

    @Override
    protected void bindCloseView(View view) {
        super.bindCloseView(view);
        // ScrollingMovementMethod lets long content scroll inside the TextView itself. This needs
        // contentView to be inflated already when bindCloseView runs.
        TextView txContent = (TextView) contentView.findViewById(R.id.tx_content);
        txContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        // Each key falls back to an empty string, so both fields are non-null after this block.
        // For example, create(null, "x") ends with title "" and content "x".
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

        TextView txTitle = (TextView) contentView.findViewById(R.id.tx_title);
        // An empty title is set to GONE rather than INVISIBLE, so it takes no space and the
        // content moves up into its place.
        txTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        txTitle.setText(title);
        TextView txContent = (TextView) contentView.findViewById(R.id.tx_content);
        txContent.setText(content);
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
