package com.dallavan.pool.modules.security.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.security.SignVerifyStatusBody;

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
 * Job 15, login 2FA on/off: with a Google code, SecurityVerifyRepository turns the sign-in
 * verification of the demo account off and on again on the stub server.
 */
public class SignInVerifySwitchJobTest {

  private PoolStubServer server;
  private SecurityVerifyRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "signin-verify-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new SecurityVerifyRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(SecurityVerifyApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private void setStatus(boolean on) throws Exception {
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateSigninVerifyStatus(
            new SignVerifyStatusBody(code, "google_code", on), cont));
  }

  @Test
  public void signInVerificationTurnsOffAndOn() throws Exception {
    assertTrue(demo.signinVerify);
    setStatus(false);
    assertFalse(demo.signinVerify);
    setStatus(true);
    assertTrue(demo.signinVerify);
  }
}
