package com.dallavan.pool.modules.mine.safecenter;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.security.TwoFAVerifyBody;
import com.dallavan.pool.modules.security.verify.SecurityVerifyApi;
import com.dallavan.pool.modules.security.verify.SecurityVerifyRepository;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 16, anti-phishing code: a Google code verified for the set_phishing_code scene gives the
 * token with which PhishingCodeRepository sets the code, against the stub server.
 */
public class PhishingCodeJobTest {

  private PoolStubServer server;
  private SecurityVerifyRepository verifyRepository;
  private PhishingCodeRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "phishing-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    Retrofit retrofit = NetworkModule.INSTANCE.provideRetrofit(client, NetworkModule.INSTANCE.provideJson());
    verifyRepository = new SecurityVerifyRepository(retrofit.create(SecurityVerifyApi.class));
    repository = new PhishingCodeRepository(retrofit.create(PhishingCodeApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void verifiedGoogleCodeLetsTheCodeBeSet() throws Exception {
    String code = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    String token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> verifyRepository.verify2FA(
            new TwoFAVerifyBody("set_phishing_code", code, "google_code"), cont));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.savePhishingCode("Abc123", token, false, cont));
    assertEquals("Abc123", demo.phishing);
  }
}
