package com.dallavan.pool.widget;

import android.text.TextWatcher;

/**
 * A TextWatcher that leaves only afterTextChanged to the subclass.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
