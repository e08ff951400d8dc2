// Stand-in for the Geetest captcha v4 SDK (com.geetest.captcha), which no registry serves. The
// captcha is an outside service: verifyWithCaptcha() passes at once and calls the success
// listener (the last one added) with true and a JSON text that names the captcha id, so the
// calling flow goes on.
package com.geetest.captcha;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnWebViewShowListener> webViewShowListeners = new ArrayList<>();
    private String captchaId;
    private boolean destroyed;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        // One listener at a time: the app adds one on every start, and only the last one answers.
        successListeners.clear();
        successListeners.add(listener);
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        webViewShowListeners.add(listener);
        return this;
    }

    public void verifyWithCaptcha() {
        handler.post(() -> {
            if (destroyed) return;
            JSONObject result = new JSONObject();
            try {
                result.put("captcha_id", captchaId);
            } catch (JSONException ignored) {
                // put with a String key and value does not throw
            }
            for (OnSuccessListener listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(true, result.toString());
            }
        });
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void destroy() {
        destroyed = true;
        successListeners.clear();
        failureListeners.clear();
        webViewShowListeners.clear();
    }
}
