/*
 * Base for settings screens: it sets a shared layout and, each time the screen starts, restyles
 * the inherited toolbar with a status bar image, the theme's toolbar background, a white centred
 * title, a divider and a white up arrow that closes the screen. Subclasses set the title by
 * overriding initToolbar, and may set their own layout after calling super.onCreate.
 */
package com.dallavan.pool.main.setting;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;

public class BaseSettingActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_setting);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onStart arrives as android.R.id.home; finishing here returns to
        // the previous screen instead of passing the event to the parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook for subclasses; the default empty string leaves the centred title blank.
     */
    public String initToolbar() {
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Styling runs in onStart rather than onCreate, so it is reapplied each time the screen
        // returns to the foreground.
        setStatusBarBackground(getResources().getDrawable(R.mipmap.icon_login_back), 255);
        setToolbarBackground(ThemeManager.getInstance().getToolbarBackground(), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());

        getCenterTitle().setText(initToolbar());
        getCenterTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_title_textSize));
        getCenterTitle().setTextColor(getResources().getColor(R.color.white));
        getCenterIcon().setVisibility(View.GONE);
        setDividerVisible(true);
        getLeftContainer().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setDisplayHomeAsUpEnabled so the icon it tints white is the up arrow that
        // call installs.
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }
}
