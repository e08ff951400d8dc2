/*
 * Seeds the server with an account that has an id, e-mail and password but no name, signs in, and
 * is led to SetAccountActivity. The first case checks the name field's text size against
 * Confirm's, saves a name, and then proves the session survived: the Pool tab starts no activity,
 * and the app's token is still a server session. The second case rebuilds the activity while the
 * save request is in flight and checks that the name still lands and the app still moves on to
 * MainActivity.
 */
package com.dallavan.pool.modules.login;

import static com.dallavan.pool.AppDriver.findText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import poolstub.State;

/**
 * A user whose account has no name yet signs in, is sent to "Set account name", saves
 * one, lands on the main screen and stays signed in: the Pool tab opens instead of sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetAccountNameJobTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void aNamelessAccountGetsItsNameAndKeepsItsSession() throws Exception {
    app = AppDriver.start();
    // The name is never assigned, so the account reaches the server without one, and that is what
    // routes sign-in to SetAccountActivity.
    State.User bob = new State.User();
    bob.id = "9001";
    bob.email = "bob@example.com";
    bob.password = "Bob@2026pass";
    // Stored under its id, the same key RegisterJobTest's lookup implies for the users map.
    app.server.state.users.put(bob.id, bob);

    MainActivity main = app.launch();
    LoginActivity login = AppDriver.submitSignIn(main, bob.email, bob.password);

    SetAccountActivity set = next(login, SetAccountActivity.class);
    TextView field = findText("Account name");
    float confirmSize = findText("Confirm").getTextSize();
    // The 0.5 delta absorbs rounding in the scaled pixel sizes.
    assertEquals("the field's hint reads at Confirm's size", confirmSize, field.getTextSize(), 0.5f);
    typeInto("Account name", "bob2026");
    // Checked again after typing because a hint and entered text can be sized apart.
    assertEquals("the typed name reads at Confirm's size", confirmSize, field.getTextSize(), 0.5f);
    shot(set, "job03-set-account-name");
    tap("Confirm");
    MainActivity home = next(set, MainActivity.class);
    // bob is the very object held in the server state, so the saved name shows on it with no
    // further lookup.
    assertEquals("bob2026", bob.name);

    tap(home.findViewById(R.id.tab_pool));
    // Lets the tab tap's work run before the started-activity queues are read.
    AppDriver.idle(1000);
    Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
    // A start can go through the activity or the application context, so both shadows' queues are
    // read; each returns null when nothing was started.
    if (opened == null) opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNull("the Pool tab sent the user to " + (opened == null ? "" : opened.getComponent()), opened);
    assertTrue(UserInfoManager.isLogin());
    // The token the app holds must still name a session the server keeps, not merely leave the
    // local flag set.
    assertTrue(app.server.state.sessions.containsKey(UserInfoManager.getToken()));
  }

  @Test
  public void theNameIsSavedWhenTheScreenTurnsWhileItIsSent() throws Exception {
    app = AppDriver.start();
    State.User ann = new State.User();
    ann.id = "9002";
    ann.email = "ann@example.com";
    ann.password = "Ann@2026pass";
    app.server.state.users.put(ann.id, ann);
    LoginActivity login = AppDriver.submitSignIn(app.launch(), ann.email, ann.password);

    // Built through a controller from the intent login started, so the same screen can later be
    // recreated; setup runs it up to resumed.
    ActivityController<SetAccountActivity> set =
        Robolectric.buildActivity(SetAccountActivity.class, AppDriver.started(login)).setup();
    // Lets the freshly built screen settle before typing into it.
    AppDriver.idle(300);
    typeInto("Account name", "ann2026");
    set.get().findViewById(R.id.tv_confirm).performClick();
    // The activity is destroyed and rebuilt while the name request is pending; the answer must
    // still reach the new instance for the next two lines to pass.
    set.recreate(); // turned before the answer lands
    next(set.get(), MainActivity.class);
    assertEquals("ann2026", ann.name);
  }
}
