package com.dallavan.pool.modules.mine;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The user picks Español on Mine's "Language" page; the app reports the language to the
 * account (the server keeps es_ES), starts again on Home with Mine on top, and Mine's row reads
 * the new language.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class LanguageUpdateJobTest {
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
  public void pickedLanguageIsStoredOnTheAccountAndShownOnMine() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Language");
    LanguageSettingActivity languages = AppDriver.next(mine, LanguageSettingActivity.class);
    AppDriver.awaitText("Русский");
    AppDriver.shot(languages, "language-list");
    AppDriver.tapOn(languages, "Español");

    AppDriver.await("language reported", () -> "es_ES".equals(driver.demo().lang));
    // The app starts again on Home, with Mine over it.
    MineActivity again = AppDriver.next(languages, MineActivity.class);
    assertEquals("Español", AppDriver.findText(again.getWindow().getDecorView(), "Español").getText().toString());
  }
}
