/*
 * Holds int constants identifying the fade_in and fade_out animation resources.
 */
package com.pelvovan.libresource;

public final class R$anim {
    public static final int fade_in = 2130772000;
    public static final int fade_out = 2130772001;

    private R$anim() {
    }
}
