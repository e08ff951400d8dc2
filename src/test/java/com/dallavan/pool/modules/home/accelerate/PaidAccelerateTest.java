package com.dallavan.pool.modules.home.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import java.math.BigDecimal;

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
 * "Paid" shows the fee of the transaction in the chosen coin; after the payment
 * password and the Google code the fee leaves the balance and the acceleration's detail opens; the
 * hour's free accelerations are left as they were, and the records icon lists the acceleration.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class PaidAccelerateTest {
  private static final String PAY_PASSWORD = "246810";
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
    driver.demo().payPassword = PAY_PASSWORD;
    driver.signInDemo();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  static EditText field(View view) {
    if (view instanceof EditText) return (EditText) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = field(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The action is drawn as a button, under the given view. */
  private static void buttonBelow(View button, View above) {
    assertTrue("a button", button.getBackground() != null);
    assertTrue("below the values", AppDriver.at(button)[1] >= AppDriver.at(above)[1] + above.getHeight());
  }

  @Test
  public void aPaidAccelerationTakesTheFeeFromTheBalance() throws Exception {
    State.Sub main = driver.server.state.subs.get(driver.demo().subIds.get(0));
    BigDecimal before = main.balance.get("BTC");
    MainActivity home = driver.launch();
    AppDriver.tap(home.getString(R.string.home_tag_tx_accelerate));
    TxAccelerateActivity accelerator = AppDriver.next(home, TxAccelerateActivity.class);
    String txid = "cd".repeat(32);
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), txid);
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_pay));

    Pay4AccelerateActivity pay = AppDriver.next(accelerator, Pay4AccelerateActivity.class);
    AppDriver.awaitText(txid);
    AppDriver.awaitText("0.0002");
    AppDriver.shot(pay, "tx-accelerator-pay");
    // The balance beside its label; "Pay now" a button under the values.
    assertTrue("label beside its value", AppDriver.beside(pay.findViewById(R.id.tx_available_title), pay.findViewById(R.id.tx_available)));
    buttonBelow(pay.findViewById(R.id.tx_submit), pay.findViewById(R.id.tx_available));
    // A coin to pay with: its icon beside, not over, its name.
    assertTrue("the coin icon beside its name", AppDriver.beside(pay.findViewById(R.id.image_coin_icon), pay.findViewById(R.id.tx_coin)));
    AppDriver.tap(pay.getString(R.string.home_lbl_tx_submit));

    AccelerateVerifyActivity verify = AppDriver.next(pay, AccelerateVerifyActivity.class);
    AppDriver.type(field(verify.findViewById(R.id.inputPwd)), PAY_PASSWORD);
    AppDriver.type(field(verify.findViewById(R.id.input2faCode)),
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    AppDriver.tap(verify.findViewById(R.id.txSubmit));
    AppDriver.await("the fee paid", () -> before.subtract(new BigDecimal("0.0002")).compareTo(main.balance.get("BTC")) == 0);
    assertEquals(txid, driver.server.state.txAccelerations.get(0).get("txid"));
    AppDriver.deliverResult(pay, verify);
    AccelerateDetailActivity detail = AppDriver.next(pay, AccelerateDetailActivity.class);
    AppDriver.awaitText(detail.getString(R.string.success));
    AppDriver.awaitText(txid);
    AppDriver.shot(detail, "tx-accelerate-detail");
    // The discount's label beside its value.
    View discount = detail.findViewById(R.id.detailDiscountAmount);
    assertTrue("label beside its value", AppDriver.beside(discount.findViewById(R.id.txTitle), discount.findViewById(R.id.txData)));

    // A paid acceleration leaves this hour's free ones as they were.
    AppDriver.tap(AppDriver.findText(home.getWindow().getDecorView(), home.getString(R.string.home_tag_tx_accelerate)));
    TxAccelerateActivity again = AppDriver.next(home, TxAccelerateActivity.class);
    TextView free = again.findViewById(R.id.tx_remain_count_4_free);
    AppDriver.await("the free quota", () -> free.getText().length() > 0);
    assertEquals("100", free.getText().toString());

    AppDriver.tap(again.getMCommonRightImg());   // the records icon lists the user's accelerations
    AccelerateRecordsActivity records = AppDriver.next(again, AccelerateRecordsActivity.class);
    AppDriver.await("the acceleration listed", () -> AppDriver.findText(records.getWindow().getDecorView(), txid) != null);
    AppDriver.shot(records, "tx-accelerate-records");
  }

  /** A balance short of the fee to pay shows the warning and leaves "Pay now" off. */
  @Test
  public void aBalanceShortOfTheFeeCannotPay() throws Exception {
    State.Sub main = driver.server.state.subs.get(driver.demo().subIds.get(0));
    main.balance.put("BTC", new BigDecimal("0.0001"));
    MainActivity home = driver.launch();
    AppDriver.tap(home.getString(R.string.home_tag_tx_accelerate));
    TxAccelerateActivity accelerator = AppDriver.next(home, TxAccelerateActivity.class);
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), "cd".repeat(32));
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_pay));

    Pay4AccelerateActivity pay = AppDriver.next(accelerator, Pay4AccelerateActivity.class);
    TextView available = pay.findViewById(R.id.tx_available);
    AppDriver.await("the balance", () -> "0.0001".contentEquals(available.getText()));
    assertEquals(View.VISIBLE, pay.findViewById(R.id.tx_available_error).getVisibility());
    assertFalse(pay.findViewById(R.id.tx_submit).isEnabled());
  }
}
