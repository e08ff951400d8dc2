package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.wallet.deposit.DepositActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job 43, deposit: the Wallet tab's Recharge opens the BTC deposit; on the first visit the user
 * accepts the risk notice and the screen shows the address the pool made for the account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class DepositJobTest {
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
  public void firstDepositShowsTheNewAddress() throws Exception {
    MainActivity main = WalletJobs.openWallet(app);
    tap("Recharge");
    DepositActivity deposit = next(main, DepositActivity.class);
    tap("I understand the risks");
    tap("Confirm");
    String key = "deposit_" + WalletJobs.main(app).id + "BTC";
    String address = await("the address made", () -> (String) app.demo().prefs.get(key));
    awaitText(address.substring(0, 20));
    shot(deposit, "43-deposit");
  }
}
