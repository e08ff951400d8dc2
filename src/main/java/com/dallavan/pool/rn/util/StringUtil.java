package com.dallavan.pool.rn.util;

import android.content.Context;
import android.widget.TextView;

import com.dallavan.pool.base.extensions.Extension;

/**
 * Copy helper of the older pool tabs: puts a view's text on the clipboard (Extension.copy, which
 * also shows the copied toast).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static void copyText(Context context, TextView view) {
        if (view == null) {
            return;
        }
        Extension.copy(context, view.getText().toString());
    }
}
