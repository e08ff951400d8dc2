package com.dallavan.pool.model.account;

import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import poolstub.State;

/**
 * The signed-in session is kept on the device: the token in the encrypted store (user_token_v2),
 * the account in user_info.pb. After a restart, with nothing in memory, the app's start reads
 * both back: still signed in, the 2FA flag kept, and the Pool tab opens without sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = PoolApplication.class)
public class UserInfoStoreTest {
  private AppDriver app;

  @After
  public void tearDown() {
    app.stop();
  }

  @Test
  public void theSessionSurvivesARestart() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
    AppDriver.idle(1500);

    // A new process: nothing in memory; then the start's own steps (PoolApplication).
    UserInfoManager.INSTANCE.setMToken(null);
    UserInfoManager.INSTANCE.setMLoginData(null);
    UserInfoManager.INSTANCE.compatTokenV2();
    UserInfoManager.INSTANCE.preloadingUserInfoV2();
    AppDriver.await("the account read back", () -> UserInfoManager.INSTANCE.getUserInfoSync() != null);

    assertEquals(app.token, UserInfoManager.getToken());
    assertEquals(State.DEMO_ACCOUNT, UserInfoManager.INSTANCE.getUserInfoSync().getAccount());
    assertTrue(UserInfoManager.INSTANCE.isHasTotpAuth());
    MainActivity main = app.launch();
    tap(main.findViewById(R.id.tab_pool));
    AppDriver.idle(1000);
    Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
    if (opened == null) opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNull("the Pool tab sent the user to " + (opened == null ? "" : opened.getComponent()), opened);
  }
}
