package com.dallavan.pool.model.account;

import static com.dallavan.pool.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.R;
import com.dallavan.pool.account.UserInfoManager;
import com.dallavan.pool.account.UserInfoRepository;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.modules.login.AuthRepository;
import com.dallavan.pool.modules.login.model.LoginBody;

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

  @Test
  public void aRefreshRightAfterSignInKeepsTheToken() throws Exception {
    app = AppDriver.start();
    State.User carol = new State.User();
    carol.id = "9002";
    carol.email = "carol@example.com";
    carol.password = "Carol@2026x";
    carol.name = "carol2026";
    app.server.state.users.put(carol.id, carol);
    NetResponse<LoginData> signIn = AppDriver.run(c -> AuthRepository.Companion.get().signIn("geetest",
        new LoginBody(carol.email, carol.password), c));
    String token = signIn.getData().getToken();
    UserInfoManager.INSTANCE.saveUserInfo(signIn.getData(), false);
    // At once the account is fetched again and saved, as the screens refresh it.
    LoginData fresh = AppDriver.run(c -> UserInfoRepository.Companion.get().fetchUserInfo(c));
    UserInfoManager.INSTANCE.saveUserInfo(fresh, true);

    // A new process has no token in memory and reads it from the encrypted store.
    AppDriver.await("the token read back from the store", () -> {
      UserInfoManager.INSTANCE.setMToken(null);
      return token.equals(UserInfoManager.getToken());
    });
  }
}
