/*
 * Shows a web page in a WebView under the app's toolbar, and writes token and language cookies
 * before each load. onCreate reads the url and optional token extras, turns a relative url into a
 * full address and sets up the WebView. onStart styles the toolbar and loads the page only while
 * the WebView has no page yet. Every link the page follows runs syncCookies and then loads in the
 * same view. On poster pages a long press on an image decodes its base64 data and saves it, asking
 * for storage permission first below Android Q. onDestroy clears every cookie and destroys the
 * WebView.
 */
package com.dallavan.pool.main.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallavan.pool.R;
import com.dallavan.pool.config.ApiConfig;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.StorageUtils;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class WebActivity extends BaseActionBarActivity {

    /**
     * Found in initToolbar and set to null at the end of onDestroy, so nothing may use it after
     * destruction.
     */
    private WebView webView;
    /**
     * Fallback token from the "token" extra, used by syncCookies only when no account token is
     * stored. start() does not add this extra, so it is null unless another caller sets it.
     */
    private String token;
    /**
     * Absolute page address once onCreate has run. setupImageLongClick also checks it to decide
     * whether long-press saving is turned on.
     */
    private String url;

    /**
     * Passes only the url extra. A relative value such as "/help" becomes ApiConfig.HOST + "/help"
     * in onCreate.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Decodes the text, saves the bitmap through StorageUtils and toasts the result. The loading
     * indicator shown here is dismissed in both onSuccess and onFailure. The success or fail
     * string depends on the boolean that saveImage returns.
     */
    private void saveBase64Image(String base64Str) {
        showLoading(false);
        Observable.just(base64Str).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String s) throws Exception {
                byte[] decodeData = Base64.decode(s, Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not an image. RxJava 2 does not
                // accept null from map, so that case also ends in onFailure rather than onSuccess.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodeData, 0, decodeData.length);
                return bitmap;
            }
        }).flatMap(new Function<Bitmap, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Bitmap bitmap) throws Exception {
                // An unavailable storage volume becomes an error, so nothing is written and the
                // chain ends in onFailure.
                if (!StorageUtils.Companion.isStorageAvailable()) {
                    return Observable.error(new Throwable("Storage is unavailable"));
                }

                return Observable.just(StorageUtils.Companion.saveImage(bitmap));
            }
        }).compose(RxHelper.lifecycleTransformer(this))
                .subscribe(new RxHelper.ApiObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean result) {
                        dismissLoading();
                        ToastUtil.show(getString(result ? R.string.trade_save_success : R.string.trade_save_fail));
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        dismissLoading();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    // Android版本 < Q 需要检查存储权限
    private void savePicWithPermission(String base64Str) {
        // RxPermissions emits false when the user denies the permission. In that case the image is
        // not saved and no toast is shown.
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxHelper.lifecycleTransformer(this))
                .subscribe(new RxHelper.ApiObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean result) {
                        if (result) {
                            saveBase64Image(base64Str);
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    @Override
    protected boolean isLockEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        token = intent.getStringExtra("token");

        // 相对地址时拼接HOST
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            // Only values that do not start with "http" get the prefix, so http and https
            // addresses pass unchanged. An empty or null url is left as it is, and syncCookies
            // later returns early for it.
            url = ApiConfig.HOST + url;
        }

        // Sets up the WebView field. onStart reads webView, so this call must stay in onCreate.
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by the whole process, so this removes every WebView cookie in
        // the app, not only the ones this screen wrote.
        clearCookies(AppContext.getContext());
        webView.removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.setTag(null);
        webView.clearHistory();
        // The view has already left its parent when destroy() runs. The field is nulled next, so
        // later callbacks must not touch webView.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen instead of going back through the WebView
        // history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        this.webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are on so that page scripts and their local storage work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, as WebView
            // decides. The setting exists only from Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this fits the page width to the screen on first
        // display.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // 追加UA标识
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";PoolApp_Android");
        LogUtil.log("WebActivity", webSettings.getUserAgentString());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title replaces the centre title that onStart set.
                getCenterTitle().setText(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with an invalid certificate is
                // not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cookies are written for the target URL before it loads in this same WebView.
                // Returning true tells WebView that the app has handled the navigation.
                syncCookies(url);
                view.loadUrl(url);
                return true;
            }
        });

        // This depends on url, which onCreate has already made absolute.
        setupImageLongClick();
    }

    private void setupImageLongClick() {
        // 仅海报页面支持长按保存图片
        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.pool.example/cloudmining_poster")) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult result = webView.getHitTestResult();
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // For image hits, getExtra holds the image source, which the poster page
                        // supplies as a data URL.
                        String picUrl = result.getExtra();
                        LogUtil.log("WebActivity", "picUrl = " + picUrl);
                        if (!TextUtils.isEmpty(picUrl)) {
                            // 去掉前缀：data:image/png;base64,
                            String base64Str = picUrl.replaceFirst("data:image/png;base64,", "");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                saveBase64Image(base64Str);
                            } else {
                                savePicWithPermission(base64Str);
                            }
                        }

                        // Returning true consumes the long press so WebView's default handling
                        // does not run. Other hit types return false.
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        setStatusBarBackground(getResources().getDrawable(R.drawable.shape_main_action_bg), 255);
        setToolbarBackground(ThemeManager.getInstance().getActionBarBackground(), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());

        // Falls back to the app_name string when the WebView has no title, as on the first start.
        // Later starts keep the current page title.
        getCenterTitle().setText(TextUtils.isEmpty(webView.getTitle()) ? getString(com.geetest.sdk.R.string.app_name) : webView.getTitle());
        getCenterTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.actionbar_item_text_size));
        getCenterTitle().setTextColor(getResources().getColor(R.color.colorWhite));
        getCenterIcon().setVisibility(View.GONE);
        setDividerVisible(true);

        getLeftContainer().setVisibility(View.GONE);

        getRightContainer().setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This runs after setDisplayHomeAsUpEnabled(true), which supplies the navigation icon that
        // is tinted white here.
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        // Loads only when the WebView has no page yet, so returning from another screen keeps the
        // current page and its history.
        if (webView.getUrl() == null) {
            syncCookies(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Writes the token and lang cookies for one URL into CookieManager. It must run before each
     * load so that the request carries them.
     */
    private void syncCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Creates the sync manager that getInstance() uses at the end of this method.
        CookieSyncManager.createInstance(AppContext.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // acceptCookie() only reads the setting. setAcceptCookie(true) is what turns cookies on.
        cookieManager.acceptCookie();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // 优先使用已登录账号的token，否则使用传入的token
        String tokenStr = AccountUtils.getToken(AppContext.getContext());
        if (TextUtils.isEmpty(tokenStr)) {
            tokenStr = token;
        }

        if (!TextUtils.isEmpty(tokenStr)) {// 有token
            try {
                // The token cookie is written only for URLs that HybridUrlUtils accepts. An
                // exception from the check skips the token but still lets the lang cookie below be
                // written.
                if (com.dallavan.pool.base.hybrid.utils.HybridUrlUtils.isTrustedUrl(url)) {
                    LogUtil.log("WebActivity", "trusted url = " + url);
                    // The value is written as given, for example "token=abc", with no encoding,
                    // and is stored against this URL.
                    cookieManager.setCookie(url, "token=" + tokenStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 同步语言cookie
        String langStr = "lang=" + ThemeUtils.getLanguage(this);
        // Written for every non-empty url, with or without a token.
        cookieManager.setCookie(url, langStr);

        // Flushes the cookie writes to storage before the page request goes out.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Removes session cookies, then all cookies, then flushes. Any Throwable is printed and
     * ignored so that onDestroy carries on.
     */
    public void clearCookies(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
