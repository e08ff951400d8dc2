package com.dallavan.pool.modules.mine.safecenter.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.security.TwoFAVerifyBody;
import com.dallavan.pool.modules.mine.safecenter.google.model.GoogleKeyBean;
import com.dallavan.pool.modules.mine.safecenter.google.model.UpdateGoogleBody;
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
 * Job 13, change the Google authenticator: the current code gives an operate token, a new key is
 * fetched with it, and a code of the new key binds it, through GoogleAuthRepository against the
 * stub server.
 */
public class UpdateGoogleJobTest {

  private static final String BUSINESS = "change_google_auth";

  private PoolStubServer server;
  private SecurityVerifyRepository verifyRepository;
  private GoogleAuthRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "google-test-token";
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
    repository = new GoogleAuthRepository(retrofit.create(GoogleAuthApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theNewKeyIsBoundWithItsOwnCode() throws Exception {
    String oldCode = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    String token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> verifyRepository.verify2FA(new TwoFAVerifyBody(BUSINESS, oldCode, "google_code"), cont));
    GoogleKeyBean key = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.fetchAuthKey(token, BUSINESS, cont));
    assertNotEquals(State.DEMO_TOTP_SECRET, key.getTotpKey());

    String newCode = Totp.codeAt(key.getTotpKey(), System.currentTimeMillis());
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateGoogle(new UpdateGoogleBody(key.getToken(), newCode, BUSINESS), cont));
    assertEquals(key.getTotpKey(), demo.totpSecret);
  }
}
