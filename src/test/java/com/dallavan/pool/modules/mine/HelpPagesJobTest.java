package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.CommonConfigRepository;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.model.bean.ZendeskArticles;
import com.dallavan.pool.model.serializer.ZendeskArticleSerializerKt;
import com.dallavan.pool.modules.update.UpdateViewModel;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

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

import poolstub.PoolStubServer;

/**
 * Job 54: the help-centre and support links the server gives (CommonConfigApi zendesk articles,
 * saved by UpdateViewModel in zendeskArticle.pb) are what the Mine rows open in WebActivity, and
 * "about" opens the about page of the web host; WebActivity loads the page it is given.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class HelpPagesJobTest {
  private PoolStubServer server;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    String url = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    DataStoreManager.dataStoreWriteSafe(app, "url", url);
    UrlConfig.setUrls(url, url, url);
    UserInfoManager.logout();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private static ZendeskArticles storedArticles() throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(
        ZendeskArticleSerializerKt.getZendeskArticlesDataStore(RuntimeEnvironment.getApplication())
            .getData(), cont));
  }

  /** The page the row opens: the WebActivity started for it, created, and the URL it loaded. */
  private static String pageOpenedBy(MineActivity mine, int rowId) {
    mine.findViewById(rowId).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    Intent next = Shadows.shadowOf(mine).getNextStartedActivity();
    assertNotNull("the row opened nothing", next);
    assertEquals(Intent.ACTION_VIEW, next.getAction());
    assertEquals("/h5page", next.getData().getPath());
    next.setClass(mine, WebActivity.class);
    WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertFalse("WebActivity closed itself", web.isFinishing());
    WebView webView = web.findViewById(R.id.webView);
    String loaded = Shadows.shadowOf(webView).getLastLoadedUrl();
    assertEquals(next.getData().getQueryParameter("url"), loaded);
    return loaded;
  }

  @Test
  public void mineRowsOpenTheHelpSupportAndAboutPages() throws Exception {
    // As MainActivity does at start: the articles are fetched and saved.
    new UpdateViewModel(CommonConfigRepository.Companion.get()).fetchZendeskArticle();
    ZendeskArticles articles = storedArticles();
    for (long end = System.currentTimeMillis() + 10_000;
        articles.getHc().isEmpty() && System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
      articles = storedArticles();
    }
    assertTrue("help centre link saved", articles.getHc().startsWith("https://help.example/hc/"));
    assertTrue(articles.getSubmitRequest().startsWith(articles.getHc()));

    MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

    assertEquals(articles.getHc(), pageOpenedBy(mine, R.id.setting_help_center));
    // Signed out, the support row opens the request page without asking for an e-mail.
    assertEquals(articles.getSubmitRequest(), pageOpenedBy(mine, R.id.setting_work_order));
    String about = pageOpenedBy(mine, R.id.setting_about_dallavan);
    assertEquals("/mobile/about", Uri.parse(about).getPath());
  }
}
