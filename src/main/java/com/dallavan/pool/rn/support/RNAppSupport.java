/*
 * React Native module registered as "RNAppSupport" that gives JavaScript access to native app
 * state and navigation. getConstants hands over the language, the login token and the GMT offset.
 * The methods finish the current activity, resolve the token through a Promise, open an activity
 * by class name with extras taken from JSON, bring MainActivity forward on a chosen tab, open a
 * web page and show toasts. back, goToControl and switchToWebView act on getCurrentActivity(), so
 * they depend on an activity being in the foreground.
 */
package com.dallavan.pool.rn.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.rn.model.UrlData;
import com.dallavan.pool.rn.util.TimeZoneUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RNAppSupport extends ReactContextBaseJavaModule {
    /**
     * The React application context from the constructor, used for token lookups.
     */
    private Context mContext;

    public RNAppSupport(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void back() {
        Activity activity = getCurrentActivity();
        if (activity != null){
            activity.finish();
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // React Native reads these constants when the module is set up, so JavaScript sees a
        // snapshot and a later login or language change does not update them.
        final Map<String, Object> constants = new HashMap<>();

        String language = LanguageUtil.getLanguage4Api(AppContext.getContext());
        // String.valueOf on a null token gives the text "null", so a logged-out user gets "null"
        // here. getToken below treats that case differently.
        String token = String.valueOf(AccountUtils.getToken(mContext));

        constants.put("language", language);
        constants.put("token", token);
        constants.put("timeZoneStr", TimeZoneUtil.getGMTOffset());

        return constants;
    }

    @Override
    public String getName() {
        return "RNAppSupport";
    }

    @ReactMethod
    public void getToken(Promise promise){
        Object rawToken = AccountUtils.getToken(mContext);
        // The null check comes first so that a missing token stays null instead of becoming
        // "null". TextUtils.isEmpty then catches both null and "".
        String token = rawToken == null ? null : String.valueOf(rawToken);
        if (!TextUtils.isEmpty(token)){
            promise.resolve(token);
        } else {
            // Both a missing token and an empty one reject with code "401".
            promise.reject("401", "not login");
        }
    }

    @ReactMethod
    public void goToControl(String className, String paramsJson){
        // Each top-level JSON property becomes a string extra through getAsString, so {"id":5}
        // puts "5" under "id". Input that is not a JSON object, nested values, an unknown class or
        // no current activity throw, and every such exception ends in the toast below.
        try {
            Intent intent = new Intent();
            intent.setClassName(AppContext.getContext(), className);

            if (!TextUtils.isEmpty(paramsJson)){
                JsonParser parser=new JsonParser();
                JsonObject params =  parser.parse(paramsJson).getAsJsonObject();
                if (params != null){
                    Set<Map.Entry<String, JsonElement>> entries = params.entrySet();
                    if (CollectionUtils.isNotEmpty(entries)) {
                        for (Map.Entry<String, JsonElement> entry :
                                entries) {
                            intent.putExtra(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
            // Starting from the foreground activity means no FLAG_ACTIVITY_NEW_TASK is needed
            // here, unlike switchToTab.
            getCurrentActivity().startActivity(intent);

        } catch (Exception e){
            ToastUtil.showToast("Can not start page " + className);
        }
    }

    @ReactMethod
    public void showToast(String message){
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    public void switchToTab(String checkId, String pageId){
        // The intent starts from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is required. SINGLE_TOP reuses a MainActivity already at the top,
        // which then receives "tab_checked" through onNewIntent.
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.putExtra("tab_checked", checkId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppContext.getContext().startActivity(intent);
    }

    @ReactMethod
    public void switchToWebView(String json){

        // Gson maps the JSON onto UrlData, and only its url is passed on.
        UrlData data = new Gson().fromJson(json, UrlData.class);
        // WebActivity.forward2Web receives whatever getCurrentActivity() returns at this moment.
        WebActivity.Companion.forward2Web(getCurrentActivity(), data.getUrl());
    }
}
