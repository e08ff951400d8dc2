/*
 * Hosts a WebView that shows either inline HTML or a URL, both read from the launch URI's query
 * parameters. initViews finds the views and configures the WebView: settings, chrome and web
 * clients, the "jsBridge" JavaScript interface and a long-press image saver. loadContent then
 * loads the page and does nothing until webView is set. Back presses walk WebView history first,
 * file-chooser results are returned to the chrome client's callbacks, a HybridLoadEvent reloads
 * the URL, and onDestroy tears the WebView down.
 */
package com.dallavan.pool.base.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.hybrid.bridge.NativeInterface;
import com.dallavan.pool.base.hybrid.client.HybridChromeClient;
import com.dallavan.pool.base.hybrid.component.ProxyWebViewClient;
import com.dallavan.pool.base.hybrid.util.CookieUtil;
import com.dallavan.pool.event.HybridLoadEvent;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.FileUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.core.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseHybridActivity extends BaseActionbarActivity {

  /**
   * Filled by handleIntent from the launch URI; in loadContent, html takes precedence over url.
   */
  protected String url;
  protected String html;
  private ProgressBar progressBar;
  private WebView webView;

  private ProxyWebViewClient webViewClient;
  private NativeInterface nativeInterface;
  private HybridChromeClient chromeClient;

  // 下面是一些页面设置
  private void initWebView() {
    // All later methods depend on webView being non-null, which initViews guarantees before
    // calling this.
    WebSettings settings = webView.getSettings();
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf("MEDIUM"));
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);
    // The subclass hook runs after the defaults above, so it can override them, but everything set
    // below (storage, cache, file access, user agent) is applied regardless of the hook.
    configureWebSettings(settings);

    settings.setDomStorageEnabled(true);
    // 配置数据库
    settings.setDatabaseEnabled(true);
    settings.setAppCacheMaxSize(1024 * 1024 * 5); // 5MB
    // Mode 0 is Context.MODE_PRIVATE, so the cache directory is private to the app.
    settings.setAppCachePath(AppContext.getContext().getDir("cache", 0).getPath());
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(true);
    // 不允许file页面跨源访问
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccessFromFileURLs(false);
    }
    // 关闭webview调试
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(false);
    }
    // UA后面加个标记，用来标记当前header是我们app的
    settings.setUserAgentString(settings.getUserAgentString() + ";DallaVan_Android");

    // 不要Android自带的滚动条
    webView.setHorizontalScrollBarEnabled(false);
    webView.setVerticalScrollBarEnabled(false);

    // 设置webview的chromeClient
    chromeClient = new HybridChromeClient(this, "");
    webView.setWebChromeClient(chromeClient);

    // 设置webview的webclient
    webViewClient = new ProxyWebViewClient(this, webView);
    webView.setWebViewClient(webViewClient);

    // 配置添加js桥接
    nativeInterface = new NativeInterface();
    // Page scripts reach native code as window.jsBridge; releaseWebView removes the interface by
    // the same name, so the two strings must match.
    webView.addJavascriptInterface(nativeInterface.getJsToAndroidBridge(), "jsBridge");
    initLongClick();
  }

  // 要合理地释放webview，减少Activity泄露。
  private void releaseWebView() {
    nativeInterface = null;
    // The clients are released first. The view is then stripped of its bridge and clients,
    // detached from its parent and destroyed, and the field is set to null so later null checks in
    // loadContent, onRefresh and back handling skip their work.
    if (chromeClient != null) {
      chromeClient.release();
    }
    if (webViewClient != null) {
      webViewClient.release();
    }
    if (webView != null) {
      webView.clearCache(true);

      webView.removeJavascriptInterface("jsBridge");
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      webView.setTag(null);
      webView.stopLoading();

      webView.clearFormData();
      webView.clearHistory();
      webView.clearSslPreferences();

      webView.removeAllViews();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
  }

  private void initLongClick() {
    // A long press acts only on http(s) pages whose URL contains "poster"; elsewhere it returns
    // false and the WebView's default handling continues.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        try {
          String url = webView.getUrl();
          if (TextUtils.isEmpty(url) ||
              (!url.startsWith("https://") && !url.startsWith("http://")) ||
              !url.contains("poster")) {
            return false;
          }
          final WebView.HitTestResult result = webView.getHitTestResult();
          // Only image hits are handled, including images wrapped in links; the hit's extra holds
          // the image source.
          if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
              result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String picUrl = result.getExtra();
            Logger.log("BaseHybridActivity", "picUrl = " + picUrl);
            if (!TextUtils.isEmpty(picUrl)) {
              // Only the first PNG data-URI prefix is removed, and a string without it passes
              // through unchanged to the decoder.
              String base64 = picUrl.replaceFirst("data:image/png;base64,", "");
              // On Android 10 (Q) and later the image is saved directly; earlier versions first
              // request WRITE_EXTERNAL_STORAGE.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveBase64Image(base64);
              } else {
                requestStoragePermissionAndSave(base64);
              }
            }
            // Any image hit consumes the long press, even when its extra is empty.
            return true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Reached for non-image hits and after any exception, which is only printed.
        return false;
      }
    });
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 10000) {
      if (chromeClient.getFilePathCallback() == null) {
        return;
      }
      Uri[] results = null;
      if (resultCode == RESULT_OK && data != null) {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();

        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }

        if (dataString != null) {
          results = new Uri[]{Uri.parse(dataString)};
        }
      }
      chromeClient.getFilePathCallback().onReceiveValue(results);
      chromeClient.setFilePathCallback(null);
    }
  }

  /**
   * H5 Page
   */
  public static void openHybridPage(Context context, String url) {
    // Builds an implicit VIEW intent for <router_scheme>://<router_host>/h5page?url=..., to be
    // resolved by whichever activity handles that scheme and host.
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(context.getString(R.string.router_scheme));
    builder.authority(context.getString(R.string.router_host));
    builder.appendPath("h5page");
    builder.appendQueryParameter("url", url);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(builder.build());

    // An Application context has no task of its own, so NEW_TASK is needed to start an activity
    // from it.
    if (context instanceof Application) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    context.startActivity(intent);
  }

  @Override
  protected void closeActivity() {
    finish();
  }

  @Override
  protected int getTitleResId() {
    return com.geetest.sdk.R.string.app_name;
  }

  @Override
  public void showLoading() {
    // Only shows the page progress bar; updateProgress hides it again when loading reaches 100.
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  protected void registerEventBus() {
    super.registerEventBus();
    // Registers this instance so that onRefresh receives HybridLoadEvent on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initData() {
    super.initData();
    loadContent();
  }

  protected void loadContent() {
    if (webView == null) {
      return;
    }
    // html wins when both fields are set; if neither is set, nothing loads.
    if (!TextUtils.isEmpty(html)) {
      byte[] bytes = html.getBytes();
      // Encoding as base64 keeps characters such as # and % in the markup from being read as URL
      // syntax by loadData. getBytes uses the platform default charset.
      String data = Base64.encodeToString(bytes, Base64.NO_PADDING);
      webView.loadData(data, "text/html", "base64");
    } else if (!TextUtils.isEmpty(url)) {
      // Cookies for url are synced before loading so the first request already carries them.
      CookieUtil.synCookies(url, webView);
      webView.loadUrl(url);
    }
  }

  public void updateProgress(int newProgress) {
    // 100 means finished and hides the bar; any other value, for example 40, shows the bar at 40.
    if (newProgress == 100) {
      progressBar.setVisibility(View.GONE);
    } else {
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(newProgress);
    }
  }

  @Override
  protected void handleIntent(Intent intent) {
    super.handleIntent(intent);

    Uri uri = intent.getData();
    // Without a data URI, url and html keep their previous values.
    if (uri == null) {
      return;
    }
    // Missing parameters become null, which loadContent treats the same as empty.
    url = uri.getQueryParameter("url");
    html = uri.getQueryParameter("html");
  }

  @Override
  protected void initViews() {
    super.initViews();

    progressBar = findViewById(R.id.progressBar);
    webView = findViewById(R.id.webView);
    // A layout without the WebView closes the activity, and webView stays null so loadContent and
    // the other handlers skip their work.
    if (webView == null) {
      finish();
      return;
    }
    initWebView();
  }

  // 对WebView中设置的一些东西，进行覆写
  protected void configureWebSettings(WebSettings settings) {
    // By default HTTP caching is disabled; subclasses override this to pick another cache mode or
    // adjust other settings.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
  }

  // 处理文件选择的返回结果
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 10000) {
      // If neither callback is waiting, the result has no receiver and is dropped.
      if (chromeClient.getUploadMessage() == null && chromeClient.getFilePathCallback() == null) {
        return;
      }
      // result is null when the pick was cancelled or returned no data.
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      // The multi-Uri file-path callback takes priority over the older single-Uri upload message.
      if (chromeClient.getFilePathCallback() != null) {
        handleFileChooserResult(requestCode, resultCode, data);
      } else if (chromeClient.getUploadMessage() != null) {
        chromeClient.getUploadMessage().onReceiveValue(result);
        chromeClient.setUploadMessage(null);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back steps through WebView history first and leaves the activity only when there is none.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // super.onDestroy runs before the WebView is released.
    releaseWebView();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_base_hybrid;
  }

  @Override
  protected int getNavigationMode() {
    return 0;
  }

  @Override
  protected void onBackClick() {
    // The toolbar back button follows the same history-first rule as the hardware back key.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefresh(HybridLoadEvent event) {
    if (webView == null) {
      return;
    }
    if (!TextUtils.isEmpty(url)) {
      // Empties the current document, re-syncs cookies and reloads url; a page opened from html
      // alone is not reloaded.
      webView.loadUrl("javascript:document.open();document.close();");
      CookieUtil.synCookies(url, webView);
      webView.loadUrl(url);
    }
  }

  private void saveBase64Image(String base64) {
    setLoading(false);
    Observable.just(base64)
        .map(new Function<String, Bitmap>() {
          @Override
          public Bitmap apply(String s) throws Exception {
            // BitmapFactory returns null for undecodable bytes, and RxJava then signals an error
            // from map, which ends in onFailure.
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
          }
        })
        .flatMap(new Function<Bitmap, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(Bitmap bitmap) throws Exception {
            // If storage is not writable, an error is returned instead of a result, so the save is
            // skipped and the observer's failure path shows the message.
            if (!FileUtil.INSTANCE.isExternalStorageWritable()) {
              return Observable.error(new Throwable("Storage is unavailable"));
            }
            boolean result = FileUtil.INSTANCE.saveImage(bitmap);
            return Observable.just(result);
          }
        })
        .compose(HttpClient.applySchedulers(this))
        .subscribe(new HttpClient.HttpObserver<Boolean>(this) {
          @Override
          protected void onSuccess(Boolean result) {
            BaseHybridActivity.this.hideLoading();
            // The boolean from saveImage selects a success or failure toast.
            ToastUtil.show(getString(result ? R.string.save_picture_success
                : R.string.save_picture_failure));
          }

          @Override
          protected void onFailure(ExceptionHandler.ApiException e) {
            BaseHybridActivity.this.hideLoading();
            ToastUtil.show(e.getMessage());
          }
        });
  }

  private void requestStoragePermissionAndSave(final String base64) {
    RxPermissions rxPermissions = new RxPermissions(this);
    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .compose(HttpClient.applySchedulers(this))
        .subscribe(new HttpClient.HttpObserver<Boolean>(this) {
          @Override
          protected void onSuccess(Boolean granted) {
            // If permission is denied, the save is skipped without any message.
            if (granted) {
              saveBase64Image(base64);
            }
          }

          @Override
          protected void onFailure(ExceptionHandler.ApiException e) {
            ToastUtil.show(e.getMessage());
          }
        });
  }
}
