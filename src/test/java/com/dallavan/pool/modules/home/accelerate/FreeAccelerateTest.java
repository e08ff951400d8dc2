/*
 * Drives the TX accelerator as the demo user. A free acceleration lowers the hour's free quota
 * from 100 to 99 and is recorded by the server, and the records screen shows it but not a paid
 * acceleration inserted straight into server state. A txid wrapped in spaces is accepted as the
 * bare id, and a second request for the same txid is refused with the tip-and-see text on both the
 * free and paid paths. The tests read driver.server.state to check what the app sent and, in one
 * place, write to it to set up what the app will load.
 */
package com.dallavan.pool.modules.home.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Home's TX accelerator tile opens the accelerator; a free acceleration of a
 * transaction goes through and takes one from this hour's free quota, and the free records list
 * it, no paid one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class FreeAccelerateTest {
  /**
   * Started and signed in to the demo user before each test, and stopped after it.
   */
  private AppDriver driver;

  @Before
  public void setUp() throws Exception {
    driver = AppDriver.start();
    driver.signInDemo();
  }

  @After
  public void tearDown() {
    driver.stop();
  }

  @Test
  public void aFreeAccelerationTakesOneFromTheHour() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.home_tag_tx_accelerate));
    TxAccelerateActivity accelerator = AppDriver.next(main, TxAccelerateActivity.class);
    TextView rest = accelerator.findViewById(R.id.tx_remain_count_4_free);
    // The quota starts at 100; waiting for it makes sure the screen has loaded, so the later drop
    // to 99 is a real change.
    AppDriver.await("the free quota", () -> "100".contentEquals(rest.getText()));

    // 64 characters, the length of a hex transaction id.
    String txid = "ab".repeat(32);
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), txid);
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_free));
    AppDriver.await("one taken", () -> "99".contentEquals(rest.getText()));
    // Only one acceleration exists at this point, so index 0 is the one just sent.
    assertEquals(txid, driver.server.state.txAccelerations.get(0).get("txid"));
    assertEquals("", ((EditText) accelerator.findViewById(R.id.et_tx_id)).getText().toString());
    AppDriver.shot(accelerator, "tx-accelerator");
    assertNotNull("Free drawn as a button", accelerator.findViewById(R.id.tx_free).getBackground());
    assertNotNull("Paid drawn as a button", accelerator.findViewById(R.id.tx_pay).getBackground());

    // Someone's paid acceleration is not one of the free ones.
    String paid = "cd".repeat(32);
    // Inserted at index 0 with is_free set to false, so the records screen has a paid entry that
    // it must leave out. Map.of takes at most ten pairs and no null values.
    driver.server.state.txAccelerations.add(0, Map.of("id", "1", "txid", paid, "time", 0L, "status", "success", "is_free", false));
    AppDriver.tap(accelerator.getMCommonRightImg());
    AccelerateRecordsActivity records = AppDriver.next(accelerator, AccelerateRecordsActivity.class);
    AppDriver.tap(records.getString(R.string.accelerate_records));
    AppDriver.await("the free one listed", () -> AppDriver.findText(records.getWindow().getDecorView(), txid) != null);
    // A null result means no view in the records window shows the paid txid.
    assertNull(AppDriver.findText(records.getWindow().getDecorView(), paid));
  }

  /** A txid pasted with spaces around it is sent without them, so the free acceleration goes through. */
  @Test
  public void aPastedTxidWithSpacesIsAcceleratedFree() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.home_tag_tx_accelerate));
    TxAccelerateActivity accelerator = AppDriver.next(main, TxAccelerateActivity.class);
    TextView rest = accelerator.findViewById(R.id.tx_remain_count_4_free);
    TextView error = accelerator.findViewById(R.id.tx_accelerate_error);
    AppDriver.await("the free quota", () -> "100".contentEquals(rest.getText()));

    String txid = "ab".repeat(32);
    // One space on each side, as a paste might bring.
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), " " + txid + " ");
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_free));
    // Waits for either outcome, so a refusal shows up at once in the error assertion below instead
    // of as a timeout.
    AppDriver.await("answered", () -> "99".contentEquals(rest.getText()) || error.getText().length() > 0);
    assertEquals("", error.getText().toString());
    // The server received exactly 64 characters, which shows the spaces were removed before the
    // request was sent.
    assertEquals(txid, driver.server.state.txAccelerations.get(0).get("txid"));
  }

  /** The error path: a transaction accelerated before is refused with where to see it, free and paid alike. */
  @Test
  public void aTransactionAcceleratedBeforeShowsWhereToSeeIt() throws Exception {
    MainActivity main = driver.launch();
    AppDriver.tap(main.getString(R.string.home_tag_tx_accelerate));
    TxAccelerateActivity accelerator = AppDriver.next(main, TxAccelerateActivity.class);
    TextView error = accelerator.findViewById(R.id.tx_accelerate_error);
    // The refusal text is the tip string directly followed by the see string.
    String txid = "ef".repeat(32), seen = accelerator.getString(R.string.tx_use_free_acc_tip) + accelerator.getString(R.string.see);
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), txid);
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_free));
    // Waits on the server's list rather than the screen, so the second attempt starts only after
    // the first is recorded.
    AppDriver.await("accelerated", () -> !driver.server.state.txAccelerations.isEmpty());

    Thread.sleep(1600);   // ClickUtils drops a second tap of a view within 1.5 s
    AppDriver.typeInto(accelerator.getString(R.string.home_lbl_tx_tx_id_title), txid);
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_free));
    AppDriver.await("free refused", () -> seen.contentEquals(error.getText()));

    AppDriver.type(accelerator.findViewById(R.id.et_tx_id), txid);
    AppDriver.tap(accelerator.getString(R.string.home_lbl_tx_pay));
    AppDriver.await("paid refused", () -> seen.contentEquals(error.getText()));
    // Still one record: neither refused attempt added an acceleration.
    assertEquals(1, driver.server.state.txAccelerations.size());
  }
}
