package poolstub;

import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class MineRoutesTest {
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server).signInDemo(); }
    @After public void stop() { server.stop(); }

    @Test public void favouriteNeedsALiveObserverLink() throws Exception {
        JsonObject ob = data(c.call("POST", "/res/setting/observer", o("token", "", "remark", "shop", "global", false,
                "verify_type", "google_code", "verify_code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()))));
        String url = ob.get("url").getAsString();
        assertEquals(400, code(c.call("POST", "/res/setting/observer/favorites", o("url", "http://127.0.0.1/observer?access_key=nope", "remark", ""))));
        assertEquals("demo", data(c.call("POST", "/res/setting/observer/favorites", o("url", url, "remark", "mine"))).get("name").getAsString());
        c.call("DELETE", "/res/setting/observer?observer_id=" + ob.get("id").getAsString(), null);
        assertEquals(400, code(c.call("POST", "/res/setting/observer/favorites", o("url", url + "&x=1", "remark", ""))));
    }

    @Test public void couponCanBeUsedOnce() throws Exception {
        String id = c.call("GET", "/res/setting/coupon?status=unuse", null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, code(c.call("POST", "/res/setting/coupon", o("id", id))));
        assertEquals(400, code(c.call("POST", "/res/setting/coupon", o("id", id))));
    }

    @Test public void widgetDataNeedsItsOwnToken() throws Exception {
        String t = data(c.call("POST", "/res/widget/token", null)).get("token").getAsString();
        String uid = server.state.findSub("demo").id;
        assertEquals(401, code(c.call("POST", "/res/widget/data", o("token", "bad", "user_id", Integer.parseInt(uid), "coin", "BTC"))));
        assertEquals(2, data(c.call("POST", "/res/widget/data", o("token", t, "user_id", Integer.parseInt(uid), "coin", "BTC")))
                .getAsJsonObject("worker").get("total_active").getAsInt());
    }
}
