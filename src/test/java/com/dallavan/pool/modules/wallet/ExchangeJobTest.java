/*
 * Exchanges 0.01 BTC to USDT from the Wallet tab and checks the result on the stub server: the
 * first exchange record's coin_amount must be 0.01 and the BTC balance must be exactly 0.01 lower.
 * Before an amount is typed, a raw touch on the Exchange button must not bring up the
 * confirmation. With an amount, the confirmation leads to ExchangeVerifyActivity, where a Google
 * Authenticator code from the demo TOTP secret completes the exchange.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.wallet.exchange.ExchangeActivity;
import com.dallavan.pool.modules.wallet.exchange.ExchangeVerifyActivity;

import java.math.BigDecimal;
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
import poolstub.Totp;

/**
 * Manual exchange: from the Wallet tab, Exchange shows BTC to USDT at the market rate; an
 * amount, the confirmation and the Google code exchange it, taking the amount from the BTC balance.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class ExchangeJobTest {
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
  public void exchangeTakesTheAmountFromTheBalance() throws Exception {
    // The balance is held as a BigDecimal so the final comparison is exact; for example, 0.5 minus
    // 0.01 must compare equal to 0.49.
    BigDecimal before = new BigDecimal(WalletJobs.balance(app, "BTC"));
    MainActivity main = WalletJobs.openWallet(app);
    tap("Exchange");
    ExchangeActivity exchange = next(main, ExchangeActivity.class);
    awaitText("USDT");
    // On the opened form Exchange waits for an amount: a finger's tap on it asks nothing.
    View submit = exchange.findViewById(R.id.tx_submit);
    shot(exchange, "44-exchange-empty");
    // The touch lands at the button's centre, from its window position plus half its size; a
    // button at (100, 800) sized 200 by 60 is touched at (200, 830).
    AppDriver.touch(exchange.getWindow().getDecorView(),
        AppDriver.at(submit)[0] + submit.getWidth() / 2f, AppDriver.at(submit)[1] + submit.getHeight() / 2f);
    // Two seconds of idling give a confirmation dialog time to appear before its absence is
    // asserted.
    AppDriver.idle(2000);
    assertFalse("no confirmation without an amount", AppDriver.shows("Confirm"));
    type(exchange.findViewById(R.id.et_exchange_amount), "0.01");
    shot(exchange, "44-exchange");
    // Exchange is a button, the form's last view, below "Open auto exchange"
    assertTrue(exchange.findViewById(R.id.tx_submit).getBackground() != null
        && AppDriver.above(exchange.findViewById(R.id.tx_open_auto_exchange), exchange.findViewById(R.id.tx_submit)));
    tap(exchange.findViewById(R.id.tx_submit));
    tap("Confirm");
    ExchangeVerifyActivity verify = next(exchange, ExchangeVerifyActivity.class);
    type(verify.findViewById(R.id.captcha_input_code),
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));

    // orElse(null) keeps await polling while the stub holds no exchange, then takes the first
    // record once one exists.
    Map<String, Object> done = await("the exchange", () ->
        WalletJobs.main(app).exchanges.stream().findFirst().orElse(null));
    assertEquals("0.01", done.get("coin_amount"));
    // compareTo rather than equals ignores scale, so 0.49 and 0.490 count as equal.
    assertEquals(0, before.subtract(new BigDecimal("0.01"))
        .compareTo(new BigDecimal(WalletJobs.balance(app, "BTC"))));
  }
}
