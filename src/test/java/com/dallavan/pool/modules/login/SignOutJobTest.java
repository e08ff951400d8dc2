package com.dallavan.pool.modules.login;

import static com.dallavan.pool.AppDriver.assertReadsOnItsWindow;
import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.shows;
import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.mine.MineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Signed in, Home → Mine → log out asks first, on the dialog's own background; Cancel keeps
 * the session, "Log out" ends it on the server and opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignOutJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void cancelKeepsTheSessionAndLogOutEndsIt() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    String token = app.token;
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);

    tap(mine.findViewById(R.id.setting_login_out));
    shot(mine, "job04-log-out");
    assertReadsOnItsWindow(findText("Are you sure?"), findText("Cancel"));   // not on the dimmed Mine
    tap("Cancel");
    assertFalse("the dialog stayed open", shows("Are you sure?"));
    assertTrue(UserInfoManager.isLogin());

    Thread.sleep(1600); // ClickUtils drops a second tap of the same row within 1.5 s
    tap(mine.findViewById(R.id.setting_login_out));
    tap("Log out");
    next(mine, LoginActivity.class);
    assertFalse(UserInfoManager.isLogin());
    assertFalse(app.server.state.sessions.containsKey(token));
  }
}
