package com.dallavan.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The app's start, signed out: the launcher intent opens SplashActivity under the real
 * PoolApplication, which after one second opens MainActivity on the Home tab, against the
 * stand-in server (AppDriver points the app's URL at it).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class StartTest {
  private AppDriver app;

  @Before
  public void startServer() throws Exception {
    app = AppDriver.start();
  }

  @After
  public void stopServer() {
    app.stop();
  }

  @Test
  public void launcherOpensSplashThenMainOnTheHomeTab() {
    MainActivity main = app.launch();
    assertEquals(0, main.getTabChecked());
    Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    assertTrue(home instanceof HomeFragment);
    assertTrue(home.isVisible());
  }
}
