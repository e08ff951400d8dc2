package com.dallavan.pool.modules.pool.pool;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.shows;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.awaitNumber;
import static com.dallavan.pool.PoolJobs.earned;
import static com.dallavan.pool.PoolJobs.mainSub;
import static com.dallavan.pool.PoolJobs.str;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job 26: the Pool tab shows the account's earnings and hashrate of the chosen coin; choosing
 * another coin shows that coin's. An account with miners is not told it has none.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PoolDashboardJobTest {
  private AppDriver d;
  private MainActivity main;

  @Before
  public void start() throws Exception {
    d = AppDriver.start();
    main = PoolJobs.open(d);
  }

  @After
  public void stop() {
    d.stop();
  }

  @Test
  public void earningsOfTheChosenCoinShow() throws Exception {
    View page = PoolJobs.poolTab(main);
    awaitNumber("BTC total profit", earned(mainSub(d), "BTC"), () -> page.findViewById(R.id.txTotalProfit));
    awaitText(" TH/s");
    assertFalse(shows(str(R.string.not_yet_added_a_worker).trim()));
    AppDriver.shot(main, "job26-pool-btc");
    page.findViewById(R.id.scrollView).scrollBy(0, 2000);
    AppDriver.idle(300);
    AppDriver.shot(main, "job26-pool-btc-below");
    // The pool address stands under its title.
    int[] title = new int[2], address = new int[2];
    page.findViewById(R.id.txMiningAddressTitle).getLocationOnScreen(title);
    page.findViewById(R.id.txMiningAddress).getLocationOnScreen(address);
    assertTrue("the pool address under its title", title[1] < address[1]);

    PoolJobs.chooseCoin(page.findViewById(R.id.llCoinContainer), "LTC");
    awaitNumber("LTC total profit", earned(mainSub(d), "LTC"), () -> page.findViewById(R.id.txTotalProfit));
    AppDriver.await("LTC kept as the chosen coin", () -> "LTC".equals(d.demo().selectedCoin));
    AppDriver.shot(main, "job26-pool-ltc");
  }
}
