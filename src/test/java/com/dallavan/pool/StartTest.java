package com.dallavan.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.config.UrlConfig;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.SplashActivity;
import com.dallavan.pool.modules.home.HomeFragment;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import poolstub.PoolStubServer;

/**
 * The app's start: the launcher intent opens SplashActivity under the real PoolApplication, which
 * after one second opens MainActivity on the Home tab. The app's base URL points at the stand-in
 * server through the DataStore key "url" (read by PoolApplication) and UrlConfig.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class StartTest {
  private PoolStubServer server;

  @Before
  public void startServer() throws Exception {
    server = new PoolStubServer(0).start();
    String url = "http://127.0.0.1:" + server.port() + "/";
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    // Stored for the next start (PoolApplication reads "url" in onCreate) and set for this one.
    DataStoreManager.dataStoreWriteSafe(app, "url", url);
    UrlConfig.setUrls(url, url, url);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void launcherOpensSplashThenMainOnTheHomeTab() {
    Intent launcher = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    ActivityController<SplashActivity> splash =
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

    // SplashActivity waits one second before it forwards to MainActivity.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

    Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
    assertNotNull("SplashActivity started nothing", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(0, next.getIntExtra("tabChecked", -1));
    assertTrue(splash.get().isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, main.getTabChecked());
    Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    assertTrue(home instanceof HomeFragment);
    assertTrue(home.isAdded() && !home.isHidden());
  }
}
