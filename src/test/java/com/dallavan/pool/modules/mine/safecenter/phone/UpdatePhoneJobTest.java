package com.dallavan.pool.modules.mine.safecenter.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.security.TwoFAVerifyBody;
import com.dallavan.pool.modules.mine.safecenter.phone.model.GetPhoneCaptchaBody;
import com.dallavan.pool.modules.mine.safecenter.phone.model.UpdatePhoneBody;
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
 * Job 12, change the phone: a Google code gives the operate token, the SMS code goes to the new
 * number, and with it PhoneSettingRepository binds the number, against the stub server.
 */
public class UpdatePhoneJobTest {

  private static final String BUSINESS = "change_mobile";
  private static final String NEW_MOBILE = "5550199";

  private PoolStubServer server;
  private SecurityVerifyRepository verifyRepository;
  private PhoneSettingRepository repository;
  private State.User demo;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    for (State.User u : server.state.users.values()) {
      if (State.DEMO_EMAIL.equals(u.email)) demo = u;
    }
    State.Session session = new State.Session();
    session.token = "phone-test-token";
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
    repository = new PhoneSettingRepository(retrofit.create(PhoneSettingApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void theNewNumberIsBoundWithTheCodeSentToIt() throws Exception {
    String googleCode = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
    String token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> verifyRepository.verify2FA(new TwoFAVerifyBody(BUSINESS, googleCode, "google_code"), cont));
    PhoneCodeSent sent = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.sendNewPhoneCode(
            new GetPhoneCaptchaBody(token, "1", NEW_MOBILE, BUSINESS, null), cont));
    assertNotNull(sent.getTokenData());

    String smsCode = server.lastIssuedCode(NEW_MOBILE);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.updatePhone(new UpdatePhoneBody(token, "1", NEW_MOBILE, smsCode, BUSINESS), cont));
    assertEquals(NEW_MOBILE, demo.mobile);
  }
}
