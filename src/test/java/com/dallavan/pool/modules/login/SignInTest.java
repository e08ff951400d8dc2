package com.dallavan.pool.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.model.LoginBody;
import com.dallavan.pool.modules.login.model.LoginVerifyBody;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 1, sign in with password and 2FA: the password step answers "verification needed" with a
 * step token, the Google code step returns the session token, through AuthRepository against the
 * stub server.
 */
public class SignInTest {

  private PoolStubServer server;
  private AuthRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .build();
    repository = new AuthRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(AuthApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private NetResponse<LoginData> signIn(String password) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.signIn("geetest",
            new LoginBody(State.DEMO_ACCOUNT, password), cont));
  }

  @Test
  public void passwordThenGoogleCodeGivesALiveSession() throws Exception {
    NetResponse<LoginData> first = signIn(State.DEMO_PASSWORD);
    assertEquals(PoolStubServer.NEED_VERIFY, first.getCode());
    String stepToken = first.getData().getToken();
    assertNotNull(stepToken);

    String code = Totp.codeAt("JBSWY3DPEHPK3PXP", System.currentTimeMillis());
    LoginData data = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.signInVerify(
            new LoginVerifyBody(State.DEMO_ACCOUNT, code, "google_code", stepToken), cont));
    assertTrue(server.state.sessions.containsKey(data.getToken()));
  }

  @Test
  public void aWrongPasswordIsRefused() throws Exception {
    assertNotEquals(0, signIn("wrong-password").getCode());
  }
}
