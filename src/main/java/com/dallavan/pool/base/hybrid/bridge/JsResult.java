/*
 * Builds the JSON reply for a bridge call: an integer code, plus an optional message and an
 * optional data object. Callers chain code, message and addData on one instance, then call toJson
 * to get the text.
 */
package com.dallavan.pool.base.hybrid.bridge;

import androidx.annotation.Keep;

import com.dallavan.pool.core.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsResult {
    public static final int CODE_404 = 404;
    public static final int CODE_NATIVE_ERROR = 500;
    public static final int CODE_SUCCESS = 0;
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";
    private static final String KEY_MESSAGE = "message";

    @SuppressWarnings("unused")
    private static final String KEY_RESPONSE = "response";
    private static final String TAG = "JsResult";

    private JSONObject data;
    private String message;
    private int code = CODE_SUCCESS;

    public JsResult() {
        code = CODE_SUCCESS;
    }

    public static JsResult code(int code) {

        return new JsResult(code);
    }

    private JsResult(int code) {
        this.code = code;
    }

    /**
     * The data object is created on the first call. If put throws JSONException, the result
     * becomes a native error carrying the exception text, replacing the earlier code and message.
     * The builder is still returned, so a chain keeps going after a failure.
     */
    public <T> JsResult addData(String key, T data) {
        try {
            if (this.data == null) {
                this.data = new JSONObject();
            }
            this.data.put(key, data);
        } catch (JSONException e) {

            code = JsResult.CODE_NATIVE_ERROR;
            message = e.getMessage();
        }
        return this;
    }

    public JsResult message(String msg) {

        this.message = msg;
        return this;
    }

    /**
     * The code is always written; message and data appear only when set. If writing fails, the
     * code is rewritten as CODE_NATIVE_ERROR with the exception text, and any keys already written
     * stay in the output.
     */
    public String toJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_CODE, code);
            if (message != null) {
                jsonObject.put(KEY_MESSAGE, message);
            }
            if (data != null) {
                jsonObject.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            try {
                jsonObject.put(KEY_CODE, CODE_NATIVE_ERROR);
                jsonObject.put(KEY_MESSAGE, e.getMessage());
            } catch (JSONException e1) {
                Logger.e(TAG, e1.getMessage());
            }
        }
        return jsonObject.toString();
    }
}
