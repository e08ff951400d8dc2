package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody;
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody;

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
 * Job 10, change the login password: the old password plus a Google code give an operate token,
 * with which the new password is set, against the stub server.
 */
public class ChangeLoginPwdJobTest {

  private PoolStubServer server;
  private LoginPwdRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "change-pwd-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new LoginPwdRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(LoginPwdApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private NetResponse<TokenData> verify(String password) throws Exception {
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.verifyForUpdate(
            new Verify4UpdatePwdBody(password, code, "google_code"), cont));
  }

  @Test
  public void oldPasswordAndCodeLetTheNewPasswordBeSet() throws Exception {
    NetResponse<TokenData> verified = verify(State.DEMO_PASSWORD);
    assertEquals(0, verified.getCode());
    String token = verified.getData().getToken();
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateLoginPwd(new UpdatePwdBody(token, "NewPass123"), cont));
    assertEquals("NewPass123", demo.password);
  }

  @Test
  public void aWrongOldPasswordIsRefused() throws Exception {
    assertNotEquals(0, verify("wrong-password1").getCode());
  }
}
