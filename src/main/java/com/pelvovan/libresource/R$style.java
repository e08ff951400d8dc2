/*
 * Declares fixed int identifiers for style resources as public static final constants; the class
 * has no instances.
 */
package com.pelvovan.libresource;

/**
 * Each value is a compile-time constant inlined into referencing classes, so changing it requires
 * recompiling those classes to take effect.
 */
public final class R$style {
    /**
     * Values increase down the list but skip ranges, for example between LabelGreenAlphaStyle and
     * SwitchStyle, so no identifier is derivable from another by offset.
     */
    public static final int BaseButtonStyle = 2131951907;
    public static final int BaseFlayoutStyle = 2131951908;
    public static final int ButtonGrayStrokeStyle = 2131951912;
    public static final int ButtonGreenStyle = 2131951913;
    public static final int IconEditStyle = 2131951924;
    public static final int LabelGreenAlphaStyle = 2131951928;
    public static final int SwitchStyle = 2131952051;
    public static final int Switch_36_20 = 2131952052;
    public static final int Switch_40_22 = 2131952053;
    public static final int TextDescriptionStyle12 = 2131952174;
    public static final int TextDescriptionStyle12_Dark_Sec = 2131952175;
    public static final int TextDescriptionStyle14 = 2131952176;
    public static final int TextMainStyle12 = 2131952177;
    public static final int TextMainStyle14 = 2131952178;
    public static final int TextMainStyle16 = 2131952179;
    public static final int TextMainStyle30 = 2131952180;
    public static final int TextSecondaryStyle12 = 2131952181;
    public static final int TextSecondaryStyle14 = 2131952182;
    public static final int TextSecondaryStyle16 = 2131952183;
    public static final int TextSecondaryStyle16_Dark_Main = 2131952184;
    public static final int WalletTextMenuStyle13 = 2131952405;
    public static final int WindowAnimationFadeInOut = 2131952790;
    public static final int cboxStyle = 2131952792;
    public static final int line_horizontal = 2131952798;
    public static final int line_horizontal_margin16 = 2131952800;
    public static final int rBtnLanguageStyle = 2131952804;

    /**
     * The private constructor blocks instantiation of this constants-only class.
     */
    private R$style() {
    }
}
