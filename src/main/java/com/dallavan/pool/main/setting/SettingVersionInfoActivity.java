/*
 * Shows the static version-info layout under a toolbar titled from the version_info string; it
 * loads no data and handles no input.
 */
package com.dallavan.pool.main.setting;

import android.os.Bundle;

import com.dallavan.pool.R;

public class SettingVersionInfoActivity extends BaseSettingActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_version_info);
    }

    @Override
    public String initToolbar() {
        return getResources().getString(R.string.version_info);
    }
}
