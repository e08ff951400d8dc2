package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.press;
import static com.dallavan.pool.AppDriver.shot;

import android.widget.Switch;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;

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
 * Job 39, a coin's wallet: the BTC wallet shows its balance, payout address and threshold; its
 * auto-exchange switch (no 2FA step on this screen) turns auto-exchange on in the account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class WalletDetailJobTest {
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
  public void autoExchangeSwitchTurnsItOn() throws Exception {
    State.Sub sub = WalletJobs.main(app);
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    awaitText(WalletJobs.balance(app, "BTC"));
    awaitText((String) sub.payout.get("BTC").get("address"));
    shot(detail, "39-coin-wallet");

    Switch autoExchange = detail.findViewById(R.id.switch_auto_exchange);
    press(autoExchange);
    await("auto-exchange on in the account",
        () -> Boolean.TRUE.equals(sub.autoExchange.getOrDefault("BTC", Map.of()).get("auto_exchange")));
    await("the switch on once the account answers", autoExchange::isChecked);
  }
}
