/*
 * Opens a miner's detail from its row in the Miners tab and checks what it shows. A fresh driver
 * and main screen are made before the test and stopped after it. The test awaits the miner's name
 * and a hashrate unit, and checks that the one-hour and one-day buttons are on screen. It waits
 * for the 24-hour label before the screenshot.
 */
package com.dallavan.pool.modules.miner.detail;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;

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

/** A miner's row opens its detail: its name and hashrates over time. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class MinerDetailJobTest {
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
  public void aMinersRowOpensItsHashrate() throws Exception {
    PoolJobs.minersTab(main);
    // Tapping the row's name text opens that miner's detail.
    tap("s19-02");
    MinerDetailActivity detail = next(main, MinerDetailActivity.class);
    awaitText("s19-02");
    // "TH/s" appears once hashrate figures have loaded.
    awaitText("TH/s");
    PoolJobs.assertOnScreen("the 1 h button", detail.findViewById(R.id.ll_hashrate_1hour));
    PoolJobs.assertOnScreen("the 24 h button", detail.findViewById(R.id.ll_hashrate_1day));
    // The label comes from the detail's own resources, so the match follows the app's language.
    awaitText(detail.getString(R.string.pool_label_24hours));
    AppDriver.shot(detail, "job30-miner-detail");
  }
}
