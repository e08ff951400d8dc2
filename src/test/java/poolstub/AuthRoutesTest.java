package poolstub;

import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class AuthRoutesTest {
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server); }
    @After public void stop() { server.stop(); }

    @Test public void totpMatchesRfc6238Vector() {
        // RFC 6238 appendix B, SHA-1 seed "12345678901234567890", T = 59 s -> 94287082 (last 6 digits).
        String secret = Totp.base32("12345678901234567890".getBytes());
        assertEquals("287082", Totp.codeAt(secret, 59_000L));
    }

    @Test public void wrongPasswordIsRefused() throws Exception {
        assertEquals(400, code(c.call("POST", "/res/account/signin", o("account", State.DEMO_ACCOUNT, "password", "wrong"))));
    }

    @Test public void signInNeeds2faAndRefusesWrongCode() throws Exception {
        JsonObject first = c.call("POST", "/res/account/signin", o("account", State.DEMO_ACCOUNT, "password", State.DEMO_PASSWORD));
        assertEquals(PoolStubServer.NEED_VERIFY, code(first));
        String ticket = data(first).get("token").getAsString();
        String good = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
        String bad = good.equals("000000") ? "111111" : "000000";
        assertEquals(400, code(c.call("POST", "/res/account/signin/verify", o("account", "demo", "verify_type", "google_code", "verify_code", bad, "token", ticket))));
        JsonObject ok = c.call("POST", "/res/account/signin/verify", o("account", "demo", "verify_type", "google_code", "verify_code", good, "token", ticket));
        assertEquals(0, code(ok));
        assertNotEquals(ticket, data(ok).get("token").getAsString());
    }

    @Test public void signInByIssuedSmsCode() throws Exception {
        String ticket = data(c.call("POST", "/res/account/signin", o("account", State.DEMO_EMAIL, "password", State.DEMO_PASSWORD))).get("token").getAsString();
        c.call("GET", "/res/account/signin/sms?token=" + ticket, null);
        String sms = server.lastIssuedCode(State.DEMO_MOBILE);
        assertEquals(0, code(c.call("POST", "/res/account/signin/verify", o("account", "demo", "verify_type", "sms_code", "verify_code", sms, "token", ticket))));
    }

    @Test public void tokenIsRequiredAndDiesOnSignOut() throws Exception {
        assertEquals(PoolStubServer.UNAUTHORIZED, code(c.call("GET", "/res/account/origin/user", null)));
        c.signInDemo();
        assertEquals(0, code(c.call("GET", "/res/account/origin/user", null)));
        c.call("POST", "/res/account/sign/out", o("token", c.token));
        assertEquals(PoolStubServer.UNAUTHORIZED, code(c.call("GET", "/res/account/origin/user", null)));
    }

    @Test public void signUpNeedsTheMailedCode() throws Exception {
        String t = data(c.call("POST", "/res/account/signup/captcha", o("email", "new@example.com"))).get("token").getAsString();
        assertEquals(400, code(c.call("POST", "/res/account/signup", o("account", "newbie", "password", "Secret123", "token", t))));
        assertEquals(400, code(c.call("POST", "/res/account/signup/verify", o("email", "new@example.com", "captcha", "x", "token", t))));
        String mailed = server.lastIssuedCode("new@example.com");
        assertEquals(0, code(c.call("POST", "/res/account/signup/verify", o("email", "new@example.com", "captcha", mailed, "token", t))));
        JsonObject up = c.call("POST", "/res/account/signup", o("account", "newbie", "password", "Secret123", "token", t));
        assertEquals(0, code(up));
        assertEquals(0, code(c.call("POST", "/res/account/signin", o("account", "newbie", "password", "Secret123"))));
    }

    @Test public void subAccountSwitchChangesTheWorkingAccount() throws Exception {
        c.signInDemo();
        JsonObject created = data(c.call("POST", "/res/account/user/manage", o("account", "demo_third", "remark", "r")));
        assertEquals(400, code(c.call("POST", "/res/account/user/manage", o("account", "demo_third"))));
        c.call("PUT", "/res/account/user", o("id", created.get("id").getAsString()));
        assertEquals("demo_third", data(c.call("GET", "/res/account/user/info", null)).get("account").getAsString());
        assertTrue(c.call("GET", "/res/account/user?page=1&limit=10", null).getAsJsonObject("data").get("total").getAsInt() >= 3);
    }
}
