package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;

import poolstub.State;

/** The way into the wallet jobs: the launcher, the Wallet tab, a coin's row. */
final class WalletJobs {
  private WalletJobs() {}

  /** The demo user's main sub-account on the stand-in server. */
  static State.Sub main(AppDriver app) {
    return app.server.state.subs.get(app.demo().subIds.get(0));
  }

  /** The balance of the coin in the main sub-account, as the server writes it. */
  static String balance(AppDriver app, String coin) {
    return main(app).balance.getOrDefault(coin, java.math.BigDecimal.ZERO).stripTrailingZeros().toPlainString();
  }

  /** Launches the app (signed in) and opens the Wallet tab. */
  static MainActivity openWallet(AppDriver app) {
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tab_wallet));
    return main;
  }

  /** The coin row of the Wallet tab that shows this balance: it lies inside the window, with height. */
  static TextView walletRow(MainActivity main, String balance) {
    TextView row = await("the row with " + balance, () -> AppDriver.findText(balance));
    int[] at = new int[2];
    row.getLocationInWindow(at);
    View root = main.getWindow().getDecorView();
    assertTrue("row of " + balance + " has no height", row.getHeight() > 0);
    assertTrue("row of " + balance + " lies below the window", at[1] + row.getHeight() <= root.getHeight());
    return row;
  }

  /** On a verify screen, asks for the e-mail code and types what the server sent. */
  static void typeEmailCode(AppDriver app, Activity verify) {
    tap(verify.findViewById(R.id.inputEmailCode).findViewById(R.id.tx_get_code));
    String code = await("the e-mail code", () -> app.server.lastIssuedCode(State.DEMO_EMAIL));
    typeInto("Enter email code", code);
  }

  /** From the Wallet tab, taps the coin's row and opens its wallet. */
  static WalletDetailActivity openCoin(AppDriver app, MainActivity main, String coin) {
    tap(walletRow(main, balance(app, coin)));
    return next(main, WalletDetailActivity.class);
  }
}
