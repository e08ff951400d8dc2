/*
 * Carries one int icon value and two display strings in mutable fields. The constructor and the
 * string setters reject null before assigning, so getTitle and getSubTitle return non-null values
 * for the object's whole life, while setIcon takes any int without checks.
 */
package com.dallavan.pool.model.cloudmining;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds an int icon and two display strings. The constructor and both string setters pass each
 * string to Intrinsics.checkNotNullParameter before storing it.
 */
public final class ChooseDallaVanItem {
    private int icon;
    /**
     * The empty default is overwritten in the constructor before any getter can run, so it is
     * never returned.
     */
    private String title = "";
    private String subTitle = "";

    public ChooseDallaVanItem(int icon, String title, String subTitle) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final void setSubTitle(String subTitle) {
        Intrinsics.checkNotNullParameter(subTitle, "<set-?>");
        this.subTitle = subTitle;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }
}
