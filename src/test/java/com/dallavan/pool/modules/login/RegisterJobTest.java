/*
 * Drives sign-up across four activities in a fixed chain (LoginActivity, RegisterActivity,
 * SetAccountAndPwdActivity, then the ComposeActivity welcome), each taken with next from the one
 * before, so a step cannot run until the previous screen has started its successor. The e-mail
 * code is read from the server's state rather than from any mailbox. The end is checked on both
 * sides: the user record the server holds and UserInfoManager's signed-in flag.
 */
package com.dallavan.pool.modules.login;

import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.register.RegisterActivity;
import com.dallavan.pool.modules.login.register.SetAccountAndPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * From the sign-in screen's "Sign up", a new user gets an e-mail code, types it, agrees to
 * the terms, then chooses an account name and a password; the account exists on the server, the
 * app is signed in to it and shows the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobTest {
  /**
   * One constant serves both the typing and the server lookups, so the code read back and the user
   * searched for belong to the address actually entered.
   */
  private static final String EMAIL = "newbie@example.com";
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void emailCodeThenNameAndPasswordCreateTheAccount() throws Exception {
    app = AppDriver.start();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tx_login_and_register));
    LoginActivity login = next(main, LoginActivity.class);
    tap("Sign up");

    RegisterActivity register = next(login, RegisterActivity.class);
    typeInto("Enter your e-mail address", EMAIL);
    tap("Get code");
    // Reading the code before the server has issued one would type null, so the test first waits
    // for lastIssuedCode to return something.
    AppDriver.await("code sent", () -> app.server.lastIssuedCode(EMAIL) != null);
    typeInto("Enter email code", app.server.lastIssuedCode(EMAIL));
    tap(register.findViewById(R.id.checkBoxServiceProtocol));
    shot(register, "job02-register");
    android.view.View bar = register.findViewById(R.id.view_common_title_bar);
    // The bar's top padding is the room kept for the status bar; a title laid out inside that room
    // would have a smaller top than the padding.
    assertTrue("the title starts below the status bar", bar.findViewById(R.id.tv_bar_title).getTop() >= bar.getPaddingTop());
    tap("Next step");

    SetAccountAndPwdActivity names = next(register, SetAccountAndPwdActivity.class);
    typeInto("Account name", "newbie2026");
    typeInto("Enter a password", "Newbie@2026x");
    typeInto("Enter the password again", "Newbie@2026x");
    shot(names, "job02-name-and-password");
    tap("Confirm");

    // The welcome screen is Compose, so it is checked by awaiting its text rather than by finding
    // view ids.
    ComposeActivity welcome = next(names, ComposeActivity.class);
    awaitText("Registration complete");
    awaitText("Valid for 30 days");
    shot(welcome, "job02-welcome");
    // Users are keyed by id, which the test never learns for a new account, so it searches by
    // e-mail; get() fails the test with NoSuchElementException if no such account was created.
    State.User user = app.server.state.users.values().stream()
        .filter(u -> EMAIL.equals(u.email)).findFirst().get();
    assertEquals("newbie2026", user.name);
    // The server state keeps the password exactly as typed, so a plain string comparison is
    // enough.
    assertEquals("Newbie@2026x", user.password);
    assertTrue(UserInfoManager.isLogin());
  }
}
