/*
 * Runs a Geetest GT3 captcha for a subclass and returns the solved result through onGeetestResult.
 * initData creates the GT3GeetestUtils helper. startGeetest or startGeetestOfType then fetches
 * challenge data from the server, startCaptcha turns it into a GT3ConfigBean and opens the captcha
 * flow, and the listener's onDialogResult parses the solution. geetestType links a start call to
 * its result: it is stored when the flow starts and read when the result arrives. The helper is
 * destroyed and set to null in onDestroy, after which every start, dismiss or relayout call does
 * nothing.
 */
package com.dallavan.pool.base;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.geetest.GeetestData;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.core.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGeetestActivity extends BaseActionbarActivity {

  /**
   * Created in initData and set to null in onDestroy; the protected entry points check it for null
   * before use.
   */
  private GT3GeetestUtils geetestUtils;
  private GT3ConfigBean configBean;

  /**
   * Set only by startGeetestOfType and read when a result arrives; startGeetest leaves it
   * unchanged, so the result reports the last type used, or 0 if none was ever set.
   */
  private int geetestType;

  @Override
  protected void initData() {
    super.initData();
    initGeetest();
  }

  private void requestGeetest() {
    HttpClient.createService(ApiService.class).getGeetestData()
        .compose(HttpClient.applySchedulers(this))
        .subscribe(new HttpClient.HttpObserver<HttpResult<GeetestData>>(this) {
          @Override
          protected void onSuccess(HttpResult<GeetestData> t) {
            // Code 0 means success; any other code shows the server's message as a toast and no
            // captcha starts.
            if (t.getCode() == 0) {
              GeetestData geetestData = t.getData();
              // Missing data ends the flow silently, with no captcha and no message.
              if (geetestData == null) {
                return;
              }
              try {
                JSONObject jsonObject = new JSONObject();
                // success is fixed at 1, while gt, challenge and new_captcha are copied straight
                // from the response to form the SDK's first-step JSON.
                jsonObject.put("success", 1);
                jsonObject.put("challenge", geetestData.getChallenge());
                jsonObject.put("gt", geetestData.getGt());
                jsonObject.put("new_captcha", geetestData.getNew_captcha());

                startCaptcha(jsonObject);
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              ToastUtil.show(t.getMessage());
            }
          }

          @Override
          protected void onFailure(ExceptionHandler.ApiException e) {
            // On a network or API failure the loading indicator is hidden before the error text is
            // shown.
            BaseGeetestActivity.this.hideLoading();
            ToastUtil.show(e.getMessage());
          }
        });
  }

  private void initGeetest() {
    geetestUtils = new GT3GeetestUtils(this);
  }

  private void startCaptcha(JSONObject jsonObject) {
    // A fresh config and listener are built for every captcha run, so nothing carries over between
    // runs.
    configBean = new GT3ConfigBean();
    configBean.setPattern(1);
    configBean.setCanceledOnTouchOutside(false);
    configBean.setLang(LanguageUtils.getLanguageCode(AppContext.getContext()));
    configBean.setTimeout(10000);
    configBean.setWebviewTimeout(10000);
    configBean.setApi1Json(jsonObject);         //initialization parameter (gt challenge success)

    configBean.setListener(new GT3Listener() {

      @Override
      public void onReceiveCaptchaCode(int code) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
      }

      @Override
      public void onStatistics(String result) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onStatistics-->" + result);
      }

      @Override
      public void onDialogResult(String result) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onDialogResult-->" + result);

        try {
          // An empty result is ignored. A missing geetest_ key throws JSONException, which is only
          // printed, so onGeetestResult is not called.
          if (!TextUtils.isEmpty(result)){
            JSONObject resultJson = new JSONObject(result);
            String challenge = resultJson.getString("geetest_challenge");
            String validate = resultJson.getString("geetest_validate");
            String secCode = resultJson.getString("geetest_seccode");
            // Passes the type stored at start, which pairs this result with the call that
            // triggered it.
            onGeetestResult(geetestType, challenge, validate, secCode);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onClosed(int num) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onClosed-->" + num);
        // Closing the dialog without a result still clears the loading state, so the screen is not
        // left blocked.
        BaseGeetestActivity.this.hideLoading();
      }

      @Override
      public void onSuccess(String result) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onSuccess-->" + result);
      }

      @Override
      public void onFailed(GT3ErrorBean errorBean) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onFailed-->" + errorBean.toString());
      }

      @Override
      public void onButtonClick() {
        Logger.log("BaseGeetestActivity", "GT3BaseListener --> onButtonClick");
      }

      @Override
      public void onDialogReady(String s) {
        Logger.log("BaseGeetestActivity", "GT3BaseListener-->onDialogReady-->" + s);
      }
    });

    // The config must be applied by init before startCustomFlow and getGeetest run the flow with
    // the first-step JSON.
    geetestUtils.init(configBean);
    geetestUtils.startCustomFlow();
    geetestUtils.getGeetest();
  }

  /**
   * Receives the verification result of the captcha started for the given type.
   */
  protected abstract void onGeetestResult(int geetestType, String challenge, String validate,
      String seccode);

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Lets an open captcha dialog lay itself out again after rotation or another configuration
    // change.
    if (geetestUtils != null) {
      geetestUtils.changeDialogLayout();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (geetestUtils != null) {
      geetestUtils.destory();
      geetestUtils = null;
    }
  }

  /**
   * dismiss the dialog of verification
   */
  protected void dismissGeetest() {
    if (geetestUtils != null) {
      geetestUtils.dismissGeetestDialog();
    }
  }

  /**
   * 开始验证  Verify start
   */
  protected void startGeetest() {
    Logger.log("BaseGeetestActivity", "startGeetest");
    // Does nothing before initData, after onDestroy or while isActive is false. Any dialog already
    // showing is dismissed before a new challenge is requested.
    if (geetestUtils != null && isActive) {
      geetestUtils.dismissGeetestDialog();
      requestGeetest();
    }
  }

  protected void startGeetestOfType(int type) {
    Logger.log("BaseGeetestActivity", "startGeetest");
    if (geetestUtils != null && isActive) {
      geetestUtils.dismissGeetestDialog();
      // The type is stored before the request so that the result callback can hand it back.
      geetestType = type;
      requestGeetest();
    }
  }
}
