/*
 * Shows the activity_test layout with a title bar; requestData is empty, so no data is loaded.
 */
package com.dallavan.pool.main;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActivity;

public class TestActivity extends BaseActivity {


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void requestData() {


    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

}
