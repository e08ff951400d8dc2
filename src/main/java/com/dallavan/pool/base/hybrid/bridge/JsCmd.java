package com.dallavan.pool.base.hybrid.bridge;

import androidx.annotation.Keep;

/**
 * A call back into the page: the JS object the call goes to and the name of its function.
 * NativeMethodInfo builds one from the callback name a JS call passes.
 */
@Keep
public class JsCmd {
    private final String from;
    private String method;

    private JsCmd(String from) {
        this.from = from;
    }

    public static JsCmd from(String from) {

        return new JsCmd(from);
    }

    public JsCmd setMethod(String method) {

        this.method = method;
        return this;
    }
}
