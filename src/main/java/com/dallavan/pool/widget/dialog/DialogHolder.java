package com.dallavan.pool.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds a shown dialog so that callbacks can close it. T is the holder type the callbacks get.
 */
public class DialogHolder<T> {

    protected final Context context;
    protected Dialog dialog;

    public DialogHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
