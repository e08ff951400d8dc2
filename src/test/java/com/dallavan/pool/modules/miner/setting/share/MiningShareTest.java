package com.dallavan.pool.modules.miner.setting.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallavan.pool.AppDriver.next;
import static com.dallavan.pool.AppDriver.tap;
import static com.dallavan.pool.PoolJobs.str;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.modules.miner.setting.MiningSettingActivity;

import com.dallavan.pool.AppDriver;
import com.dallavan.pool.PoolJobs;
import com.dallavan.pool.R;
import com.dallavan.pool.base.PoolApplication;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.bean.MiningShareBean;
import com.dallavan.pool.modules.pool.pool.NormalPoolFragment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import poolstub.State;
import poolstub.Totp;

/**
 * From the mining settings, hashrate sharing with nobody yet offers to apply, which opens
 * the sharing form; the demo account shares 30 % of its BTC with demo_2 there, and Shared bills
 * lists each day's share with its labels, the amount shared and the hashrate with its unit; the
 * Pool tab's shared figures (and today's payment) follow them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PoolApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)   // the Compose sheet runs first: Compose stops recomposing after an earlier test of the JVM
public class MiningShareTest {
  private AppDriver d;
  private MainActivity main;

  @Before
  public void start() throws Exception {
    d = AppDriver.start();
    main = PoolJobs.open(d);
  }

  @After
  public void stop() {
    d.stop();
  }

  @Test
  public void sharingWithNobodyYetOpensTheForm() throws Exception {
    View page = PoolJobs.poolTab(main);
    tap(page.findViewById(R.id.ivMinerSetting));
    MiningSettingActivity setting = next(main, MiningSettingActivity.class);
    tap(str(R.string.mining_setting_hashrate_sharing));
    MiningShareActivity share = next(setting, MiningShareActivity.class);
    AppDriver.shot(share, "job36-share");
    tap(str(R.string.apply));
    MiningShareSettingActivity form = next(share, MiningShareSettingActivity.class);
    AppDriver.awaitText(str(R.string.avatar_no_data_tip));
    assertFalse("a title shows a raw format", AppDriver.shows("%1$s"));
    AppDriver.shot(form, "job36-share-form");

    // Share 30 % with demo_2; the row's delete asks first (Cancel keeps it), then save with the code.
    tap(form.findViewById(R.id.img_common_right));
    AppDriver.typeInto(str(R.string.r2), "demo_2");
    AppDriver.typeInto("100", "30");
    AppDriver.typeInto(str(R.string.r1), "partner");
    AppDriver.idle(400);
    AppDriver.tapCompose(str(R.string.r_confirm));
    View delete = AppDriver.await("the share's row", () -> AppDriver.find(R.id.item_img_mining_share_delete));
    tap(delete);
    AppDriver.awaitText("Stop sharing with demo_2?");
    AppDriver.shot(form, "job36-share-delete");
    tap(AppDriver.<View>find(R.id.dialog_cancel));
    View save = form.findViewById(R.id.btn_mining_share_save);
    assertTrue("Save comes after the list", save.getTop() > form.findViewById(R.id.recycler_view_mining_share_setting).getTop());
    tap(save);
    tap(AppDriver.<View>find(R.id.tx_confirm));
    ShareSetting2FAActivity verify = next(form, ShareSetting2FAActivity.class);
    AppDriver.type(verify.findViewById(R.id.captcha_input_code), Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    MiningShareActivity shares = next(verify, MiningShareActivity.class);
    AppDriver.awaitText("demo_2");

    tap(shares.findViewById(R.id.tv_mining_share_records));
    SharedBillsActivity bills = next(shares, SharedBillsActivity.class);
    RecyclerView list = bills.findViewById(R.id.rv_bills);
    View row = AppDriver.await("a shared bill", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tx_accept_account) != null
        ? list.getChildAt(0) : null);
    AppDriver.shot(bills, "job36-shared-bills");
    assertBeside(row, R.id.tx_accept_account, str(R.string.accept_user), "demo_2");
    assertBeside(row, R.id.tx_shared_percent, str(R.string.shared_percent), "30%");
    String date = text(row, R.id.tv_time);
    Map<String, Object> day = PoolJobs.mainSub(d).earnings.stream()
        .filter(e -> "BTC".equals(e.get("coin")) && date.equals(e.get("date"))).findFirst().get();
    String shared = new BigDecimal((String) day.get("profit")).multiply(new BigDecimal("0.3")).stripTrailingZeros().toPlainString();
    assertEquals("-" + shared + " BTC", text(row, R.id.tx_change_amount));
    assertBeside(row, R.id.tx_mining_profit, "Mining earnings (BTC)", (String) day.get("profit"));   // the day's whole earning, not the share
    assertEquals(str(R.string.hashrate), text(row, R.id.tv_shared_hashrate));
    Matcher rate = Pattern.compile("([0-9.]+) ([KMGTPE]?)H/s").matcher(text(row, R.id.tx_shared_hashrate));
    assertTrue("hashrate with its unit: " + text(row, R.id.tx_shared_hashrate), rate.matches());
    double hashes = Double.parseDouble(rate.group(1)) * Math.pow(1000, " KMGTPE".indexOf(rate.group(2).isEmpty() ? " " : rate.group(2)));
    assertEquals(Double.parseDouble((String) day.get("hashrate")), hashes, hashes * 0.01);

    // Shares that add up to more than 100 % are refused by the save.
    ArrayList<MiningShareBean> over = new ArrayList<>(List.of(new MiningShareBean("demo_2", new ArrayList<>(), "partner", "1.2")));
    ShareSetting2FAActivity.Companion.forward(bills, "MiningShareSettingActivity", "BTC", over);
    ShareSetting2FAActivity refused = next(bills, ShareSetting2FAActivity.class);
    AppDriver.type(refused.findViewById(R.id.captcha_input_code), Totp.codeAt(State.DEMO_TOTP_SECRET, System.currentTimeMillis()));
    AppDriver.await("the save answered", refused::isFinishing);
    assertTrue("refused: " + AppDriver.lastToast(), String.valueOf(AppDriver.lastToast()).contains("more than 100%"));
    assertEquals("0.3", PoolJobs.mainSub(d).shares.get(0).get("share_percent"));

    // Back on the Pool tab, a pull reloads it (the test calls what the pull calls: Robolectric draws no
    // frames of the spinner, whose slide-in starts the reload). "Shared yesterday" is yesterday's bill
    // (the newest), "Shared in total" the share of every day, today's payment today's payouts alone.
    assertEquals(LocalDate.now().minusDays(1).toString(), date);
    State.Sub sub = PoolJobs.mainSub(d);
    long now = System.currentTimeMillis() / 1000;
    sub.orders.add(Map.of("id", "p1", "coin", "BTC", "business", "withdraw", "amount", "0.01", "time", now));
    sub.orders.add(Map.of("id", "p0", "coin", "BTC", "business", "withdraw", "amount", "0.02", "time", now - 86400));
    AppDriver.backTo(main);
    View pool = PoolJobs.poolTab(main);
    ((NormalPoolFragment) FragmentManager.findFragment(pool)).onSwipeRefresh();
    PoolJobs.awaitNumber("Shared yesterday", new BigDecimal(shared), () -> pool.findViewById(R.id.txSharedYesterday));
    PoolJobs.awaitNumber("Shared in total", PoolJobs.earned(sub, "BTC").multiply(new BigDecimal("0.3")), () -> pool.findViewById(R.id.tvSharedTotal));
    PoolJobs.awaitNumber("Today's payment", new BigDecimal("0.01"), () -> pool.findViewById(R.id.txTodayPayment));
  }

  /** The delete question, shown again after the form is re-created (a turn), closes on Confirm. */
  @Test
  public void theDeleteQuestionTurnedWithTheFormClosesOnConfirm() throws Exception {
    PoolJobs.mainSub(d).shares.add(Map.of("coin", "BTC", "accept_user", "demo_2", "share_percent", "0.3", "remark", "partner", "gift_coins", List.of()));
    View page = PoolJobs.poolTab(main);
    tap(page.findViewById(R.id.ivMinerSetting));
    MiningSettingActivity setting = next(main, MiningSettingActivity.class);
    tap(str(R.string.mining_setting_hashrate_sharing));
    MiningShareActivity share = next(setting, MiningShareActivity.class);
    AppDriver.awaitText("demo_2");
    tap(share.findViewById(R.id.img_common_right));
    MiningShareSettingActivity form = next(share, MiningShareSettingActivity.class);
    tap(AppDriver.await("the share's row", () -> AppDriver.find(R.id.item_img_mining_share_delete)));
    AppDriver.awaitText("Stop sharing with demo_2?");
    form.recreate();
    AppDriver.awaitText("Stop sharing with demo_2?");
    tap(AppDriver.<View>find(R.id.dialog_confirm));
    AppDriver.await("the question closed", () -> !AppDriver.shows("Stop sharing with demo_2?"));
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /** The value reads as expected, and a label with those words stands just left of it, on its line. */
  private static void assertBeside(View row, int id, String label, String value) {
    TextView v = row.findViewById(id);
    assertEquals(value, v.getText().toString());
    ViewGroup line = (ViewGroup) v.getParent();
    for (int i = 0; i < line.getChildCount(); i++) {
      View c = line.getChildAt(i);
      if (c instanceof TextView && label.equals(((TextView) c).getText().toString()) && c.isShown()
          && c.getRight() <= v.getLeft() && c.getTop() < v.getBottom() && v.getTop() < c.getBottom()) return;
    }
    throw new AssertionError("\"" + value + "\" has no \"" + label + "\" beside it");
  }
}
