package poolstub;

import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class SecurityRoutesTest {
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server).signInDemo(); }
    @After public void stop() { server.stop(); }

    private String totp() { return Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()); }

    @Test public void passwordChangeNeedsOldPasswordAnd2fa() throws Exception {
        assertEquals(400, code(c.call("POST", "/res/setting/password/signin/verify", o("password", "nope", "verify_type", "google_code", "verify_code", totp()))));
        String t = data(c.call("POST", "/res/setting/password/signin/verify", o("password", State.DEMO_PASSWORD, "verify_type", "google_code", "verify_code", totp()))).get("token").getAsString();
        assertEquals(0, code(c.call("PUT", "/res/setting/password/signin", o("token", t, "password", "Changed123"))));
        StubClient other = new StubClient(server);
        assertEquals(400, code(other.call("POST", "/res/account/signin", o("account", "demo", "password", State.DEMO_PASSWORD))));
        assertEquals(PoolStubServer.NEED_VERIFY, code(other.call("POST", "/res/account/signin", o("account", "demo", "password", "Changed123"))));
    }

    @Test public void googleBindingNeedsACodeOfTheIssuedSecret() throws Exception {
        String t = data(c.call("POST", "/res/setting/2fa/verify", o("business", "google", "verify_type", "google_code", "verify_code", totp()))).get("token").getAsString();
        JsonObject key = data(c.call("GET", "/res/setting/google/auth?business=google&token=" + t, null));
        String secret = key.get("totp_key").getAsString();
        assertEquals(400, code(c.call("POST", "/res/setting/google/auth", o("token", t, "google_code", totp(), "business", "google"))));
        assertEquals(0, code(c.call("POST", "/res/setting/google/auth", o("token", t, "google_code", Totp.codeAt(secret, System.currentTimeMillis()), "business", "google"))));
        assertEquals(0, code(c.call("POST", "/res/setting/2fa/verify", o("business", "x", "verify_type", "google_code", "verify_code", Totp.codeAt(secret, System.currentTimeMillis())))));
    }

    @Test public void resetPasswordNeedsTheMailedCode() throws Exception {
        StubClient anon = new StubClient(server);
        String t = data(anon.call("POST", "/res/setting/password/reset/captcha", o("email", State.DEMO_EMAIL))).get("token").getAsString();
        assertEquals(400, code(anon.call("POST", "/res/setting/password/reset", o("token", t, "new_password", "Reset1234"))));
        assertEquals(0, code(anon.call("POST", "/res/setting/password/reset/verify", o("token", t,
                "email_captcha", server.lastIssuedCode(State.DEMO_EMAIL), "totp_captcha", totp()))));
        assertEquals(0, code(anon.call("POST", "/res/setting/password/reset", o("token", t, "new_password", "Reset1234"))));
        assertEquals(PoolStubServer.UNAUTHORIZED, code(c.call("GET", "/res/account/origin/user", null)));
    }
}
