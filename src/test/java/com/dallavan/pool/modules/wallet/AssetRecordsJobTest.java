/*
 * Places a 0.02 BTC withdrawal on the stub server directly through WithdrawRepository, then walks
 * the Wallet tab's records. It checks the title, the Bills page with its type filter, the empty
 * text for a type with no bills, and the withdrawal's detail. The detail's Cancel must mark the
 * order canceled and bring the BTC balance back to the value read before the withdrawal. The order
 * id returned by the repository ties the stub's order to the one cancelled on screen.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.assetrecord.BillsDetailFragment;
import com.dallavan.pool.modules.wallet.assetrecord.OrderDetailActivity;
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody;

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
 * Asset records: a withdrawal in progress shows in the Wallet tab's records under
 * Withdrawals (Bills name each type in words, and a type with no bills says so); its detail
 * offers Cancel, which gives the amount and fee back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class AssetRecordsJobTest {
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
  public void processingWithdrawalIsListedAndCancelled() throws Exception {
    // Read before the withdrawal, this balance is the reference for the final assertion.
    String balance = WalletJobs.balance(app, "BTC");
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    // withdraw is a Kotlin suspend function, so from Java it takes the continuation c as its last
    // argument; AppDriver.run supplies it and returns the result used as orderId.
    String orderId = AppDriver.run(c -> WithdrawRepository.Companion.get().withdraw(new WithdrawBody("BTC",
        "bc1qexternal0wallet0for0job0test0001", "0.02", false, null, code, "google_code", "",
        "withdraw", ""), c));

    MainActivity main = WalletJobs.openWallet(app);
    tap(main.findViewById(R.id.imageMoreOperation));
    tap("Withdrawals");
    RecordsActivity records = next(main, RecordsActivity.class);
    // The screen opened from Withdrawals carries the asset records title.
    assertEquals(records.getString(R.string.asset_records), records.getMCommonTitle().getText().toString());
    shot(records, "45-records");
    // Bills: the rows and the type filter read in words.
    tap(records.getString(R.string.wallet_records_bills));
    // The Bills page is taken as the BillsDetailFragment among the activity's fragments, so the
    // searches below stay inside that page.
    View bills = records.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof BillsDetailFragment).findFirst().get().requireView();
    // A bill row must name its type in words, and the filter starts on "All types".
    await("a bill in words", () -> AppDriver.findText(bills.findViewById(R.id.rv_bills_detail), "Withdrawal") != null);
    assertEquals("All types", ((TextView) bills.findViewById(R.id.tx_business_type)).getText().toString());
    shot(records, "45-bills");
    // A type with no bills shows the empty words in the list's place, not a blank area.
    tap(bills.findViewById(R.id.tx_business_type));
    tap("Pledge loan");
    await("the empty words", () -> AppDriver.findText(bills, records.getString(R.string.blank_remind)) != null);
    tap(records.getString(R.string.wallet_records_withdrawals));
    // The withdrawal row is found by its amount, 0.02.
    tap("0.02");
    OrderDetailActivity order = next(records, OrderDetailActivity.class);
    awaitText("bc1qexternal0wallet0for0job0test0001");
    shot(order, "45-order");
    // A non-null background on tx_cancel is taken as the sign that Cancel is drawn as a button.
    assertNotNull("Cancel drawn as a button", order.findViewById(R.id.tx_cancel).getBackground());
    tap("Cancel");

    // The order map is fetched once and only its status is polled afterwards, so the stub must
    // update that same map in place for the await to pass.
    Map<String, Object> cancelled = WalletJobs.main(app).orders.stream()
        .filter(o -> orderId.equals(o.get("id"))).findFirst().get();
    await("the withdrawal cancelled", () -> "canceled".equals(cancelled.get("status")));
    // For the balance to return to its old value, both the 0.02 and the fee must come back: with a
    // fee f the balance first drops by 0.02 + f and then rises by the same amount.
    assertEquals(balance, WalletJobs.balance(app, "BTC"));
  }
}
