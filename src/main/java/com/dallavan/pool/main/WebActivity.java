/*
 * Shows one web page in a WebView under the app's themed toolbar, opened through start with either
 * a full URL or a path on the API server. onCreate resolves the URL into currentUrl, initWebView
 * configures the view and its callbacks, and onStart styles the toolbar and then loads currentUrl
 * once. syncCookies runs before the first load and before every link followed inside the page.
 * Page titles flow from the WebChromeClient into the toolbar title.
 */
package com.dallavan.pool.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.util.ConfigManager;
import com.dallavan.pool.util.LocaleUtil;
import com.dallavan.pool.utils.StatusBarUtil;

public class WebActivity extends BaseActionBarActivity {

    private String currentUrl;
    private WebView webView;

    /**
     * Launches the screen; the URL travels in the "url" extra that onCreate reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Returns false to the base class hook; the up arrow is turned on in onStart instead, after
     * the toolbar is styled and its icon tinted.
     */
    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    // Hands the session token (only to the API host) and language to the page as cookies
    private void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        cookieManager.setAcceptCookie(true);
        if (isApiHost(url)) {
            String token = "token=" + AccountUtils.getToken(this);
            cookieManager.setCookie(url, token);
        }
        String lang = "lang=" + LocaleUtil.getLanguage(this);
        cookieManager.setCookie(url, lang);
    }

    /**
     * Compares hosts without regard to letter case, so a URL whose host differs from the API base
     * URL's host only in case still matches; a null URL, or one with no host, yields false.
     */
    private boolean isApiHost(String url) {
        if (url == null) {
            return false;
        }
        String apiHost = Uri.parse(ApiClient.baseUrl).getHost();
        String host = Uri.parse(url).getHost();
        return apiHost != null && apiHost.equalsIgnoreCase(host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // A value not starting with "http" is taken as a path on the API server and appended to
        // ApiClient.baseUrl as is, so no separator is added between them.
        currentUrl = getIntent().getStringExtra("url");
        if (!currentUrl.startsWith("http")) {
            currentUrl = ApiClient.baseUrl + currentUrl;
        }

        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // DOM storage and JavaScript are switched on for the pages this screen shows.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the toolbar text set in onStart.
                getTitleView().setText(title);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here routes every in-page navigation
                // through syncCookies, so the token cookie is written only for links that land on
                // the API host.
                syncCookies(url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, so it is no longer in the layout
        // when released; nulling the field drops the activity's reference to it.
        webView.removeAllViews();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setActionBarBackground(getResources().getDrawable(R.drawable.gradient_mine_pool_bg), 255);
        setStatusBarColor(ConfigManager.getInstance().getThemeColor(), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        // Until the page reports a title, the app name fills the toolbar; on a later start the
        // title of the page already shown is kept.
        getTitleView().setText(TextUtils.isEmpty(webView.getTitle()) ? getString(R.string.app_name) : webView.getTitle());
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.account_manager_text_size));
        getTitleView().setTextColor(getResources().getColor(R.color.actionbar_title_light_color));
        getUserIconView().setVisibility(View.GONE);
        setBackButtonVisible(true);
        getCustomIconView().setVisibility(View.GONE);
        getDividerView().setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon is tinted with the same colour as the title text.
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor
                (R.color.actionbar_title_light_color), PorterDuff.Mode.SRC_ATOP);

        // onStart runs again on every return to this screen; only the first start loads currentUrl,
        // so a return keeps the page the user reached.
        if (webView.getUrl() == null) {
            syncCookies(currentUrl);
            webView.loadUrl(currentUrl);
        }
    }
}
