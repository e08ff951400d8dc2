package com.dallavan.pool.modules.mine.safecenter.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody;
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
 * Job 14, payment password: the old payment password plus a Google code give a token to set a new
 * one, and the new one then switches payment verification on and off, through PayPwdRepository against
 * the stub server.
 */
public class PayPwdJobTest {

  private PoolStubServer server;
  private PayPwdRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "pay-pwd-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    repository = new PayPwdRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(PayPwdApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void changedPaymentPasswordThenSwitchesVerificationOff() throws Exception {
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    String token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.verifyForUpdate(
            new Verify4UpdatePwdBody(State.DEMO_PAY_PASSWORD, code, "google_code"), cont));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updatePayPwd(new UpdatePwdBody(token, "NewPay123"), cont));
    assertEquals("NewPay123", demo.payPassword);

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updatePayPwdStatus(new UpdatePayPwdStatusBody("NewPay123", true), cont));
    assertTrue(demo.paymentVerify);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updatePayPwdStatus(new UpdatePayPwdStatusBody("NewPay123", false), cont));
    assertFalse(demo.paymentVerify);
  }
}
