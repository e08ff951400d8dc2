package com.dallavan.pool.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;

import androidx.fragment.app.DialogFragment;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.dialog.TextDialogFragment;
import com.dallavan.pool.modules.update.UpdateUtil;
import com.dallavan.pool.utils.datastore.DataStoreManager;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * At start Main shows the server's start-up pop-up on Home and reports it viewed; with the
 * app's notifications off, the notification-permission prompt comes first instead. The user has
 * said "Don't remind me" to the offered update before (UpdateCheckJobTest), so no update dialog
 * holds the pop-ups back, and no start-up window showed in the last hour.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class StartupNoticesJobTest {
  private AppDriver app;

  @Before
  public void setUp() throws Exception {
    app = AppDriver.start();
    UpdateUtil.INSTANCE.saveCancelVersion("210");
    // No start-up window in the last hour: the app's DataStore outlives one test in this JVM, and
    // an earlier test's window time may land late (it is written on the IO dispatcher), on a clock
    // that starts again for each test. So the clock moves two hours on as well.
    DataStoreManager.dataStoreWriteSafe(RuntimeEnvironment.getApplication(), "current_window_time", 0L);
    ShadowSystemClock.advanceBy(Duration.ofHours(2));
  }

  @After
  public void tearDown() {
    app.stop();
  }

  /** The announcement pop-up Main shows (TextDialogFragment), if any. */
  private static DialogFragment textDialog(MainActivity main) {
    return (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof TextDialogFragment).findFirst().orElse(null);
  }

  @Test
  public void homeShowsTheStartUpPopupAndReportsItViewed() {
    MainActivity main = app.launch();
    DialogFragment popup = AppDriver.await("start-up pop-up shown", () -> textDialog(main));
    Map<String, Object> first = app.server.state.announcements.get(0);
    AppDriver.await("pop-up shows its title", () -> popup.getDialog() != null
        && AppDriver.findText(popup.getDialog().getWindow().getDecorView(), (String) first.get("title")) != null);
    AppDriver.await("pop-up reported viewed", () -> Integer.valueOf(1).equals(first.get("views")));
  }

  @Test
  public void withNotificationsOffThePermissionPromptShowsFirst() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
        .setNotificationsEnabled(false);
    MainActivity main = app.launch();
    AppDriver.awaitText("System notification");
    assertFalse(AppDriver.nodes("Turn on").isEmpty());
    assertNull(textDialog(main));
  }
}
