package com.dallavan.pool.modules.mine;


import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.utils.SystemDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * On Mine's "Currency" page the user picks EUR; the account keeps it on the server, the
 * page closes, and Mine's row reads EUR.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class CurrencyUpdateJobTest {
  private AppDriver driver;

  @Before
  public void start() throws Exception {
    driver = AppDriver.start();
    // The offered currencies come with the system data, which the app fetched at start before it
    // pointed at the stand-in server: fetch it again, as the Wallet tab does.
    SystemDataUtil.INSTANCE.refreshSystemData();
  }

  @After
  public void stop() {
    driver.stop();
  }

  @Test
  public void pickedCurrencyIsStoredOnTheAccountAndShownOnMine() throws Exception {
    driver.signInDemo();
    MineActivity mine = MineScreens.open(driver);
    AppDriver.tap("Currency");
    ComposeActivity currency = AppDriver.next(mine, ComposeActivity.class);
    AppDriver.awaitText("EUR");
    AppDriver.shot(currency, "currency-list");
    AppDriver.tapOn(currency, "EUR");

    AppDriver.await("currency saved", () -> "EUR".equals(driver.demo().currency) && currency.isFinishing());
    AppDriver.backTo(mine);
    CommonItemView row = mine.findViewById(R.id.setting_currency);
    AppDriver.await("row reads EUR", () -> AppDriver.findText(row, "EUR") != null);
  }
}
