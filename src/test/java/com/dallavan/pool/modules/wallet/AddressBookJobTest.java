/*
 * Signs in the demo account and walks BTC wallet, withdraw form, address book and then Address
 * management, where an address with a remark is added. The addition is confirmed with a Google
 * Authenticator code computed from the demo TOTP secret. The check runs on the stub server's BTC
 * address book for the main sub-account, where an entry must carry both the typed address and the
 * remark. Each screen is reached through next, starting from the activity that opened it.
 */
package com.dallavan.pool.modules.wallet;

import static com.dallavan.pool.AppDriver.await;
import static com.dallavan.pool.AppDriver.awaitText;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.shot;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.AppDriver.typeInto;
import static com.dallavan.pool.AppDriver.typeIntoFieldBelow;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.ComposeActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;
import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity;
import com.dallavan.pool.modules.wallet.withdraw.address.AddAddressVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * Address book: from the withdraw form's address book, Address management adds an
 * address with a remark (verified with the Google code); it joins the coin's book.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
public class AddressBookJobTest {
  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = AppDriver.start();
    app.signInDemo();
  }

  @After
  public void stop() {
    app.stop();
  }

  @Test
  public void addedAddressJoinsTheBook() throws Exception {
    WalletDetailActivity detail = WalletJobs.openCoin(app, WalletJobs.openWallet(app), "BTC");
    tap(detail.findViewById(R.id.tvMenuWithdraw));
    WithdrawActivity withdraw = next(detail, WithdrawActivity.class);
    // The address-book icon is awaited, not read straight away, because it may not exist yet when
    // the withdraw form first opens.
    tap(await("the withdraw form", () -> withdraw.findViewById(R.id.img_address_book)));
    // Waits until the book shows its entry remarked "cold wallet", so Address management is tapped
    // only on a loaded list.
    awaitText("cold wallet");
    tap("Address management");
    ComposeActivity manage = next(withdraw, ComposeActivity.class);
    tap("Add address");
    String address = "bc1qsecond0book0address0for0job0042";
    // The address field is found below its "Address" label, while the remark field below is found
    // by its hint.
    typeIntoFieldBelow("Address", address);
    typeInto("Please enter a remark", "exchange wallet");
    shot(manage, "42-add-address");
    tap("Confirm");
    AddAddressVerifyActivity verify = next(manage, AddAddressVerifyActivity.class);
    // The code is computed from the current time and is valid only while that time step lasts.
    typeInto("Enter the Google Authenticator code",
        Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    tap(verify.findViewById(R.id.txSubmit));
    // Passes only when one entry has both the typed address and the remark; an entry matching just
    // one of them does not count.
    await("the address in the book", () -> WalletJobs.main(app).addressBook.get("BTC").stream()
        .anyMatch(b -> address.equals(b.get("address")) && "exchange wallet".equals(b.get("remark"))));
  }
}
