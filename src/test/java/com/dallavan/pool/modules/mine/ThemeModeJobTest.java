/*
 * Runs one Robolectric test under a paused looper, so each step relies on AppDriver's taps and
 * waits to move the app forward. The test signs in, walks from Home through Mine to the Compose
 * theme screen and picks Dark. It then waits for the global night mode to change and for a second
 * resumed MainActivity, which the recreated helper finds by comparing against the original
 * instance. Last, it reopens Mine from the new activity and checks a row title's contrast against
 * the theme background.
 */
package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.utils.ThemeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * From Home the user opens Mine ("Me", its toolbar's theme icon), picks Dark on the theme
 * screen, and the app turns dark: the open MainActivity is re-created (its Home fragment's view
 * destroyed and made again) and shows Home in night mode; Mine's rows then read on the dark
 * background.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class ThemeModeJobTest {
  /**
   * Assigned in setUp and stopped in tearDown, so the test gets its own driver.
   */
  private AppDriver app;

  @Before
  public void setUp() throws Exception {
    app = AppDriver.start();
  }

  @After
  public void tearDown() {
    app.stop();
  }

  /** The resumed MainActivity other than the one given. */
  private static MainActivity recreated(MainActivity old) {
    // Scans each activity the lifecycle monitor reports as resumed; the old instance is skipped by
    // identity, so a match can only be a different MainActivity object.
    for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
      if (a instanceof MainActivity && a != old) return (MainActivity) a;
    }
    // Null while no second MainActivity has resumed yet, which is why the caller waits on this
    // rather than calling it once.
    return null;
  }

  @Test
  public void pickingDarkReCreatesMainInNightMode() throws Exception {
    app.signInDemo();
    MainActivity main = app.launch();
    AppDriver.tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = AppDriver.next(main, MineActivity.class);
    assertEquals("Me", mine.getMCommonTitle().getText().toString());
    assertTrue(mine.getMCommonTitle().isShown());

    android.view.View theme = mine.getMCommonRightImg();
    // The area left inside the horizontal padding must be at least half the view's width; e.g. a
    // 48px view with 12px padding on each side leaves 24px, which just passes.
    assertTrue("the theme icon is drawn", theme.getWidth() - theme.getPaddingLeft() - theme.getPaddingRight() >= theme.getWidth() / 2);
    AppDriver.tap(mine.getMCommonRightImg());
    AppDriver.next(mine, ComposeActivity.class);
    AppDriver.tap("Dark");

    // The global default night mode is awaited first, before the new activity is looked for.
    AppDriver.await("night mode", () -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
    MainActivity dark = AppDriver.await("MainActivity re-created", () -> recreated(main));
    assertTrue(ThemeHelper.INSTANCE.isNightMode(dark));
    // Home is looked up by tag in the new activity's fragment manager rather than reused from the
    // old instance, and must be visible there.
    AppDriver.await("Home shown again", () -> {
      Fragment home = dark.getSupportFragmentManager().findFragmentByTag("HomeFragment");
      return home != null && home.isVisible();
    });

    // Mine is reopened from the re-created activity, so its screen is built under night mode.
    AppDriver.tap(dark.findViewById(R.id.tv_login_status));
    MineActivity darkMine = AppDriver.next(dark, MineActivity.class);
    TextView title = darkMine.findViewById(R.id.setting_my_account).findViewById(R.id.tx_title);
    TypedValue background = new TypedValue();
    // With resolveRefs true the final colour ends up in data, which is then compared as an ARGB
    // int.
    darkMine.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
    // 4.5:1 is the WCAG AA minimum contrast ratio for normal-size text.
    assertTrue("a dark Mine row's title reads on its background",
        ColorUtils.calculateContrast(title.getCurrentTextColor(), background.data) >= 4.5);
  }
}
