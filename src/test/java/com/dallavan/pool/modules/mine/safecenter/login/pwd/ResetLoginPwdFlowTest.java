package com.dallavan.pool.modules.mine.safecenter.login.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetResponse;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetLoginPwdBody;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaBody;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaData;
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.VerifyResetCaptchaBody;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.Totp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 9, forgotten login password: request the reset codes, verify them (e-mail code + 2FA code
 * in VerifyResetCaptchaBody), then set the new password, against the stub server.
 */
public class ResetLoginPwdFlowTest {

  private PoolStubServer server;
  private LoginPwdRepository repository;

  @Before
  public void setUp() throws Exception {
    server = new PoolStubServer(0).start();
    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .build();
    repository = new LoginPwdRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(LoginPwdApi.class));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private String requestToken() throws Exception {
    NetResponse<ResetPwd2GetCaptchaData> resp = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.requestResetCaptcha("geetest",
            new ResetPwd2GetCaptchaBody("demo@example.com", null, null), cont));
    assertEquals(0, resp.getCode());
    assertNotNull(resp.getData().getToken());
    return resp.getData().getToken();
  }

  private ResetVerifyResult verify(VerifyResetCaptchaBody body) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.verifyResetCaptcha(body, cont));
  }

  @Test
  public void emailAndTotpCodesVerifyAndThePasswordIsReset() throws Exception {
    String token = requestToken();
    String emailCode = server.lastIssuedCode("demo@example.com");
    String totp = Totp.codeAt("JBSWY3DPEHPK3PXP", System.currentTimeMillis());

    ResetVerifyResult result = verify(new VerifyResetCaptchaBody(token, emailCode, totp, null));
    assertEquals(result.getMessage(), 0, result.getCode());

    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> repository.resetLoginPwd(new ResetLoginPwdBody(token, "Reset1234"), cont));
    String password = null;
    for (poolstub.State.User u : server.state.users.values()) {
      if ("demo@example.com".equals(u.email)) password = u.password;
    }
    assertEquals("Reset1234", password);
  }

  @Test
  public void aWrongEmailCodeIsRefused() throws Exception {
    String token = requestToken();
    String totp = Totp.codeAt("JBSWY3DPEHPK3PXP", System.currentTimeMillis());

    ResetVerifyResult result = verify(new VerifyResetCaptchaBody(token, "000000", totp, null));
    assertNotEquals(0, result.getCode());
  }
}
