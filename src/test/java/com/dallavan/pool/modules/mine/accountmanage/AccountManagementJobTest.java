/*
 * Runs one test that goes from the launched Home screen through Mine into account management and
 * fills in the add-sub-account form. It then reads the stub server's state to check what the app
 * created. The driver is built inside the test, and tearDown stops it afterwards.
 */
package com.dallavan.pool.modules.mine.accountmanage;

import static com.dallavan.pool.AppDriver.assertReadsOnItsWindow;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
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

import poolstub.State;

/**
 * Mine → My account lists the sub-accounts; "Add sub-account" with a name and a remark
 * creates one on the server and shows it in the list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountManagementJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void addASubAccount() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tv_login_status));
    MineActivity mine = next(main, MineActivity.class);
    tap(mine.findViewById(R.id.setting_my_account));

    AccountManagementActivity accounts = next(mine, AccountManagementActivity.class);
    // The demo's second sub-account name shows once the list has loaded; the form is opened only
    // after that.
    awaitText(State.DEMO_ACCOUNT + "_2");
    tap("Add sub-account");
    typeInto("Account name", "rackb2026");
    typeInto("Enter a remark", "rack B");
    shot(accounts, "job06-add-sub-account");
    assertReadsOnItsWindow(AppDriver.find(R.id.txAccountOperateTitle));   // not on the dimmed list
    tap("Confirm");
    awaitText("rackb2026");
    shot(accounts, "job06-accounts");
    // Finds the new sub-account among the stub server's subs by name; get throws
    // NoSuchElementException if none was created, which fails the test.
    State.Sub created = app.server.state.subs.values().stream()
        .filter(s -> "rackb2026".equals(s.name)).findFirst().get();
    // The new sub-account must belong to the signed-in demo user and carry the remark that was
    // typed.
    assertEquals(app.demo().id, created.userId);
    assertEquals("rack B", created.remark);
  }
}
