/*
 * Dialog that shows a title, a scrollable body and a confirm button. Factory.newInstance stores
 * title, content and link in the fragment arguments. requestDatas reads them back with
 * empty-string defaults, fills the three text views, and labels the button according to whether a
 * link is present. Tapping the button dismisses the dialog and, unless the tap counts as a fast
 * click, passes the link to the registered listener.
 */
package com.dallavan.pool.main.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import java.util.HashMap;

public final class TextDialog extends BaseDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(String url);
    }

    public static final Factory FACTORY = new Factory();

    private String url;
    private String title;
    private String content;
    private OnConfirmClickListener confirmListener;
    private HashMap _$_findViewCache;

    @Override
    protected void bindCloseView(View view) {
        super.bindCloseView(view);
        TextView textView = (TextView) contentView.findViewById(R.id.tx_content);
        // Lets text that is too long for tx_content scroll inside the view.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

    public final void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.confirmListener = onConfirmClickListener;
    }

    @Override
    protected int getGravity() {
        return 17;
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_dialog_text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        ((TextView) contentView.findViewById(R.id.tx_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissing comes first, so a rapid repeat tap still closes the dialog but does
                // not trigger the listener again.
                TextDialog.this.dismiss();
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                OnConfirmClickListener listener = TextDialog.this.confirmListener;
                if (listener != null) {
                    // The listener receives the link even when it is empty, which is the case
                    // where the button reads i_know.
                    listener.onConfirmClick(TextDialog.this.url);
                }
            }
        });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        Bundle arguments = getArguments();
        // str serves as the shared empty default. It is overwritten only for content, after url
        // and title have already taken their defaults.
        String str = "";
        String string = arguments != null ? arguments.getString("url") : null;
        if (string == null) {
            string = str;
        }
        this.url = string;
        Bundle arguments2 = getArguments();
        string = arguments2 != null ? arguments2.getString("title") : null;
        if (string == null) {
            string = str;
        }
        this.title = string;
        Bundle arguments3 = getArguments();
        string = arguments3 != null ? arguments3.getString("content") : null;
        if (string != null) {
            // For example, when content is null, str stays "" and content becomes "".
            str = string;
        }
        this.content = str;
        TextView textView = (TextView) this.contentView.findViewById(R.id.tx_title);
        textView.setText(this.title);
        textView = (TextView) this.contentView.findViewById(R.id.tx_content);
        textView.setText(this.content);
        textView = (TextView) this.contentView.findViewById(R.id.tx_confirm);
        // The null test is always false here because url was given a default above. An empty url
        // selects R.string.i_know, and any other value selects R.string.more.
        boolean hasUrl = !(this.url == null || this.url.length() == 0);
        textView.setText(getString(hasUrl ? R.string.more : R.string.i_know));
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final OnConfirmClickListener access$getConfirmListener$p(
            TextDialog textDialog) {
        return textDialog.confirmListener;
    }

    public static final String access$getUrl$p(TextDialog textDialog) {
        return textDialog.url;
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Parameters are title, content, url in that order, which differs from the order of the
         * put calls but not their keys.
         */
        public final TextDialog newInstance(String title, String content, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putString("content", content);
            TextDialog textDialog = new TextDialog();
            textDialog.setArguments(bundle);
            return textDialog;
        }
    }
}
