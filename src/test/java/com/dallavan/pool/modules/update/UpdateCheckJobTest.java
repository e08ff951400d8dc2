package com.dallavan.pool.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * At start Main asks the server for the latest version with the app's build; an older
 * build is offered the update with "Later" and "Don't remind me"; after "Don't remind me" the
 * update does not return at the next start. Main re-created keeps one update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class UpdateCheckJobTest {
  private AppDriver app;

  @Before
  public void setUp() throws Exception {
    app = AppDriver.start();
  }

  @After
  public void tearDown() {
    app.stop();
  }

  /** Runs the app for a while in real time, so the server's answers land. */
  private static void settle() {
    for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) AppDriver.idle(100);
  }

  @Test
  public void olderBuildIsOfferedTheUpdateUntilTheUserSaysDontRemind() {
    MainActivity main = app.launch();
    AppDriver.awaitText("New version available");
    assertTrue(AppDriver.shows("v2.1.0"));
    assertTrue(AppDriver.shows("Later"));

    main.recreate();   // a theme or language switch, a turn of the screen: still one update dialog
    settle();
    assertEquals(1, AppDriver.windows().stream()
        .filter(w -> w.isShown() && AppDriver.findText(w, "Later") != null).count());

    AppDriver.tap("Don't remind me about this version");
    AppDriver.await("update dialog closed", () -> !AppDriver.shows("New version available"));

    app.launch();
    settle();
    assertFalse(AppDriver.shows("New version available"));
  }
}
