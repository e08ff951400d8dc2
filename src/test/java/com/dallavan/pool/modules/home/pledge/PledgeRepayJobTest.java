package com.dallavan.pool.modules.home.pledge;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * Pledge loans, repaying in the loan coin from the pledge home: the confirm sheet shows the
 * pledge rate the page estimated. A class of its own: Compose screens of a second case in one
 * JVM stop recomposing (shared README, note 9).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PledgeRepayJobTest {
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
  }

  @After
  public void stop() {
    app.stop();
  }

  @Test
  public void loanCoinConfirmShowsEstimatedPledgeRate() throws Exception {
    State.User user = app.demo();
    user.pledge.put("BTC", BigDecimal.ONE);   // worth 60000 x 0.7 = 42000 USDT
    user.debt = new BigDecimal("100");
    user.loans.add(new HashMap<>(Map.of("coin", "USDT", "business", "borrow", "change", "100", "after", "100", "debt", "100")));   // a past user: the pledge home, not its intro
    MainActivity main = app.launch();
    tap("Pledge loans");
    next(main, ComposeActivity.class);
    tap("Repay");
    typeInto("Enter amount", "40");   // 60 left of 42000: 0.14%
    AppDriver.awaitText("0.14%");
    int onPage = AppDriver.nodes("0.14%").size();
    tap("Confirm repayment");
    AppDriver.awaitText("OK");
    assertEquals("the confirm sheet shows the estimated pledge rate too",
        onPage + 1, AppDriver.nodes("0.14%").size());
  }
}
