/*
 * Declares fixed int identifiers for drawable resources, one public static final constant per
 * drawable, in a class with no instances.
 */
package com.pelvovan.libresource;

/**
 * All fields are compile-time constants, so their values are copied into any class that reads
 * them; renumbering here only takes effect in callers after they are recompiled.
 */
public final class R$drawable {
    /**
     * Values rise in declaration order, which is also the order of the field names, but with gaps
     * such as the one between ic_minus_clicked and ripple_white2gray, so no identifier can be
     * reached by adding an offset to another.
     */
    public static final int ic_minus = 2131231171;
    public static final int ic_minus_clicked = 2131231172;
    public static final int ripple_white2gray = 2131231357;
    public static final int selector_close = 2131231370;
    public static final int selector_common_radio_button = 2131231371;
    public static final int selector_delete = 2131231375;
    public static final int selector_green_2_green = 2131231380;
    public static final int selector_minus = 2131231394;
    /**
     * The _36_20 entries sit directly after their unsuffixed counterparts and carry their own
     * identifiers, so referencing one never selects the other.
     */
    public static final int selector_thumb = 2131231403;
    public static final int selector_thumb_36_20 = 2131231404;
    public static final int selector_white_2_gray_with_stroke = 2131231411;
    public static final int shape_1acyan_20 = 2131231412;
    public static final int shape_1agray3_30 = 2131231413;
    public static final int shape_gray_red_stroke_12 = 2131231438;
    public static final int shape_gray_top_20 = 2131231439;
    public static final int shape_gray_with_4dtrans_12 = 2131231441;
    public static final int shape_gray_with_4dtrans_stroke_12 = 2131231442;
    public static final int shape_round_white_thumb = 2131231483;
    public static final int shape_round_white_thumb_36_20 = 2131231484;
    public static final int shape_track_off = 2131231485;
    public static final int shape_track_off_36_20 = 2131231486;
    public static final int shape_track_on = 2131231487;
    public static final int shape_track_on_36_20 = 2131231488;
    public static final int shape_trans10gray_40 = 2131231494;
    public static final int shape_trans10realgar_40 = 2131231495;
    public static final int shape_trans10red_40 = 2131231496;
    public static final int shape_trans_gray_stroke_12 = 2131231500;
    public static final int shape_trans_green_stroke_200 = 2131231503;
    public static final int shape_trans_red_stroke_16 = 2131231504;
    public static final int shape_transwhite_stroke_20 = 2131231509;
    public static final int shape_transyellow_12 = 2131231510;
    public static final int shape_white_16 = 2131231512;
    public static final int shape_white_bottom_12 = 2131231516;
    public static final int shape_white_bottom_20 = 2131231518;
    public static final int shape_white_ranking20 = 2131231522;
    public static final int shape_white_top_12 = 2131231523;
    public static final int shape_white_top_20 = 2131231524;
    public static final int shape_yellow_yellow_stroke_12 = 2131231528;
    /**
     * Identifiers in pairs such as vector_close and vector_close_clicked are consecutive integers,
     * but that does not hold across the class, as the gap before vector_link_12_12 shows.
     */
    public static final int vector_arrow_down_10_6 = 2131231537;
    public static final int vector_arrow_up_10_6 = 2131231539;
    public static final int vector_cbox_checked = 2131231542;
    public static final int vector_cbox_unable = 2131231543;
    public static final int vector_cbox_unchecked = 2131231544;
    public static final int vector_close = 2131231548;
    public static final int vector_close_clicked = 2131231549;
    public static final int vector_delete_cyan_24 = 2131231554;
    public static final int vector_delete_gray_24 = 2131231555;
    public static final int vector_edit_cyan = 2131231556;
    public static final int vector_link_12_12 = 2131231562;
    public static final int vector_moon = 2131231565;
    public static final int vector_sort_default = 2131231575;
    public static final int vector_sort_down = 2131231576;
    public static final int vector_sort_up = 2131231577;
    public static final int vector_sun = 2131231578;

    /**
     * Private so the class is never instantiated; callers read its constants statically.
     */
    private R$drawable() {
    }
}
