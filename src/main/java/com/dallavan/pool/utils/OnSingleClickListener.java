/*
 * Callback for a click, given the View that was clicked.
 */
package com.dallavan.pool.utils;

import android.view.View;

public interface OnSingleClickListener {
    void onSingleClick(View v);
}
