/*
 * Runs one test that reshapes the demo user on the stub server before launch, so the delete flow
 * asks only for the login password and the e-mail code. It signs in through the real sign-in
 * screen rather than signInDemo. It then goes through account management's Compose menu to the two
 * delete screens, reading the issued e-mail code back from the server. The end checks are that the
 * user is gone from the server and that the app is signed out.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapCompose;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.mine.MineActivity;
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * A user with an e-mail and no Google/SMS 2FA, holding no assets, deletes the main account:
 * My account → Operation → Delete; the agreement (Next starts disabled), then the login password
 * and the e-mail code; the server no longer knows the user and the app is signed out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteAccountJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void passwordAndEmailCodeDeleteTheMainAccount() throws Exception {
    app = AppDriver.start();
    State.User demo = app.demo();
    // Clearing the TOTP secret and the mobile number removes Google and SMS 2FA, leaving the
    // e-mail as the only second factor.
    demo.totpSecret = null;
    demo.mobile = null;
    // With signinVerify off, the sign-in below is expected to finish on its own, which the wait on
    // isFinishing relies on.
    demo.signinVerify = false;
    // Each coin balance of each sub-account is set to zero so the user holds no assets; replaceAll
    // keeps the coin keys and changes only the values.
    for (State.Sub s : app.server.state.subs.values()) s.balance.replaceAll((coin, v) -> BigDecimal.ZERO);

    MainActivity main = app.launch();
    LoginActivity login = AppDriver.submitSignIn(main, State.DEMO_EMAIL, State.DEMO_PASSWORD);
    AppDriver.await("signed in", login::isFinishing);

    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);
    tap(mine.findViewById(R.id.setting_my_account));
    AccountManagementActivity accounts = next(mine, AccountManagementActivity.class);
    AppDriver.awaitText(State.DEMO_ACCOUNT + "_2");
    tap("Manage"); // the first row: the main account
    tapCompose("Delete");

    DeleteAccountActivity delete = next(accounts, DeleteAccountActivity.class);
    // The agreement box starts unticked, so Next must be disabled until it is tapped.
    assertFalse("Next is enabled before the agreement", delete.findViewById(R.id.tv_next_step).isEnabled());
    tap(delete.findViewById(R.id.cbox_agree_delete_account));
    shot(delete, "job07-delete");
    tap("Next step");

    DeleteAccountVerifyActivity verify = next(delete, DeleteAccountVerifyActivity.class);
    typeInto("Login password", State.DEMO_PASSWORD);
    tap("Get code");
    // Waits for the stub server to record a code for the demo's e-mail, then reads that same code
    // to type it.
    AppDriver.await("e-mail code sent", () -> app.server.lastIssuedCode(State.DEMO_EMAIL) != null);
    typeInto("Enter email code", app.server.lastIssuedCode(State.DEMO_EMAIL));
    shot(verify, "job07-verify");
    tap("Delete account");
    // The wait is on the server dropping the user's id; the local sign-out is then checked once.
    AppDriver.await("deleted", () -> !app.server.state.users.containsKey(demo.id));
    assertTrue(!UserInfoManager.isLogin());
  }
}
