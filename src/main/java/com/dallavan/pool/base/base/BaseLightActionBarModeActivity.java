/*
 * Supplies BaseActivity with the light toolbar look: a fixed toolbar color, light background, menu
 * and back drawables, and a status bar that is not dark.
 */
package com.dallavan.pool.base.base;

import com.dallavan.pool.R;

/**
 * Activity with a light action bar
 */
public abstract class BaseLightActionBarModeActivity extends BaseActivity {

    @Override
    protected int getToolbarColor() {
        // An ARGB value whose alpha byte is FF, so the color is fully opaque.
        return 0xFF363A40;
    }

    @Override
    protected int getToolbarBackgroundRes() {
        return R.drawable.toolbar_background_light;
    }

    @Override
    protected int getMenuIconRes() {
        return R.drawable.nav_icon_menu_light;
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.nav_back_c;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }
}
