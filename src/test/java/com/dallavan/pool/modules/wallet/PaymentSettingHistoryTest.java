/*
 * Syncs the BTC payout address of the demo's main sub-account to a second sub-account through the
 * auto-withdraw "More" menu and checks the result on the stub server. The address is read first
 * from the main sub's payout map, then expected on the wallet detail. It must end up in the other
 * sub's BTC payout entry. The verify step needs both a Google Authenticator code from the demo
 * TOTP secret and the e-mail code that WalletJobs.typeEmailCode types.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapRightOf;
import static com.dallavan.pool.AppDriver.typeInto;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawSyncVerifyActivity;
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
import poolstub.Totp;

/**
 * Multi-account payout settings: from the BTC wallet's auto-withdraw "More", Change auto
 * withdrawal syncs the payout address to the other sub-account (verified with the Google and
 * e-mail codes).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PaymentSettingHistoryTest {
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
  public void payoutAddressIsSyncedToTheOtherAccount() throws Exception {
    State.Sub main = WalletJobs.main(app);
    // The second id in the demo's subIds list picks the other sub-account. Its state object is
    // kept and read again in the final check.
    State.Sub other = app.server.state.subs.get(app.demo().subIds.get(1));
    String address = (String) main.payout.get("BTC").get("address");
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    // Seeing the address on the detail screen confirms the payout being synced is the one shown
    // before the change.
    awaitText(address);
    tap(detail.findViewById(R.id.tvAutoWithdrawMore));
    tap("Change auto withdrawal");
    ComposeActivity sync = next(detail, ComposeActivity.class);
    tap("Please select");
    // The other sub-account is chosen by a tap to the right of its name in the picker.
    tapRightOf(other.name);
    tap("Done");
    shot(sync, "40-sync");
    tap("Next");
    AutoWithdrawSyncVerifyActivity verify = next(sync, AutoWithdrawSyncVerifyActivity.class);
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    WalletJobs.typeEmailCode(app, verify);
    tap(verify.findViewById(R.id.txSubmit));
    // getOrDefault with an empty map avoids a null while the other sub has no BTC payout yet, so
    // the check keeps polling until the address equals the main sub's.
    await("the address synced", () ->
        address.equals(other.payout.getOrDefault("BTC", Map.of()).get("address")));
  }
}
