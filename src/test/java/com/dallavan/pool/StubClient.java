/*
 * Starts a PoolStubServer built with port 0 and reads back the port it got, registers a session
 * for the demo user straight in the server's state, and builds Retrofit with the app's
 * NetworkModule over an OkHttp client that sends every request to that server with the session
 * token. Tests get services from api, drive suspend methods with run, and must call stop when
 * done.
 */
package com.dallavan.pool;

import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;

/**
 * Test helper for the job tests: starts the stand-in server with the demo user signed
 * in, and builds the app's Retrofit services against it (the app's own NetworkModule).
 */
public final class StubClient {
  public final PoolStubServer server;
  public final State.User demo;
  private final retrofit2.Retrofit retrofit;

  public StubClient() throws Exception {
    server = new PoolStubServer(0).start();
    // findFirst().get() throws NoSuchElementException if no user has DEMO_EMAIL, so the
    // constructor fails before any test runs.
    demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "job-test-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    // Putting the session into the server's map skips the sign-in call; from here on, the token is
    // accepted as the Authorization header.
    server.state.sessions.put(session.token, session);
    String baseUrl = "http://127.0.0.1:" + server.port() + "/";
    // Interceptors run in the order added: the base URL is rewritten first, then the token header
    // is set on the rewritten request.
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> baseUrl))
        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .header("Authorization", session.token).build()))
        .build();
    retrofit = NetworkModule.INSTANCE.provideRetrofit(client, NetworkModule.INSTANCE.provideJson());
  }

  public <T> T api(Class<T> service) {
    return retrofit.create(service);
  }

  public void stop() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  public static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    // runBlocking blocks the calling thread until the suspend call finishes; the cast only retypes
    // the coroutine's continuation so it can be passed to the call.
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }
}
