package com.dallavan.pool.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.web.bridge.method.JsToAndroidBridge;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import poolstub.PoolStubServer;

/**
 * Job 60: an in-app web page (WebActivity.forward2Web) loads its URL with the "jsBridge" object
 * added; web links stay in the page, while the page's app links go through ProxyWebViewClient and
 * LinkJumper to the app's router: a signed-out coupon link asks to sign in and keeps the link, the
 * mine link opens the Mine screen and the back link closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class WebPageLinksJobTest {
  private PoolStubServer server;
  private String base;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    base = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", base);
    UrlConfig.setUrls(base, base, base);
    UserInfoManager.logout();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  @SuppressWarnings("deprecation")
  public void pageLoadsAndItsAppLinksOpenTheAppsScreens() {
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    String page = base + "mobile/about";
    WebActivity.Companion.forward2Web(app, page);
    Intent open = Shadows.shadowOf(app).getNextStartedActivity();
    assertNotNull("forward2Web started nothing", open);
    WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertFalse(web.isFinishing());

    WebView webView = web.findViewById(R.id.webView);
    ShadowWebView shadowWeb = Shadows.shadowOf(webView);
    assertEquals(page, shadowWeb.getLastLoadedUrl());
    assertTrue(shadowWeb.getJavascriptInterface("jsBridge") instanceof JsToAndroidBridge);
    WebViewClient client = shadowWeb.getWebViewClient();

    // A web link is left to the page.
    assertFalse(client.shouldOverrideUrlLoading(webView, base + "agreement"));
    assertNull(Shadows.shadowOf(web).getNextStartedActivity());

    // Signed out, the coupon list asks to sign in and keeps the link for after it.
    String coupons = "dallavanpool://pool/coupon_list?tab=used";
    assertTrue(client.shouldOverrideUrlLoading(webView, coupons));
    Intent login = Shadows.shadowOf(web).getNextStartedActivity();
    assertNotNull("the coupon link opened nothing", login);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    assertEquals("bridge", login.getStringExtra("login_business"));
    assertEquals(coupons, login.getStringExtra("url"));

    assertTrue(client.shouldOverrideUrlLoading(webView, "dallavanpool://pool/mine"));
    Intent mine = Shadows.shadowOf(web).getNextStartedActivity();
    assertNotNull("the mine link opened nothing", mine);
    assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
    assertFalse(web.isFinishing());

    assertTrue(client.shouldOverrideUrlLoading(webView, "dallavanpool://pool/back"));
    assertTrue(web.isFinishing());
  }
}
