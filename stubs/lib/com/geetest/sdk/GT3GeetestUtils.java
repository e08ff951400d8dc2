// Stand-in for the Geetest captcha v3 SDK (com.geetest.sdk), which no registry serves. The captcha
// is an outside service: getGeetest() passes at once, giving the listener a dialog result with the
// challenge of the server's first answer, then onSuccess, so the calling flow goes on.
package com.geetest.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GT3ConfigBean configBean;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean configBean) {
        this.configBean = configBean;
    }

    public void startCustomFlow() {
    }

    public void getGeetest() {
        final GT3ConfigBean config = configBean;
        if (config == null || config.listener == null) return;
        handler.post(() -> {
            JSONObject result = new JSONObject();
            try {
                String challenge = config.api1Json == null ? "" : config.api1Json.optString("challenge");
                result.put("geetest_challenge", challenge);
                result.put("geetest_validate", challenge);
                result.put("geetest_seccode", challenge);
            } catch (JSONException ignored) {
                // put with String keys and values does not throw
            }
            config.listener.onDialogResult(result.toString());
            config.listener.onSuccess("");
        });
    }

    public void changeDialogLayout() {
    }

    public void dismissGeetestDialog() {
    }

    public void destory() {
        configBean = null;
    }
}
