/*
 * Shows a web page, whose address comes from the "url" intent extra, in a WebView with
 * pull-to-refresh. onCreate wires the views and fills a shared headers map with language, token,
 * platform, version, build and time zone values. onStart styles the toolbar and loads the page
 * with that map, and pull-to-refresh reloads it with the same map. The WebViewClient stops the
 * refresh spinner when a page finishes or fails.
 */
package com.dallavan.pool.main.wallet;

import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.utils.PackageUtil;
import com.dallavan.pool.utils.TimeUtil;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallavan.pool.R;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;

import java.util.HashMap;

public class OrderWebActivity extends BaseActionBarActivity {
    private WebView webView;
    /**
     * Address read once in onCreate; it is null when the starting intent has no "url" extra.
     */
    private String url;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Extra request headers sent with every load. They are filled only in onCreate, so each header
     * value, the token included, is the one read at creation time.
     */
    private HashMap<String, String> headers;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // private method
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void initToolbar() {
        // The null check lets the method add to a map that already exists; put replaces any
        // earlier value stored under the same header name.
        if (headers == null)
            headers = new HashMap<>();
        headers.put("Language", LanguageUtil.getLanguage4Api(this));
        headers.put("Authorization", AccountUtils.getToken(this));
        headers.put("platform", "Android");
        headers.put("version", String.valueOf(PackageUtil.getVersionName(this)));
        headers.put("build", String.valueOf(PackageUtil.getVersionCode(this)));
        headers.put("timezone", TimeUtil.getCurrentTimeZone());
        headers.put("Typ", "application/json");
    }

    /**
     * Finds the WebView and refresh layout and sets the web settings and callbacks. It runs before
     * the headers are filled, which works because the refresh listener reads the headers field
     * only when a refresh happens.
     */
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh loads the page with the same headers map as the load from onStart.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(url, headers);
            }
        });
        // DOM storage and JavaScript are turned on so page scripts can run and keep storage
        // between loads.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The chrome client only passes titles to the default handling, so the page title never
        // reaches the toolbar; the toolbar keeps the fixed string set in onStart.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the spinner once loading ends; after the onStart load, which shows no
                // spinner, this call changes nothing.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebView can report errors for sub-resources as well as the main page, so a
                // failed image or script also stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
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
        setContentView(R.layout.activity_order_web);
        url = getIntent().getStringExtra("url");
        // setupWebView must come first because the header map is built afterwards and the first
        // load happens in onStart, which runs after onCreate.
        setupWebView();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is destroyed.
        webView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        setStatusBarBackground(ThemeManager.getInstance().getStatusBarColor(), 255);
        setToolbarBackground(getResources().getDrawable(R.drawable.ic_header_background), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        getLeftContainer().setVisibility(View.GONE);
        getCenterTitle().setText(R.string.menu_pump);
        getCenterTitle().setTextColor(getResources().getColor(R.color.white));
        getCenterIcon().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon exists because the up arrow was enabled on the line before, and it
        // is tinted to match the title.
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.permission_detail_color_mo), PorterDuff.Mode.SRC_ATOP);
        // Runs on every onStart, so coming back to this screen from another one reloads the page.
        webView.loadUrl(url, headers);
    }
}
