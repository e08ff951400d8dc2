/*
 * Drives the app under Robolectric to check the BTC payout address flow against the server state
 * that the driver holds. Each test gets a new AppDriver, signed in as the demo user, and stops it
 * afterwards. The tests read and write the main sub-account's payout map directly, so the same map
 * is what the screens show and what the assertions check. The first test edits the address through
 * the form and the authenticator verify screen, then polls the map for the new address. The second
 * rewrites the map for each address type, refreshes the detail screen and checks which form the
 * edit icon opens.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.type;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;
import com.dallavan.pool.modules.wallet.withdraw.address.WithdrawAddressActivity;
import com.dallavan.pool.modules.wallet.withdraw.address.WithdrawAddressVerifyActivity;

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
 * Payout address: editing the BTC wallet's on-chain payout address opens the on-chain
 * form with that address; a new one, committed and verified with the Google code, becomes the
 * account's payout address.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PayoutAddressJobTest {
  /**
   * A new driver is built by start() before each test.
   */
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    // Sign-in has to come first, because WalletJobs.openWallet only launches the app and expects a
    // signed-in session.
    app.signInDemo();
  }

  @After
  public void stop() {
    // Runs after every test, including a failed one, so the next test starts with a new driver.
    app.stop();
  }

  @Test
  public void onChainPayoutAddressIsChanged() throws Exception {
    // The payout map of this sub-account is keyed by coin, and each coin's entry holds the
    // "address" and "address_type" values that the test reads and later polls.
    State.Sub sub = WalletJobs.main(app);
    // The address is captured before any navigation, so the test can check that the form opens
    // prefilled with what the server already had.
    String old = (String) sub.payout.get("BTC").get("address");
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    awaitText(old);
    // This is the row title for the on-chain type; the second test checks the titles for the other
    // types.
    assertEquals("On-chain address", ((TextView) detail.findViewById(R.id.tvAutoWithdrawAddressTitle)).getText().toString());
    tap(detail.findViewById(R.id.imgEditAutoWithdrawAddress));
    WithdrawAddressActivity form = next(detail, WithdrawAddressActivity.class);
    awaitText("On-chain withdrawal");
    EditText field = form.findViewById(R.id.edt_withdraw_address);
    // Confirms the prefill before the field is overwritten.
    assertEquals(old, field.getText().toString());
    String address = "bc1qnew0payout0address0for0the0job42";
    type(field, address);
    shot(form, "42-payout-address");
    // A non-null background is taken as the sign that submit is drawn as a button rather than as
    // bare text.
    assertNotNull("Submit drawn as a button", form.findViewById(R.id.btn_commit).getBackground());
    tap(form.findViewById(R.id.btn_commit));
    WithdrawAddressVerifyActivity verify = next(form, WithdrawAddressVerifyActivity.class);
    // The code is derived from the demo TOTP secret at the current time, so it matches the one the
    // server derives from the same secret.
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    tap(verify.findViewById(R.id.txSubmit));
    // The commit lands asynchronously, so this polls until the server map holds exactly the typed
    // address.
    await("the new payout address", () -> address.equals(sub.payout.get("BTC").get("address")));
    // An address committed through the on-chain form is stored with the type "chain".
    assertEquals("chain", sub.payout.get("BTC").get("address_type"));
  }

  /**
   * The edit button reads the address type back from the row's title: a CoinEx payout address
   * opens the e-mail form with it, an inner one the account form.
   */
  @Test
  public void eachAddressTypeOpensItsOwnForm() throws Exception {
    State.Sub sub = WalletJobs.main(app);
    // Each row holds the address_type written to the server, the address, the heading the form
    // should show, and the row title expected on the detail screen.
    String[][] types = {{"CoinEx", "payouts@exchange.example", "Exchange account (email)", "Exchange account"},
        {"inner", "demo_2", "Pool account transfer", "Pool account"}};
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    for (String[] type : types) {
      // The type and address are written straight into the server state; the swipe refresh below
      // makes the detail screen load them again.
      sub.payout.get("BTC").put("address_type", type[0]);
      sub.payout.get("BTC").put("address", type[1]);
      detail.onSwipeRefresh();
      awaitText(type[1]);
      assertEquals(type[3], ((TextView) detail.findViewById(R.id.tvAutoWithdrawAddressTitle)).getText().toString());
      // The edit icon was tapped on the previous pass, so this waits out the 1.5 s window in which
      // ClickUtils drops a repeated tap of the same view.
      Thread.sleep(1600);
      tap(detail.findViewById(R.id.imgEditAutoWithdrawAddress));
      WithdrawAddressActivity form = next(detail, WithdrawAddressActivity.class);
      awaitText(type[2]);
      assertEquals(type[1], ((EditText) form.findViewById(R.id.edt_withdraw_address)).getText().toString());
      // Finishing the form returns to the same detail screen for the next type.
      form.finish();
    }
  }
}
