/*
 * Runs two tests on DepositActivity, opened through the Wallet tab's Recharge. The first accepts
 * the risk notice and confirms, then reads the address the stub stored in prefs under "deposit_"
 * plus the main sub-account's id and the coin, and expects it on screen in full. It repeats this
 * for BCH, expecting a bitcoincash: form first and the stored legacy form after
 * tvChangeBchAddress. The second ticks the risk box, switches to BCH and expects the box cleared
 * and Confirm disabled.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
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
 * Deposit: the Wallet tab's Recharge opens the BTC deposit; on the first visit the user
 * accepts the risk notice and the screen shows the address the pool made for the account, whole; BCH's
 * shows in both its forms.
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
    shot(deposit, "43-risk");
    assertNotNull("Confirm drawn as a button", deposit.findViewById(R.id.tvSubmit).getBackground());
    tap("Confirm");
    // The sub id is followed directly by the coin with no separator; for example, id 12 gives
    // "deposit_12BTC".
    String key = "deposit_" + WalletJobs.main(app).id + "BTC";
    // await hands back the address once the stub has stored it, so the test knows the exact string
    // to look for on screen.
    String address = await("the address made", () -> (String) app.demo().prefs.get(key));
    // The full stored string is matched, so an address shortened on screen would fail.
    awaitText(address);   // whole
    shot(deposit, "43-deposit");

    // BCH: its cashaddr, and after "old addresses" the legacy form the pool keeps.
    PoolJobs.chooseCoin(deposit.findViewById(R.id.tv_common_title), "BCH");
    tap("I understand the risks");   // the switch cleared the box
    tap("Confirm");
    // For BCH the stored value is the legacy form. The cashaddr shown first is checked only by its
    // "bitcoincash:q" prefix.
    String legacy = await("the BCH address made", () -> (String) app.demo().prefs.get("deposit_" + WalletJobs.main(app).id + "BCH"));
    awaitText("bitcoincash:q");
    // This button switches the display to the legacy address held in prefs.
    tap(deposit.findViewById(R.id.tvChangeBchAddress));
    awaitText(legacy);
    shot(deposit, "43-deposit-bch");
  }

  @Test
  public void switchingCoinClearsTheRiskBox() throws Exception {
    MainActivity main = WalletJobs.openWallet(app);
    tap("Recharge");
    DepositActivity deposit = next(main, DepositActivity.class);
    tap("I understand the risks");
    PoolJobs.chooseCoin(deposit.findViewById(R.id.tv_common_title), "BCH");
    // Waiting for the title formatted with BCH makes sure the coin switch has finished before the
    // box is checked.
    awaitText(deposit.getString(R.string.deposit_title, "BCH"));
    assertFalse("the risk box ticked for BCH", ((CheckBox) deposit.findViewById(R.id.checkBoxKnowRisk)).isChecked());
    // With the box cleared, Confirm must stay disabled.
    assertFalse("Confirm enabled for BCH", deposit.findViewById(R.id.tvSubmit).isEnabled());
  }
}
