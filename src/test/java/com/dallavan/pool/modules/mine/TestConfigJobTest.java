package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.compose.ui.geometry.Rect;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.utils.Sp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Mine keeps its test-config row hidden in this build; the page its handler opens (route
 * mine/testConfig) keeps the API host picked in the "test_config" preferences.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class TestConfigJobTest {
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
  public void pickedHostIsStoredForTheNextStart() throws Exception {
    MineActivity mine = MineScreens.open(driver);
    assertEquals(View.GONE, mine.findViewById(R.id.setting_test_config).getVisibility());
    // What the hidden row's handler opens.
    mine.findViewById(R.id.setting_test_config).performClick();
    ComposeActivity config = AppDriver.next(mine, ComposeActivity.class);

    String host = "https://pool2.test.staging.example";
    AppDriver.awaitText(host);
    // The radio button stands before the host's words, 16dp in from the edge.
    Rect row = AppDriver.nodes(host).get(0).getBoundsInWindow();
    View window = config.getWindow().getDecorView();
    float dp = window.getResources().getDisplayMetrics().density;
    AppDriver.touch(window, 16 * dp + 24 * dp, (row.getTop() + row.getBottom()) / 2);

    AppDriver.await("host kept", () -> host.equals(
        Sp.from(config, "test_config").read().getString("test_http", null)));
    AppDriver.shot(config, "test-config");
  }
}
