package poolstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Calls the stand-in server over HTTP the way the app does (JSON body, Authorization header). */
class StubClient {
    final PoolStubServer server;
    final HttpClient http = HttpClient.newHttpClient();
    String token;

    StubClient(PoolStubServer server) { this.server = server; }

    JsonObject call(String method, String path, Object body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path))
                .header("Content-Type", "application/json");
        if (token != null) b.header("Authorization", token);
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(new Gson().toJson(body)));
        return JsonParser.parseString(http.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    static int code(JsonObject resp) { return resp.get("code").getAsInt(); }
    static JsonObject data(JsonObject resp) { return resp.getAsJsonObject("data"); }

    /** Signs the demo account in through the Google-authenticator step. */
    StubClient signInDemo() throws Exception {
        JsonObject first = call("POST", "/res/account/signin", PoolStubServer.o("account", State.DEMO_ACCOUNT, "password", State.DEMO_PASSWORD));
        JsonObject r = call("POST", "/res/account/signin/verify", PoolStubServer.o("account", State.DEMO_ACCOUNT,
                "verify_type", "google_code", "verify_code", Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()),
                "token", data(first).get("token").getAsString()));
        token = data(r).get("token").getAsString();
        return this;
    }
}
