package com.dallavan.pool.modules.login;

import static org.junit.Assert.assertEquals;

import com.dallavan.pool.account.UserInfoApi;
import com.dallavan.pool.account.UserInfoRepository;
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
import poolstub.State;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 3, set the main account name after the first login: an account registered without a name
 * gets one through UserInfoRepository.setAccountName, against the stub server.
 */
public class SetAccountNameJobTest {

  private static final String EMAIL = "nameless@example.com";

  private PoolStubServer server;
  private Retrofit retrofit;
  private String sessionToken = "";

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", sessionToken).build()))
        .build();
    retrofit = NetworkModule.INSTANCE.provideRetrofit(client, NetworkModule.INSTANCE.provideJson());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void aNamelessAccountGetsItsName() throws Exception {
    AuthRepository auth = new AuthRepository(retrofit.create(AuthApi.class));
    NetResponse<TokenData> captcha = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> auth.sendSignUpCaptcha("geetest", new EmailBody(EMAIL, null, null), cont));
    String token = captcha.getData().getToken();
    String code = server.lastIssuedCode(EMAIL);
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> auth.signUpVerify(new SignUpVerifyBody(EMAIL, code, null, token), cont));
    LoginData data = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> auth.signUp(new SignUpBody("", "Secret123", null, token), cont));
    sessionToken = data.getToken();

    UserInfoRepository userInfo = new UserInfoRepository(retrofit.create(UserInfoApi.class));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> userInfo.setAccountName("freshname", cont));
    String name = null;
    for (State.User u : server.state.users.values()) {
      if (EMAIL.equals(u.email)) name = u.name;
    }
    assertEquals("freshname", name);
  }
}
