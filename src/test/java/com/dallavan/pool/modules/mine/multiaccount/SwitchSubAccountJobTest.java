/*
 * Runs one test that seeds the stub server with a second user before signing in as the demo, so
 * the credentials typed later on the sign-in screen match a stored user. It goes through Mine's
 * Compose account control to the switcher and opens sign-in from there. It then hands
 * LoginActivity's result back to the switcher with deliverResult. The checks read the app's
 * current user id, the multi-account list and the server's session table.
 */
package com.dallavan.pool.modules.mine.multiaccount;

import static com.dallavan.pool.AppDriver.deliverResult;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.tapClickableIn;
import static com.dallavan.pool.AppDriver.tapCompose;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.account.MultiAccountManager;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.modules.mine.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * Signed in as the demo user, Mine → switch accounts → add a second account through the
 * sign-in screen; both are kept, and tapping the demo account switches back to its session.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwitchSubAccountJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void addASecondAccountThenSwitchBack() throws Exception {
    app = AppDriver.start();
    // This user exists only on the stub server; the app learns of her through the sign-in typed
    // below.
    State.User carol = new State.User();
    carol.id = "9002";
    carol.email = "carol@example.com";
    carol.password = "Carol@2026x";
    carol.name = "carol2026";
    // Stored by id before any sign-in, so the server can match the e-mail and password typed
    // later.
    app.server.state.users.put(carol.id, carol);
    app.signInDemo();
    // Kept now because the current user id changes to the second user's once she signs in.
    String demoId = app.demo().id;

    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);
    // The account entry is a Compose view, so the tap is aimed at something clickable inside it.
    tapClickableIn(mine.findViewById(R.id.compose_account));

    ComposeActivity switcher = next(mine, ComposeActivity.class);
    AppDriver.awaitText(State.DEMO_EMAIL);
    shot(switcher, "job05-accounts");
    tapCompose("Add account");
    LoginActivity login = next(switcher, LoginActivity.class);
    typeInto("Enter account", carol.email);
    typeInto("Enter password", carol.password);
    tap("Login");
    // The login screen finishing marks the sign-in as done; its result is handed to the switcher
    // explicitly before the checks below read the new state.
    AppDriver.await("added", login::isFinishing);
    deliverResult(switcher, login);
    // The added account becomes the current one, and the list holds exactly two: the demo and the
    // new user.
    assertEquals(carol.id, UserInfoManager.getId());
    assertEquals(2, MultiAccountManager.INSTANCE.getAccounts().getValue().size());
    // The switcher's heading counts the accounts, so 2 here matches the list size checked above.
    AppDriver.awaitText("Accounts (2)");

    // Tapping the demo's e-mail row switches back; the wait ends once the current id is the demo's
    // again.
    tapCompose(State.DEMO_EMAIL);
    AppDriver.await("switched back", () -> demoId.equals(UserInfoManager.getId()));
    // The token the app now holds must map to a server session owned by the demo, so the switch
    // restored a live session and not just the id.
    assertEquals(demoId, app.server.state.sessions.get(UserInfoManager.getToken()).userId);
  }
}
