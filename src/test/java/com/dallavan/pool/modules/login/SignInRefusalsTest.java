/*
 * Each case starts the app signed out, opens sign-in through openSignIn, and submits one bad
 * input. It then checks that the screen stays open and nothing became signed in, and for the
 * account-format case, that no request reached the server at all.
 */
package com.dallavan.pool.modules.login;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * The refusals of sign-in: a wrong password, an account that is neither an e-mail address
 * nor a phone number, and a wrong Google code each keep the user where they are, signed out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class SignInRefusalsTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  /**
   * Uses the app field, so every test assigns it with AppDriver.start before calling this.
   */
  private LoginActivity openSignIn() {
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tx_login_and_register));
    return next(main, LoginActivity.class);
  }

  @Test
  public void aWrongPasswordShowsTheServersWordsAndStays() throws Exception {
    app = AppDriver.start();
    LoginActivity login = openSignIn();
    typeInto("Enter account", State.DEMO_EMAIL);
    typeInto("Enter password", "Wrong1234");
    tap("Login");
    // Waits for any toast, then compares its words, which come from the server's refusal.
    AppDriver.await("refused", () -> AppDriver.lastToast() != null);
    assertEquals("account or password is wrong", AppDriver.lastToast());
    assertFalse(login.isFinishing());
    assertFalse(UserInfoManager.isLogin());
  }

  @Test
  public void anAccountThatIsNoAddressIsMarkedBeforeAnythingIsSent() throws Exception {
    app = AppDriver.start();
    LoginActivity login = openSignIn();
    // DEMO_ACCOUNT is an account name, neither e-mail nor phone, which is the format the app
    // rejects.
    typeInto("Enter account", State.DEMO_ACCOUNT);
    typeInto("Enter password", State.DEMO_PASSWORD);
    tap("Login");
    // Checked right after the tap with no wait, so the message must come from the app's own check.
    assertTrue(AppDriver.shows("Enter a valid e-mail address or phone number"));
    // With no ticket recorded, the refusal happened before any sign-in request was sent.
    assertTrue(app.server.state.tickets.isEmpty());
    assertFalse(login.isFinishing());
  }

  @Test
  public void aWrongGoogleCodeKeepsTheVerifyScreen() throws Exception {
    app = AppDriver.start();
    LoginActivity login = openSignIn();
    typeInto("Enter account", State.DEMO_EMAIL);
    typeInto("Enter password", State.DEMO_PASSWORD);
    tap("Login");
    LoginVerifyActivity verify = next(login, LoginVerifyActivity.class);
    // There is no submit tap: the verify screen acts on the typed code itself, and idling 1.5 s
    // gives its request time to be answered before the checks.
    typeInto("Enter the verification code", "000000");
    AppDriver.idle(1500);
    assertFalse(verify.isFinishing());
    assertFalse(UserInfoManager.isLogin());
    // An empty sessions map shows the server opened no session for the wrong code.
    assertTrue(app.server.state.sessions.isEmpty());
  }
}
