package com.dallavan.pool.modules.mine.safecenter.email;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.safecenter.email.model.GetEmailCodeBody;
import com.dallavan.pool.modules.mine.safecenter.email.model.UpdateEmailBody;
import com.dallavan.pool.modules.mine.safecenter.email.model.VerifyEmailCodeBody;
import com.dallavan.pool.modules.security.verify.CaptchaApi;
import com.dallavan.pool.modules.security.verify.CaptchaRepository;

import java.util.Collections;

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
 * Job 11, change the e-mail: a code to the current address plus a Google code give the operate
 * token, a code goes to the new address, and with it EmailSettingRepository changes the address,
 * against the stub server.
 */
public class UpdateEmailJobTest {

  private static final String BUSINESS = "change_email";
  private static final String NEW_EMAIL = "changed@example.com";

  private PoolStubServer server;
  private CaptchaRepository captchaRepository;
  private EmailSettingRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "email-test-token";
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
    captchaRepository = new CaptchaRepository(retrofit.create(CaptchaApi.class));
    repository = new EmailSettingRepository(retrofit.create(EmailSettingApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theAddressChangesWithTheCodeSentToTheNewOne() throws Exception {
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> captchaRepository.sendEmailCode(BUSINESS, Collections.emptyMap(), cont));
    String oldCode = server.lastIssuedCode(State.DEMO_EMAIL);
    String googleCode = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    String token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.verifyEmailCode(
            new VerifyEmailCodeBody(oldCode, googleCode, "google_code", BUSINESS), cont));

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.sendNewEmailCode(new GetEmailCodeBody(token, NEW_EMAIL, BUSINESS), cont));
    String newCode = server.lastIssuedCode(NEW_EMAIL);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updateEmail(new UpdateEmailBody(NEW_EMAIL, newCode, token, BUSINESS), cont));
    assertEquals(NEW_EMAIL, demo.email);
  }
}
