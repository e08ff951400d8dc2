package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository;
import com.dallavan.pool.modules.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Mine's "Help centre", "Submit a ticket" and "About us" rows open the help-centre and
 * request pages the server names (its zendesk articles) and the about page in the in-app web
 * page; for an agent, "My agent" in the top menu opens the agent page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class HelpPagesJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  /** Taps what shows the words on Mine and returns the page the web screen it opened loads. */
  private static String pageOpenedBy(MineActivity mine, String words) {
    AppDriver.tapOn(mine, words);
    WebActivity web = AppDriver.nextResolved(mine, WebActivity.class);
    WebView page = web.findViewById(R.id.webView);
    String url = Shadows.shadowOf(page).getLastLoadedUrl();
    web.finish();
    return url;
  }

  @Test
  public void helpSupportAboutAndAgentPagesOpen() throws Exception {
    driver.signInDemo();
    // A third mining account makes the demo user an agent on the stand-in server.
    AppDriver.run(c -> AccountRepository.Companion.get().createSubAccount("demo_3", null, c));
    MineActivity mine = MineScreens.open(driver);
    AppDriver.awaitText("My agent");
    AppDriver.shot(mine, "mine-agent-menu");

    String help = pageOpenedBy(mine, "Help centre");
    assertTrue(help, help.startsWith("https://help.example/hc/"));
    String request = pageOpenedBy(mine, "Submit a ticket");
    assertTrue(request, request.startsWith(help) && !request.equals(help));
    assertEquals("/mobile/about", Uri.parse(pageOpenedBy(mine, "About us")).getPath());
    assertEquals("/agent-refer", Uri.parse(pageOpenedBy(mine, "My agent")).getPath());
  }
}
