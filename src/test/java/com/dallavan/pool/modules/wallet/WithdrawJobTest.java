package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.shows;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.type;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;
import com.dallavan.pool.modules.wallet.withdraw.WithDrawVerifyActivity;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * Withdraw: from the BTC wallet, Withdraw opens the on-chain form; an address and amount,
 * the confirmation and the Google code place a withdrawal that takes amount + fee from the balance.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the Compose confirmation's case runs first (README note 9)
public class WithdrawJobTest {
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
  public void onChainWithdrawalTakesAmountAndFee() throws Exception {
    State.Sub sub = WalletJobs.main(app);
    BigDecimal before = new BigDecimal(WalletJobs.balance(app, "BTC"));
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    tap(detail.findViewById(R.id.tvMenuWithdraw));
    WithdrawActivity withdraw = next(detail, WithdrawActivity.class);
    String address = "bc1qexternal0wallet0for0job0test0001";
    typeInto("Enter or paste the address", address);
    typeInto("Withdrawal amount", "0.0001");
    tap(withdraw.findViewById(R.id.tv_submit));
    // below BTC's minimal withdrawal (0.0005 on the stand-in server): the app's toast, no confirmation
    String minimal = String.format(withdraw.getString(R.string.withdraw_minimal_hint), "0.0005");
    await("the minimal withdrawal toast", () -> minimal.equals(AppDriver.lastToast()));
    assertFalse(shows(withdraw.getString(R.string.withdraw_usdt)));
    Thread.sleep(1600);   // ClickUtils drops a second tap of the same view within 1.5 s
    type(withdraw.findViewById(R.id.et_withdraw_amount), "0.01");
    shot(withdraw, "41-withdraw");
    // Withdraw, the form's last step, is drawn as a button, not a plain line of text
    assertNotNull(withdraw.findViewById(R.id.tv_submit).getBackground());
    tap(withdraw.findViewById(R.id.tv_submit));
    awaitText(withdraw.getString(R.string.withdraw_usdt));   // the confirmation's title
    tap("Confirm");

    WithDrawVerifyActivity verify = next(withdraw, WithDrawVerifyActivity.class);
    awaitText("Enter email code");
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    shot(verify, "41-verify");
    tap(verify.findViewById(R.id.txSubmit));

    Map<String, Object> order = await("the withdrawal", () -> sub.orders.stream()
        .filter(o -> address.equals(o.get("address"))).findFirst().orElse(null));
    assertEquals("0.01", order.get("amount"));
    assertEquals(1, sub.orders.stream().filter(o -> address.equals(o.get("address"))).count());
    // fee for BTC on the stand-in server: 0.0001
    assertEquals(0, before.subtract(new BigDecimal("0.0101"))
        .compareTo(new BigDecimal(WalletJobs.balance(app, "BTC"))));

    // Submit on the pool-account and the exchange-account transfer forms is drawn as a button too
    tap(detail.findViewById(R.id.tvMenuInternalTransfer));
    WithdrawActivity inner = next(detail, WithdrawActivity.class);
    View innerSubmit = await("the pool-account form", () -> inner.findViewById(R.id.tx_submit));
    shot(inner, "41-inner-transfer");
    assertNotNull(innerSubmit.getBackground());
    inner.finish();
    tap(detail.findViewById(R.id.tvMenuTransferToCoinex));
    WithdrawActivity coinex = next(detail, WithdrawActivity.class);
    View coinexSubmit = await("the exchange-account form", () -> coinex.findViewById(R.id.txSubmit));
    shot(coinex, "41-coinex-transfer");
    assertNotNull(coinexSubmit.getBackground());
  }

  @Test
  public void transferToTheExchangeAboveTheBalanceIsRefused() throws Exception {
    String above = new BigDecimal(WalletJobs.balance(app, "BTC")).add(BigDecimal.ONE).toPlainString();
    // opened as the wallet's "Transfer to exchange" opens it: a second case's route start does not arrive here
    WithdrawActivity coinex = Robolectric.buildActivity(WithdrawActivity.class,
        new Intent(app.launch(), WithdrawActivity.class).putExtra("currentCoin", "BTC").putExtra("currentWithdrawType", 2))
        .setup().get();
    TextView available = await("the exchange-account form", () -> coinex.findViewById(R.id.tv_available_balance_amount));
    await("the available balance", () -> available.getText().toString().endsWith(" BTC"));
    type(coinex.findViewById(R.id.etWithdrawAddress), "coinex-job-test@example.com");
    type(coinex.findViewById(R.id.etWithdrawAmount), above);
    tap(coinex.findViewById(R.id.txSubmit));
    String refused = coinex.getString(R.string.wallet_insufficient_balance);
    await("the insufficient-balance toast", () -> refused.equals(AppDriver.lastToast()));
  }
}
