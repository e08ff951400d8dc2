// Stand-in for the R class of the Geetest captcha v3 SDK (com.geetest.sdk), which no registry
// serves: its app_name string is the app's own.
package com.geetest.sdk;

public final class R {
    public static final class string {
        public static final int app_name = com.dallavan.pool.R.string.app_name;
    }
}
