package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.ThemeHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * Job 52: picking dark on the theme screen (ThemeModeViewModel.updateTheme) switches the app to
 * night mode, reopens Main and Mine, is shown as the current mode when the screen opens again and
 * is applied again at the next launch (ThemeHelper.initThemeForLaunch); "default" follows the
 * system.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class ThemeModeJobTest {

  private static void awaitNightMode(int mode) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (AppCompatDelegate.getDefaultNightMode() == mode) return;
      Thread.sleep(20);
    }
    assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void pickedDarkModeIsAppliedStoredAndKeptForTheNextLaunch() throws Exception {
    PoolApplication app = (PoolApplication) RuntimeEnvironment.getApplication();
    ShadowApplication shadowApp = Shadows.shadowOf(app);
    shadowApp.clearNextStartedActivities();

    new ThemeModeViewModel().updateTheme(app, ThemeHelper.DARK_MODE);
    awaitNightMode(AppCompatDelegate.MODE_NIGHT_YES);

    List<String> opened = new ArrayList<>();
    int mainTab = -1;
    for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
      opened.add(next.getComponent().getClassName());
      if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
        mainTab = next.getIntExtra("tabChecked", -1);
      }
    }
    assertTrue(opened.toString(), opened.contains(MainActivity.class.getName()));
    assertTrue(opened.toString(), opened.contains(MineActivity.class.getName()));
    assertEquals(0, mainTab);

    assertEquals(ThemeHelper.DARK_MODE, new ThemeModeViewModel().getCurrentModeFlow().getValue());
    assertTrue(ThemeHelper.INSTANCE.isNightMode(app));

    // The next launch reads the stored mode back from the DataStore.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    ThemeHelper.INSTANCE.initThemeForLaunch(app);
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

    new ThemeModeViewModel().updateTheme(app, ThemeHelper.DEFAULT_MODE);
    awaitNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    ThemeHelper.INSTANCE.initThemeForLaunch(app);
    assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
  }
}
