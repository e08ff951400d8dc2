/*
 * Opens Mine's "About us" in WebActivity and calls its WebViewClient's shouldOverrideUrlLoading
 * directly. Results are read from Robolectric shadows: the last loaded URL, the registered
 * JavaScript interface and the next started activity. A true result means the app handled the link
 * itself, by starting a screen, dialling, opening another app or finishing. A false result leaves
 * the WebView to load the link. The last test opens pages on two hosts through forward2Web and
 * reads CookieManager to see which host got a "token=" cookie. start() only starts the driver, so
 * each test signs in for itself.
 */
package com.dallavan.pool.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;
import com.dallavan.pool.modules.mine.coupon.CouponActivity;
import com.dallavan.pool.modules.web.bridge.method.JsToAndroidBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page opened in the in-app web screen (Mine's "About us") loads with the "jsBridge"
 * object; the page's web links stay in the page, its app links open the app's screens (the coupon
 * list) and its back link closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class WebPageLinksJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    // The driver is not signed in here; each test calls signInDemo itself.
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    // Stops the driver after each test, including one that fails.
    driver.stop();
  }

  @Test
  @SuppressWarnings("deprecation")
  public void pageLoadsAndItsLinksOpenTheAppsScreens() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("About us");
    // The web screen that Mine starts for "About us".
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    WebView webView = web.findViewById(R.id.webView);
    ShadowWebView page = Shadows.shadowOf(webView);
    // The URL itself is the failure message, so a mismatch shows what was actually loaded.
    assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/mobile/about"));
    assertTrue(page.getJavascriptInterface("jsBridge") instanceof JsToAndroidBridge);
    // The deprecated String overload of shouldOverrideUrlLoading is called below, which is why the
    // tests suppress deprecation warnings.
    WebViewClient client = page.getWebViewClient();

    // The user follows links in the page.
    assertFalse(client.shouldOverrideUrlLoading(webView, driver.base + "agreement"));
    // A link on the driver's own server base returns false and starts no activity, so it loads
    // inside the page.
    assertNull(Shadows.shadowOf(web).getNextStartedActivity());
    assertTrue(client.shouldOverrideUrlLoading(webView, "dallavanpool://pool/coupon_list?tab=used"));
    CouponActivity coupons = AppDriver.next(web, CouponActivity.class);
    // "tab=used" arrives in the coupon screen as the int extra 1; the default of -1 would show
    // that the extra is missing.
    assertEquals(1, coupons.getIntent().getIntExtra("tab", -1));
    // Opening the coupon list leaves the web screen open; only the back link below finishes it.
    assertFalse(web.isFinishing());
    assertTrue(client.shouldOverrideUrlLoading(webView, "dallavanpool://pool/back"));
    assertTrue(web.isFinishing());
  }

  @Test
  @SuppressWarnings("deprecation")
  public void aPhoneLinkDialsTheNumberWithItsPlus() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("About us");
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    WebView webView = web.findViewById(R.id.webView);
    WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

    assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+41441234567"));
    Intent dial = Shadows.shadowOf(web).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // The dial intent keeps the leading plus of the number.
    assertEquals("tel:+41441234567", dial.getDataString());
  }

  @Test
  @SuppressWarnings("deprecation")
  public void aBridgeLinkOpensTheAppItNames() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("About us");
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    WebView webView = web.findViewById(R.id.webView);
    WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

    // The page links to another app's page in the store app.
    assertTrue(client.shouldOverrideUrlLoading(webView, "dallavanpool://pool/bridgeLink"
        + "?package=com.android.vending&uri=market%3A%2F%2Fdetails%3Fid%3Dcom.example.reader"));
    Intent store = Shadows.shadowOf(web).getNextStartedActivity();
    // The percent-encoded uri parameter is decoded into the intent's data, and the package
    // parameter becomes the intent's target package.
    assertEquals("market://details?id=com.example.reader", store.getDataString());
    assertEquals("com.android.vending", store.getPackage());
  }

  @Test
  @SuppressWarnings("deprecation")
  public void aBridgeLinkWithoutAPackageOpensItsAddress() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("About us");
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    WebView webView = web.findViewById(R.id.webView);
    WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

    assertTrue("the link is followed", client.shouldOverrideUrlLoading(webView,
        "dallavanpool://pool/bridgeLink?uri=https%3A%2F%2Fexplorer.example%2Ftx%2F42"));
    Intent page = Shadows.shadowOf(web).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    // With no package parameter, the decoded address is opened as a plain ACTION_VIEW.
    assertEquals("https://explorer.example/tx/42", page.getDataString());
  }

  @Test
  public void aPageOnAnotherSitesSubdomainGetsNoSignInToken() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    // The trusted name is only a label of another site's host here.
    String other = "https://exampledomain.other.example/page";
    // forward2Web starts a WebActivity from Mine for the given URL.
    WebActivity.Companion.forward2Web(mine, other);
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    assertEquals(other, Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    String cookie = CookieManager.getInstance().getCookie(other);
    // getCookie can return null when the host has no cookies; the check passes on null or on a
    // cookie without "token=", and prints the cookie if it fails.
    assertFalse(cookie, cookie != null && cookie.contains("token="));
    // A page on a subdomain of the trusted site still gets it.
    String own = "https://www.exampledomain.com/page";
    // A second web screen is started from the same Mine screen for the site's own host.
    WebActivity.Companion.forward2Web(mine, own);
    AppDriver.nextResolved(mine, WebActivity.class);
    String ownCookie = CookieManager.getInstance().getCookie(own);
    assertTrue(ownCookie, ownCookie != null && ownCookie.contains("token="));
  }
}
