package com.dallavan.pool.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.modules.login.model.EmailBody;
import com.dallavan.pool.modules.login.model.SignUpBody;
import com.dallavan.pool.modules.login.model.SignUpVerifyBody;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 2, register: the e-mail code is requested, verified with the sign-up token, and the account
 * is created with a name and password, which signs it in, through AuthRepository against the stub
 * server.
 */
public class RegisterJobTest {

  private static final String EMAIL = "new.user@example.com";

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

  @Test
  public void emailCodeThenNameAndPasswordCreateASignedInAccount() throws Exception {
    NetResponse<TokenData> captcha = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.sendSignUpCaptcha("geetest", new EmailBody(EMAIL, null, "device"), cont));
    assertEquals(0, captcha.getCode());
    String token = captcha.getData().getToken();

    String code = server.lastIssuedCode(EMAIL);
    assertNotNull(code);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.signUpVerify(new SignUpVerifyBody(EMAIL, code, null, token), cont));

    LoginData data = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.signUp(new SignUpBody("newuser", "Secret123", null, token), cont));
    assertEquals(EMAIL, data.getEmail());
    assertTrue(server.state.sessions.containsKey(data.getToken()));
  }
}
