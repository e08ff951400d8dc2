package com.dallavan.pool.modules.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.dallavan.pool.core.network.BizException;
import com.dallavan.pool.core.network.DynamicBaseUrlInterceptor;
import com.dallavan.pool.core.network.NetworkModule;
import com.dallavan.pool.model.withdraw.AddressBookItem;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawApi;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository;
import com.dallavan.pool.modules.wallet.withdraw.model.AddAddressBookBody;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import poolstub.PoolStubServer;
import poolstub.State;
import poolstub.Totp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 42, address book: an address added as AddAddressVerifyActivity sends it (Google code)
 * appears in the coin's book with its remark, the same address can't be added twice, and a
 * deleted one leaves the book, all through WithdrawRepository.
 */
public class AddressBookJobTest {
  private static final String ADDRESS = "bc1qnew0book0address0for0job0test42";

  private PoolStubServer server;
  private WithdrawRepository repository;

  @Before
  public void start() throws Exception {
    server = new PoolStubServer(0).start();
    State.User demo = server.state.users.values().stream()
        .filter(u -> State.DEMO_EMAIL.equals(u.email)).findFirst().get();
    State.Session session = new State.Session();
    session.token = "address-book-job-token";
    session.userId = demo.id;
    session.subId = demo.subIds.get(0);
    server.state.sessions.put(session.token, session);

    String base = "http://127.0.0.1:" + server.port() + "/";
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new DynamicBaseUrlInterceptor(() -> base))
        .addInterceptor(chain -> chain.proceed(
            chain.request().newBuilder().header("Authorization", session.token).build()))
        .build();
    repository = new WithdrawRepository(NetworkModule.INSTANCE
        .provideRetrofit(client, NetworkModule.INSTANCE.provideJson())
        .create(WithdrawApi.class));
  }

  @After
  public void stop() {
    server.stop();
  }

  @SuppressWarnings("unchecked")
  private static <T> T run(Function1<Continuation<? super T>, Object> call) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> call.invoke((Continuation<? super T>) cont));
  }

  private AddAddressBookBody body() {
    return new AddAddressBookBody("BTC", ADDRESS, "exchange deposit",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()), "google_code");
  }

  @Test
  public void addedAddressIsListedOnceAndDeletedAddressLeaves() throws Exception {
    int before = AddressBookJobTest.<List<AddressBookItem>>run(c -> repository.fetchAddressBook("BTC", c)).size();

    run(c -> repository.addAddressBook(body(), c));
    List<AddressBookItem> book = run(c -> repository.fetchAddressBook("BTC", c));
    assertEquals(before + 1, book.size());
    AddressBookItem added = book.get(book.size() - 1);
    assertEquals(ADDRESS, added.getAddress());
    assertEquals("exchange deposit", added.getRemark());

    try {
      run(c -> repository.addAddressBook(body(), c));
      fail("the same address was added twice");
    } catch (BizException expected) {
      // refused
    }

    run(c -> repository.deleteAddressBook("BTC", ADDRESS, c));
    List<AddressBookItem> after = run(c -> repository.fetchAddressBook("BTC", c));
    assertEquals(before, after.size());
    assertFalse(after.stream().anyMatch(i -> ADDRESS.equals(i.getAddress())));
  }
}
