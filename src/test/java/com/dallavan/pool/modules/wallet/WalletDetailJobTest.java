/*
 * Checks the BTC wallet detail screen against the demo account's server state, with each test on a
 * new AppDriver signed in as the demo user. One test flips the auto-exchange switch, then polls
 * first the account map and then the switch itself. The other clears the demo e-mail, signs in
 * again and follows Withdraw into the bind-email dialog and then the verify screen. The private
 * middle helper draws a background off-screen, so the dialog's button face can be compared with
 * its panel and its text checked for a contrast ratio of at least 4.5.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.press;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity;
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

/**
 * A coin's wallet: the BTC wallet shows its balance, payout address and threshold; its
 * auto-exchange switch (no 2FA step on this screen) turns auto-exchange on in the account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class WalletDetailJobTest {
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    // Sign-in here happens before any test body runs; the e-mail test signs in a second time after
    // it changes the account.
    app.signInDemo();
  }

  @After
  public void stop() {
    app.stop();
  }

  @Test
  public void autoExchangeSwitchTurnsItOn() throws Exception {
    State.Sub sub = WalletJobs.main(app);
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    // Both waits confirm that the screen has loaded the server's balance and address before the
    // screenshot is taken.
    awaitText(WalletJobs.balance(app, "BTC"));
    awaitText((String) sub.payout.get("BTC").get("address"));
    shot(detail, "39-coin-wallet");

    Switch autoExchange = detail.findViewById(R.id.switch_auto_exchange);
    press(autoExchange);
    // Success is read from the account's BTC auto-exchange entry; an empty map is used until that
    // coin has an entry, so the lookup cannot throw.
    await("auto-exchange on in the account",
        () -> Boolean.TRUE.equals(sub.autoExchange.getOrDefault("BTC", Map.of()).get("auto_exchange")));
    // This is checked after the account change, because the switch shows as on only once the
    // account has answered.
    await("the switch on once the account answers", autoExchange::isChecked);
  }

  /** Withdraw on an account without e-mail asks to bind one: its Bind email is a button, words on a filled face. */
  @Test
  public void withdrawWithoutEmailOffersBindEmailAsAButton() throws Exception {
    // The balance is read before the e-mail is removed, because the wallet row is found by this
    // text.
    String balance = WalletJobs.balance(app, "BTC");
    // The demo user's e-mail is cleared in the server state, and signing in again makes the app's
    // session see an account without one.
    app.demo().email = null;
    app.signInDemo();
    MainActivity main = WalletJobs.openWallet(app);
    // The coin is opened by hand rather than through openCoin, reusing the balance captured
    // earlier.
    tap(WalletJobs.walletRow(main, balance));
    WalletDetailActivity detail = AppDriver.next(main, WalletDetailActivity.class);
    awaitText(balance);
    tap(detail.findViewById(R.id.tvMenuWithdraw));
    // Polls until the dialog's bind view exists, then uses that view directly.
    TextView bind = await("the bind e-mail dialog", () -> AppDriver.<TextView>find(R.id.txBindEmail));
    shot(detail, "39-bind-email");

    assertNotNull("\"Bind email\" is plain words, no button", bind.getBackground());
    // Samples the centre pixel of the button's own background and of its parent's background, both
    // drawn at the button's size.
    int face = middle(bind.getBackground(), bind), panel = middle(((View) bind.getParent()).getBackground(), bind);
    assertNotEquals("the button's face stands out of the panel", panel, face);
    // 4.5 is the WCAG AA minimum contrast ratio for normal-sized text.
    assertTrue("\"Bind email\" reads on its button", AppDriver.contrast(face, bind.getCurrentTextColor()) >= 4.5);
    String describe = AppDriver.<TextView>find(R.id.txWarnDescribe).getText().toString();
    assertFalse("the dialog opened on Withdraw speaks of auto withdrawal", describe.contains("auto withdrawal"));
    // The exact message expected when the dialog is reached from Withdraw.
    assertEquals("Bind an email address first.", describe);

    // Bind email leads to the verify screen; its e-mail code, asked for an account without e-mail, is refused in words.
    tap(bind);
    EmailVerifyActivity verify = AppDriver.next(detail, EmailVerifyActivity.class);
    tap(verify.findViewById(R.id.inputEmailCode).findViewById(R.id.tx_get_code));
    // String.valueOf keeps the poll from throwing while no toast has been shown yet.
    await("the e-mail code refused in words", () -> String.valueOf(AppDriver.lastToast()).contains("no e-mail"));
    // A raw NullPointerException message in current Java begins with "Cannot invoke", so its
    // absence shows the refusal came as worded text.
    assertFalse("no Java exception text", AppDriver.lastToast().contains("Cannot invoke"));
    shot(verify, "39-bind-email-code");
  }

  /** The colour a background draws in the middle of the view's box. */
  private static int middle(Drawable background, View view) {
    // The view has to be laid out already, since a zero width or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    // A new mutable drawable from the constant state, so the state and bounds set below leave the
    // view's own background untouched.
    Drawable d = background.getConstantState().newDrawable().mutate();
    // Copies the view's drawable state, so a state-list background draws the same face the view
    // currently shows.
    d.setState(view.getDrawableState());
    d.setBounds(0, 0, view.getWidth(), view.getHeight());
    d.draw(new Canvas(bitmap));
    // Returns the centre pixel as an ARGB int; for a 200×60 view that is the pixel at (100, 30).
    return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
  }
}
