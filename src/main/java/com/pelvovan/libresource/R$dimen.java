/*
 * Declares fixed int identifiers for dimension resources as public static final constants in a
 * class that cannot be instantiated.
 */
package com.pelvovan.libresource;

public final class R$dimen {
    /**
     * Being compile-time constants, these values are inlined into the classes that reference them,
     * so a change here needs those classes recompiled.
     */
    public static final int aroundMargins = 2131165271;
    public static final int aroundMargins10 = 2131165272;
    public static final int aroundMargins12 = 2131165273;
    public static final int aroundMargins20 = 2131165274;
    public static final int aroundMargins8 = 2131165275;
    public static final int btn_height = 2131165276;
    public static final int content_margin = 2131165303;
    public static final int edit_item_height = 2131165372;
    public static final int font13 = 2131165376;
    public static final int fontSizeAuxiliary = 2131165377;
    public static final int fontSizeBigTitle = 2131165378;
    public static final int fontSizeContentTitle = 2131165379;
    public static final int fontSizeDescription = 2131165380;
    public static final int fontSizeListTitle = 2131165381;
    public static final int fontSizeNavigation = 2131165382;
    public static final int fontSizePageTitle = 2131165383;
    /**
     * Numbering is not contiguous, as the jump from fontSizePageTitle to min_click_area_size
     * shows, so identifiers cannot be computed from one another.
     */
    public static final int min_click_area_size = 2131165822;
    public static final int navigation_bar_height = 2131166022;
    public static final int plate_interval_height = 2131166039;
    public static final int size_avater = 2131166044;
    public static final int size_icon20 = 2131166045;
    public static final int size_icon24 = 2131166046;
    public static final int status_bar_height = 2131166048;
    public static final int tab_bar_height = 2131166051;

    private R$dimen() {
    }
}
