/*
 * Signs in with the demo account, opens Mine's notification preferences and touches the payment
 * notice switch. It then checks the stub server's prefs map: the payment key must read "off" and
 * the announcement key must have no entry. The screen is Compose and the switch has no view id, so
 * it is hit by coordinates taken from its row label's bounds.
 */
package com.dallavan.pool.modules.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.compose.ui.geometry.Rect;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.MineScreens;
import com.dallavan.pool.modules.setting.model.NoticeBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * On Mine's notification preferences the user switches the payment messages off; the
 * server keeps it off and the other notices on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class NoticePreferenceJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
  }

  @After
  public void stop() {
    driver.stop();
  }

  @Test
  public void switchedOffNoticeIsSavedOnTheServer() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Notification preferences");
    ComposeActivity preferences = AppDriver.next(mine, ComposeActivity.class);
    AppDriver.awaitText("Payment notices");
    // The switch sits at the end of the row, 16dp in from the edge.
    Rect row = AppDriver.nodes("Payment notices").get(0).getBoundsInWindow();
    View window = preferences.getWindow().getDecorView();
    float dp = window.getResources().getDisplayMetrics().density;
    // For example, at density 3.0 on a 1080 px window, x = 1080 - 108 = 972. y is the middle of
    // the label's bounds, as for a label spanning 300 to 360, which gives 330.
    AppDriver.touch(window, window.getWidth() - 36 * dp, (row.getTop() + row.getBottom()) / 2);

    // Each notice preference is stored under "notice_" plus its business constant, and a
    // switched-off notice holds the value "off".
    AppDriver.await("notice switched off",
        () -> "off".equals(driver.demo().prefs.get("notice_" + NoticeBusiness.PAYMENT)));
    // A null entry for the announcement key shows the touch changed only the payment notice, while
    // the others stay at their default with nothing stored.
    assertEquals(null, driver.demo().prefs.get("notice_" + NoticeBusiness.ANNOUNCEMENT));
    AppDriver.shot(preferences, "notice-preferences");
  }
}
