// Stand-in for the Geetest captcha v3 SDK (com.geetest.sdk), which no registry serves: the captcha
// settings and the listener that receives the result.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {
    int pattern;
    boolean canceledOnTouchOutside;
    String lang;
    int timeout;
    int webviewTimeout;
    JSONObject api1Json;
    GT3Listener listener;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    /** The server's first answer: gt, challenge and new_captcha. */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }
}
