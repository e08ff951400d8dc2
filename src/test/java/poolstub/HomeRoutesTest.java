package poolstub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class HomeRoutesTest {
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server).signInDemo(); }
    @After public void stop() { server.stop(); }

    private String totp() { return Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()); }

    @Test public void readingAMessageLowersTheUnreadCount() throws Exception {
        assertEquals(1, data(c.call("GET", "/res/message/count", null)).get("result").getAsInt());
        String id = data(c.call("GET", "/res/message?page=1&limit=10", null)).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        c.call("PUT", "/res/message/" + id, null);
        assertEquals(0, data(c.call("GET", "/res/message/count", null)).get("result").getAsInt());
    }

    @Test public void borrowingIsLimitedByPledgedCollateral() throws Exception {
        assertEquals(400, code(c.call("POST", "/res/loan/position/borrow", o("coin", "USDT", "borrow_amount", "20", "auto_add", false,
                "verify_type", "google_code", "verify_code", totp()))));
        // pledge 0.01 BTC = 600 USD * 0.7 discount * 0.6 => 252 USDT can be borrowed
        assertEquals(0, code(c.call("POST", "/res/loan/balance/transfer", o("account", "demo", "transfer_type", "transfer_in",
                "pledge_coins", List.of(o("coin", "BTC", "amount", "0.01")), "verify_type", "google_code", "verify_code", totp()))));
        assertEquals("252", data(c.call("GET", "/res/loan/position/borrow_limit?coin=USDT", null)).get("can_borrow_amount").getAsString());
        assertEquals(0, code(c.call("POST", "/res/loan/position/borrow", o("coin", "USDT", "borrow_amount", "200", "auto_add", false,
                "verify_type", "google_code", "verify_code", totp()))));
        assertEquals("700", data(c.call("GET", "/res/wallet/balance/USDT", null)).get("available_balance").getAsString());
        assertEquals(400, code(c.call("POST", "/res/loan/balance/transfer", o("account", "demo", "transfer_type", "transfer_out",
                "pledge_coins", List.of(o("coin", "BTC", "amount", "0.01")), "verify_type", "google_code", "verify_code", totp()))));
    }
}
