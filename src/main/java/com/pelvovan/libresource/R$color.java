/*
 * Declares one public static final int per color resource, each a fixed identifier that code
 * passes where a color resource ID is expected; the class only holds these constants and cannot be
 * instantiated.
 */
package com.pelvovan.libresource;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it;
 * changing a value here has no effect on already compiled callers until they are rebuilt.
 */
public final class R$color {
    /**
     * The values rise with declaration order but are not contiguous, for example jumping from
     * Red_for_secondary_text to baseCyan, so no identifier may be derived from another by adding
     * an offset.
     */
    public static final int Gray_1 = 2131099648;
    public static final int Gray_2 = 2131099649;
    public static final int Gray_3 = 2131099650;
    public static final int Gray_3_1A = 2131099651;
    public static final int Gray_4 = 2131099652;
    public static final int Gray_5 = 2131099653;
    public static final int Gray_6 = 2131099654;
    public static final int Gray_6_4D = 2131099655;
    public static final int Gray_7 = 2131099656;
    public static final int Gray_8 = 2131099657;
    public static final int Gray_9 = 2131099658;
    public static final int Gray_9_4D = 2131099659;
    public static final int Green = 2131099660;
    /**
     * NULL is an ordinary nonzero identifier like its neighbours, not a Java null.
     */
    public static final int NULL = 2131099661;
    public static final int Red = 2131099662;
    public static final int Red_1A = 2131099663;
    public static final int Red_for_secondary_text = 2131099664;
    public static final int baseCyan = 2131099698;
    public static final int baseCyan_1A = 2131099699;
    public static final int baseRealgar = 2131099700;
    public static final int colorAccent = 2131099757;
    public static final int colorGreenNormal = 2131099758;
    public static final int colorGreenPressed = 2131099759;
    public static final int colorGreenUnable = 2131099760;
    public static final int colorPrimary = 2131099761;
    public static final int colorPrimaryDark = 2131099762;
    public static final int colorStroke = 2131099763;
    public static final int color_edit_input = 2131099764;
    public static final int editTextPromptColor = 2131099821;
    public static final int lineColor = 2131099862;
    public static final int lineForGray3 = 2131099863;
    public static final int pureBlack = 2131100531;
    public static final int realgar_line = 2131100533;
    public static final int secondaryRealgar = 2131100555;
    public static final int secondaryRealgar_1A = 2131100556;
    public static final int selector_cbox_text_color = 2131100561;
    public static final int selector_rbtn_text_color = 2131100564;
    public static final int textDescriptionColor = 2131100577;
    public static final int textDescriptionColor_Dark_Sec = 2131100578;
    public static final int textEmphasizeColor = 2131100579;
    public static final int textHintColor = 2131100580;
    public static final int textMainColor = 2131100581;
    public static final int textPromptColor = 2131100582;
    public static final int textSecondaryColor = 2131100583;
    public static final int textSecondaryColor_Dark_Main = 2131100584;
    public static final int thickLineColor = 2131100585;
    public static final int thumb_track_of = 2131100586;
    public static final int viewBackground = 2131100595;
    public static final int white = 2131100599;
    public static final int windowBackground = 2131100601;

    /**
     * The private constructor keeps the class from being instantiated; its members are only read
     * statically.
     */
    private R$color() {
    }
}
