package com.dallavan.pool.test;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the test screens in this package: once the content view is set, the subclass moves its
 * top view below the status bar in applyStatusBarOffset.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Nothing by default; a screen drawing under the status bar offsets its top view here.
     */
    protected void applyStatusBarOffset() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBarOffset();
    }
}
