package poolstub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class WalletRoutesTest {
    private static final String ADDR = "bc1qtestaddress0000000000000000000000";
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server).signInDemo(); }
    @After public void stop() { server.stop(); }

    private String totp() { return Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()); }
    private BigDecimal balance(String coin) throws Exception {
        return new BigDecimal(data(c.call("GET", "/res/wallet/balance/" + coin, null)).get("available_balance").getAsString());
    }
    private Object withdraw(String amount, String code, boolean inner, String address) {
        return o("coin", "USDT", "address", address, "amount", amount, "is_inner", inner, "verify_type", "google_code", "verify_code", code, "email_captcha", "");
    }

    @Test public void withdrawalBeyondBalanceIsRefused() throws Exception {
        assertEquals(400, code(c.call("POST", "/res/wallet/withdraw", withdraw("500.01", totp(), false, ADDR))));
        assertEquals(0, new BigDecimal("500").compareTo(balance("USDT")));
    }

    @Test public void withdrawalWithinBalanceReducesItAndCancelRefunds() throws Exception {
        assertEquals(400, code(c.call("POST", "/res/wallet/withdraw", withdraw("100", "000000".equals(totp()) ? "111111" : "000000", false, ADDR))));
        String id = data(c.call("POST", "/res/wallet/withdraw", withdraw("100", totp(), false, ADDR))).get("order_id").getAsString();
        assertEquals(0, new BigDecimal("400").compareTo(balance("USDT")));
        assertEquals(0, code(c.call("DELETE", "/res/wallet/withdraw/" + id, null)));
        assertEquals(0, new BigDecimal("500").compareTo(balance("USDT")));
        assertEquals(400, code(c.call("DELETE", "/res/wallet/withdraw/" + id, null)));
    }

    @Test public void innerTransferMovesBalanceToTheOtherAccount() throws Exception {
        assertEquals(0, code(c.call("POST", "/res/wallet/withdraw", withdraw("50", totp(), true, "demo_2"))));
        assertEquals(0, new BigDecimal("450").compareTo(balance("USDT")));
        String other = server.state.findSub("demo_2").id;
        c.call("PUT", "/res/account/user", o("id", other));
        assertEquals(0, new BigDecimal("50").compareTo(balance("USDT")));
    }

    @Test public void exchangeDebitsCoinAndCreditsMoneyAtThePrice() throws Exception {
        BigDecimal btc = balance("BTC");
        assertEquals(0, code(c.call("POST", "/res/wallet/exchange/manual", o("coin", "BTC", "money", "USDT", "amount", "0.001",
                "verify_type", "google_code", "verify_code", totp()))));
        assertEquals(0, btc.subtract(new BigDecimal("0.001")).compareTo(balance("BTC")));
        assertEquals(0, new BigDecimal("559.94").compareTo(balance("USDT")));   // 500 + 60 - 0.1% fee
    }
}
