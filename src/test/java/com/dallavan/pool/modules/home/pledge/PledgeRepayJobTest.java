package com.dallavan.pool.modules.home.pledge;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapLeftOf;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;

import androidx.navigation.NavHostController;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.Screen;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * Pledge loans, repaying from the pledge home: with pledged coins the estimate is capped at the
 * debt that arrived after the page opened; in the loan coin the confirm sheet shows the pledge rate
 * the page estimated; a failed price fetch gives no coin a made-up price. A class of its own:
 * Compose screens of a second case in one JVM stop recomposing (shared README, note 9).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the screen's case runs first (note 9); the price case opens no screen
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
    ComposeActivity pledge = next(main, ComposeActivity.class);
    AppDriver.awaitText("Repay");
    Field nav = ComposeActivity.class.getDeclaredField("navController");
    nav.setAccessible(true);
    synchronized (app.server.state) {   // the pledged-coins page is open before the page's data arrives
      ((NavHostController) nav.get(pledge)).navigate(Screen.Home.Pledge.Repayment.INSTANCE.getRoute() + "/USDT");   // as Repay does
      tap("Repay with pledged coins");
    }
    tapLeftOf("Enter the amount to pledge");   // the BTC row's check box
    typeInto("Enter the amount to pledge", "1");   // worth more than the debt, so it repays all 100
    AppDriver.awaitText("Estimated repayment: 100 USDT");
    tap("Repay in loan coin");
    typeInto("Enter amount", "40");   // 60 left of 42000: 0.14%
    AppDriver.awaitText("0.14%");
    int onPage = AppDriver.nodes("0.14%").size();
    tap("Confirm repayment");
    AppDriver.awaitText("OK");
    assertEquals("the confirm sheet shows the estimated pledge rate too",
        onPage + 1, AppDriver.nodes("0.14%").size());
  }

  @Test
  public void priceFetchFailureGivesNoCoinAPrice() throws Exception {
    // The prices an earlier case of this JVM fetched are dropped, and the server is gone.
    Field prices = LoanPriceUtil.class.getDeclaredField("loanPriceMap");
    prices.setAccessible(true);
    prices.set(null, Collections.emptyMap());
    app.server.stop();
    assertEquals("no fetched price: BTC is not priced at 1 USDT", "0",
        AppDriver.<String>run(c -> LoanPriceUtil.INSTANCE.getPriceByKey("BTCUSDT", c)));
  }
}
