// Stand-in for the Geetest captcha v4 SDK (com.geetest.captcha), which no registry serves: the
// captcha settings. The stand-in keeps them; no captcha page is shown.
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {
    boolean debug;
    String language;
    int timeOut;
    boolean canceledOnTouchOutside;
    String dialogStyle;
    Map<String, Object> params;

    public static class Builder {
        private final GTCaptcha4Config config = new GTCaptcha4Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            config.timeOut = timeOut;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            config.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setDialogStyle(String dialogStyle) {
            config.dialogStyle = dialogStyle;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            config.params = params;
            return this;
        }

        public GTCaptcha4Config build() {
            return config;
        }
    }
}
