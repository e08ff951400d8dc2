/*
 * Centered dialog with a single bind-email button. A tap first dismisses the dialog, then passes
 * the tapped view to the callback set through setListener, if one is set. Instances come from
 * Companion.createDialog, and setListener returns the dialog so the two calls can be chained.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class BindEmailDialog extends BaseDialog {
    /**
     * Optional callback; while it is null a tap only dismisses the dialog.
     */
    private Function1<? super View, Unit> listener;
    private HashMap _$_findViewCache;

    @Override protected void requestDatas() {
    }

    @Override protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override protected int getAnimationRes() {
        return 0;
    }

    @Override protected int getContentLayoutId() {
        return 2131493016;
    }

    @Override protected void registerListener() {
        super.registerListener();
        TextView textView = contentView.findViewById(R.id.tx_bind_email);
        ClickUtils.INSTANCE.singleClickListener(textView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Dismiss is requested before the callback runs, so the callback sees a dialog
                // that is already closing.
                dismiss();
                // Read into a local so that the null check and the call use the same reference.
                Function1<? super View, Unit> listener = BindEmailDialog.this.listener;
                if (listener != null) {
                    listener.invoke(it);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final BindEmailDialog setListener(Function1<? super View, Unit> listener) {
        this.listener = listener;
        return this;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Called from onDestroyView; the null check covers a cache that was never created.
     */
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final BindEmailDialog createDialog() {
            return new BindEmailDialog();
        }
    }
}
