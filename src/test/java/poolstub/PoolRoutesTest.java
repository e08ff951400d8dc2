package poolstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static poolstub.PoolStubServer.o;
import static poolstub.StubClient.code;
import static poolstub.StubClient.data;

public class PoolRoutesTest {
    private PoolStubServer server;
    private StubClient c;

    @Before public void start() throws Exception { server = new PoolStubServer(0).start(); c = new StubClient(server).signInDemo(); }
    @After public void stop() { server.stop(); }

    private JsonObject groupNamed(String name) throws Exception {
        for (JsonElement g : c.call("GET", "/res/pool/BTC/worker/group", null).getAsJsonArray("data"))
            if (g.getAsJsonObject().get("group_name").getAsString().equals(name)) return g.getAsJsonObject();
        throw new AssertionError(name);
    }

    @Test public void movingMinersChangesGroupCounts() throws Exception {
        String gid = data(c.call("POST", "/res/pool/BTC/worker/group", o("group_name", "rack B"))).get("group_id").getAsString();
        JsonArray all = data(c.call("GET", "/res/pool/BTC/worker/group/0?worker_name=&page=1&limit=50&sort_by=name&sort_order=asc", null)).getAsJsonArray("data");
        String first = all.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, code(c.call("PUT", "/res/pool/worker", o("coin", "BTC", "group_id", gid, "worker_ids", first))));
        assertEquals("1", groupNamed("rack B").get("total").getAsString());
    }

    @Test public void activeMinerCannotBeDeletedButOfflineCan() throws Exception {
        JsonArray active = data(c.call("GET", "/res/pool/BTC/worker/group/0?worker_name=&page=1&limit=50&sort_by=name&sort_order=asc&status=active", null)).getAsJsonArray("data");
        JsonArray off = data(c.call("GET", "/res/pool/BTC/worker/group/0?worker_name=&page=1&limit=50&sort_by=name&sort_order=asc&status=unactive", null)).getAsJsonArray("data");
        assertEquals(400, code(c.call("DELETE", "/res/pool/worker?worker_ids=" + active.get(0).getAsJsonObject().get("id").getAsString(), null)));
        assertEquals(0, code(c.call("DELETE", "/res/pool/worker?worker_ids=" + off.get(0).getAsJsonObject().get("id").getAsString(), null)));
    }

    @Test public void hashrateChartFollowsTheMiners() throws Exception {
        JsonObject chart = data(c.call("GET", "/res/pool/BTC/user/hashrate/1hour/chart", null));
        JsonArray h = chart.getAsJsonArray("hashrate");
        assertEquals(72, h.size());
        assertTrue(h.get(71).getAsDouble() > 1e14);
        assertEquals(404, code(c.call("GET", "/res/pool/XYZ/user/hashrate/1hour/chart", null)));
    }

    @Test public void sharesOver100PercentAreRefused() throws Exception {
        String totp = Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis());
        assertEquals(400, code(c.call("POST", "/res/setting/share/profit_v2", o("coin", "BTC", "verify_type", "google_code", "verify_code", totp,
                "share_profit_setting", java.util.List.of(o("accept_user", "demo_2", "share_percent", "120"))))));
    }
}
