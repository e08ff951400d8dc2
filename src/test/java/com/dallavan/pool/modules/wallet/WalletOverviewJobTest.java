package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.wallet.utils.WalletAssetUtil;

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
 * Wallet overview: the Wallet tab shows the account's total in BTC and a row for each
 * coin with its balance, inside the window; tapping the BTC row opens that coin's wallet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class WalletOverviewJobTest {
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
  }

  @After
  public void stop() {
    // The switches are kept per user in preferences that outlive a test of this JVM: turn them back.
    WalletAssetUtil.INSTANCE.saveHideZeroAssetStatus(false);
    WalletAssetUtil.INSTANCE.saveAssetHideStatus(false);
    app.stop();
  }

  @Test
  public void walletTabShowsTheBalancesAndOpensACoin() throws Exception {
    MainActivity main = WalletJobs.openWallet(app);
    State.Sub sub = WalletJobs.main(app);
    WalletJobs.walletRow(main, WalletJobs.balance(app, "BTC"));
    awaitText("Recharge");
    awaitText("Withdraw");
    shot(main, "38-wallet");
    assertNotNull("Recharge drawn as a button", main.findViewById(R.id.txRecharge).getBackground());
    assertNotNull("Withdraw drawn as a button", main.findViewById(R.id.txWithdraw).getBackground());
    // The other three actions: each icon right above its label, both centred on one line.
    for (int id : new int[] {R.id.imageTagInnerTransfer, R.id.imageTagAutoExchange}) {
      View icon = main.findViewById(id).findViewById(R.id.image_icon), label = main.findViewById(id).findViewById(R.id.tx_title);
      assertEquals("right above", AppDriver.at(icon)[1] + icon.getHeight(), AppDriver.at(label)[1]);
      assertEquals("centred", middle(icon), middle(label), 1);
    }
    View coinex = main.findViewById(R.id.cl_transfer2_coinex);   // its icon drawn centred above its words
    TextView words = (TextView) ((ViewGroup) coinex).getChildAt(0);
    assertTrue(coinex.isShown());
    assertEquals("centred", middle(coinex), AppDriver.at(words)[0] + words.getTotalPaddingLeft()
        + (words.getLayout().getLineLeft(0) + words.getLayout().getLineRight(0)) / 2, 2);

    WalletJobs.openCoin(app, main, "BTC");
    awaitText("BTC balance");
    awaitText(WalletJobs.balance(app, "BTC"));
  }

  private static int middle(View view) {
    return AppDriver.at(view)[0] + view.getWidth() / 2;
  }

  /** Hide zero balances collapses the rows of coins with nothing in them; Hide balances masks the amounts. */
  @Test
  public void hideSwitchesCollapseEmptyRowsAndMaskAmounts() throws Exception {
    MainActivity main = WalletJobs.openWallet(app);
    String balance = WalletJobs.balance(app, "BTC");
    WalletJobs.walletRow(main, balance);
    View bch = (View) AppDriver.findText("BCH").getParent();   // nothing in the demo account
    tap("Hide zero balances");
    await("the empty BCH row collapsed", () -> bch.getHeight() == 0);
    tap("Hide balances");
    // The list rebinds its rows on each switch, so the BTC row is looked up again.
    await("the balances masked", () -> AppDriver.findText(balance) == null && AppDriver.findText("*****") != null);
    assertTrue(AppDriver.findText("*****").getHeight() > 0);   // the BTC row, the first, keeps its height
  }
}
