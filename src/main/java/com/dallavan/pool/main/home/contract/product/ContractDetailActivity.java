/*
 * Shows one contract product passed in through the Intent and lists its terms. Launcher.start puts
 * the product under "product" and readIntentExtras reads it back. initData then calls
 * refreshTermsSection, which sets the right-hand icon, fills the header through populateDetails,
 * and either shows the empty text or attaches a TermsAdapter. Each term row shows its price, daily
 * price, remaining count and discount, and hands taps to TermClickListener, which leads to login,
 * area confirmation or payment. Views are found through a per-activity id cache, and the activity
 * finishes itself when a PayChainClosedEvent arrives on EventBus.
 */
package com.dallavan.pool.main.home.contract.product;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.event.PayChainClosedEvent;
import com.dallavan.pool.main.home.contract.ContractUnits;
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog;
import com.dallavan.pool.model.cloudmining.ContractProductItem;
import com.dallavan.pool.model.cloudmining.ContractProductItem.Term;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinConstants;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ContractDetailActivity extends BaseNormalActivity {
  /**
   * Shared entry point for opening this screen; it only wraps the product in an Intent.
   */
  public static final Launcher launcher = new Launcher();
  /**
   * Maps Integer view ids to views found by findViewById; created lazily on the first lookup.
   */
  private HashMap viewIdCache;
  /**
   * Set from the "product" extra and null when that extra is missing, which is why every read
   * below is null-checked.
   */
  private ContractProductItem product;

  @Override
  protected void registerEvents() {
    super.registerEvents();
    // Without this registration onClosePayChain would never receive PayChainClosedEvent.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initData() {
    super.initData();
    showContent();
    // The whole page is built from the product read in readIntentExtras; this method makes no
    // request of its own.
    refreshTermsSection();
    onDataLoaded();
  }

  public View getViewById(int id) {
    // A miss falls back to findViewById and stores the result, so later lookups of the same id
    // skip the view-tree search. A null result is stored too, but get then returns null, so that
    // id is searched again on the next call.
    if (this.viewIdCache == null) {
      this.viewIdCache = new HashMap();
    }
    View view = (View) this.viewIdCache.get(Integer.valueOf(id));
    if (view != null) {
      return view;
    }
    View findViewById = findViewById(id);
    this.viewIdCache.put(Integer.valueOf(id), findViewById);
    return findViewById;
  }

  @Override
  protected void readIntentExtras(Intent intent) {
    // Cast back from the Serializable extra written by Launcher.start; null when the activity was
    // started without it.
    this.product = (ContractProductItem) intent.getSerializableExtra("product");
  }

  @Override
  protected void onCalculateClick(View view) {
    if (ClickUtils.isFastClick(view)) {
      return;
    }
    // With no product there is nothing to pass to the calculator, so the tap does nothing.
    if (this.product != null) {
      CalculatorActivity.Companion companion = CalculatorActivity.Companion;
      ContractProductItem contractProductItem = this.product;
      companion.start(this, contractProductItem);
    }
  }

  @Override
  protected int getLayoutId() {
    // Layout, title and navigation icon are handed to the base activity as raw resource ids.
    return 2131492915;
  }

  @Override
  protected int getTitleResId() {
    return 2131755291;
  }

  @Override
  protected int getNavigationIconResId() {
    return 2131231202;
  }

  @Override
  protected void setupRecyclerView() {
    super.setupRecyclerView();
    // Orientation 1 is vertical, and the list is not reversed.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
    RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rv_terms);
    recyclerView.setLayoutManager(linearLayoutManager);
    // Separates term rows with 10dp decorations drawn in a resource color.
    LinearItemDecoration linearItemDecoration = new LinearItemDecoration(
        ContextCompat.getColor(this, 2131099983), DensityUtils.dp2px(10.0f), true, true);
    ((RecyclerView) getViewById(R.id.rv_terms)).addItemDecoration(linearItemDecoration);
  }

  /**
   * Sets the header icon, the detail fields and the term list from product; this is the only place
   * the list gets its adapter.
   */
  private final void refreshTermsSection() {
    int size;
    // This icon is shown only when at least one term can still be bought.
    ImageView imageView = this.mImageRightLastIcon;
    ContractProductItem contractProductItem = this.product;
    if (contractProductItem == null) {
      size = 0;
    } else {
      Iterable<Term> terms2 = contractProductItem.getTerms();
      if (terms2 == null) {
        size = 0;
      } else {
        // Count the terms that are still on sale
        ArrayList arrayList = new ArrayList();
        // A term counts when its status is exactly "on" and its remaining count is positive. For
        // example, terms on/5, on/0 and off/3 give a size of 1, so the icon is shown.
        for (Term term : terms2) {
          if ("on".equals(term.getStatus())) {
            if (NumberUtils.signum(term.getRemain_count()) > 0) {
              arrayList.add(term);
            }
          }
        }
        size = arrayList.size();
      }
    }
    // 0 is View.VISIBLE and 8 is View.GONE.
    imageView.setVisibility(size > 0 ? 0 : 8);
    // Details are filled whether or not there are terms.
    populateDetails();
    ContractProductItem contractProductItem2 = this.product;
    Collection terms3 = contractProductItem2 == null ? null : contractProductItem2.getTerms();
    // This test covers all terms, sold out or not, so a product whose terms are all sold out still
    // shows the list. Only a missing or empty list shows the empty text and skips creating an
    // adapter.
    if (terms3 == null || terms3.isEmpty()) {
      RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rv_terms);
      recyclerView.setVisibility(8);
      TextView textView = (TextView) getViewById(R.id.tx_empty);
      textView.setVisibility(0);
      return;
    }
    RecyclerView recyclerView2 = (RecyclerView) getViewById(R.id.rv_terms);
    recyclerView2.setVisibility(0);
    TextView textView2 = (TextView) getViewById(R.id.tx_empty);
    textView2.setVisibility(8);
    setupTermsAdapter();
  }

  /**
   * Writes each product field into its view and wires the two explanation taps and the detail-link
   * tap.
   */
  private final void populateDetails() {
    ContractProductItem contractProductItem = this.product;
    // With no product, the header keeps the layout's defaults.
    if (contractProductItem == null) {
      return;
    }
    // coin is also captured by the daily-profit explanation listener below.
    String coin = contractProductItem == null ? null : contractProductItem.getCoin();
    // The coin icon URL is built from the coin symbol, or from "" when the product has none.
    SvgImageLoader.load(this, CoinUtils.getCoinIconUrl(coin == null ? "" : coin),
        (ImageView) getViewById(R.id.image_coin_icon),
        ContextCompat.getDrawable(this, 2131231027));
    TextView textView = (TextView) getViewById(R.id.tx_name);
    ContractProductItem contractProductItem2 = this.product;
    textView.setText(contractProductItem2 == null ? null : contractProductItem2.getName());
    ContractProductItem contractProductItem3 = this.product;
    long end_time = contractProductItem3 == null ? 0 : contractProductItem3.getEnd_time();
    TextView textView2 = (TextView) getViewById(R.id.tx_end_date);
    // The end date is formatted as yyyy-MM-dd and inserted into a format string.
    textView2.setText(getString(2131755444, new Object[]{DateUtils.formatDate(end_time,
        "yyyy-MM-dd")}));
    ContractProductItem contractProductItem4 = this.product;
    String hash_unit = contractProductItem4 == null ? null : contractProductItem4.getHash_unit();
    TextView textView3 = (TextView) getViewById(R.id.tx_per_day_profit);
    // Shown as "$", then the unit profit, then a string formatted with the hash unit. For example,
    // a unit profit of 0.12 gives "$0.12" followed by that string.
    StringBuilder sb = new StringBuilder();
    sb.append('$');
    ContractProductItem contractProductItem5 = this.product;
    sb.append((Object) (contractProductItem5 == null ? null : contractProductItem5.getUnit_profit()));
    sb.append(getString(2131755884, new Object[]{ContractUnits.formatHashUnit(
        hash_unit)}));
    textView3.setText(sb.toString());
    TextView textView4 = (TextView) getViewById(R.id.tx_electric_fee);
    // The electricity price gets "/kWh" appended, so 0.05 becomes "0.05/kWh".
    StringBuilder sb2 = new StringBuilder();
    ContractProductItem contractProductItem6 = this.product;
    sb2.append((Object) (contractProductItem6 == null ? null : contractProductItem6
        .getElectricity_price()));
    sb2.append("/kWh");
    textView4.setText(sb2.toString());
    TextView textView5 = (TextView) getViewById(R.id.tx_per_electric_day);
    // The daily electricity price and the formatted hash unit fill the format's two arguments.
    Object[] objArr = new Object[2];
    ContractProductItem contractProductItem7 = this.product;
    objArr[0] = contractProductItem7 == null ? null : contractProductItem7
        .getDaily_electricity_price();
    objArr[1] = ContractUnits.formatHashUnit(hash_unit);
    textView5.setText(getString(2131755883, objArr));
    TextView textView6 = (TextView) getViewById(R.id.tx_contract_unit);
    Object[] objArr2 = new Object[1];
    // The contract unit is "1" followed by the raw hash unit, so "TH/s" gives "1TH/s".
    StringBuilder sb3 = new StringBuilder();
    sb3.append('1');
    ContractProductItem contractProductItem8 = this.product;
    sb3.append(contractProductItem8 != null ? contractProductItem8.getHash_unit() : null);
    objArr2[0] = sb3.toString();
    textView6.setText(getString(2131755306, objArr2));
    ((TextView) getViewById(R.id.tx_per_day_profit_title)).setOnClickListener(
        new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {
          return;
        }
        String title = ContractDetailActivity.this.getString(2131755885);
        // The explanation text depends on the product's coin
        int contentResId;
        // The coin equal to CoinConstants.MAIN_COIN, or "LTC", gets one text. Every other coin,
        // including a missing one, gets the other.
        if (!TextUtils.equals(CoinConstants.MAIN_COIN, coin) && !TextUtils.equals("LTC", coin)) {
          contentResId = 2131755887;
        } else {
          contentResId = 2131755886;
        }
        CommonExplainDialog.Factory.create(title,
            ContractDetailActivity.this.getString(contentResId))
            .showDialog(ContractDetailActivity.this.getSupportFragmentManager());
      }
    });
    ((TextView) getViewById(R.id.tx_forward_detail)).setOnClickListener(
        new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if (!ClickUtils.isFastClick(view)) {
          ContractProductItem product = ContractDetailActivity.this.product;
          String str = null;
          // The link opens only when detail_url is present and non-empty; otherwise the tap is
          // ignored.
          String str2 = product == null ? null : product.getDetail_url();
          if (str2 != null) {
            if (str2.length() != 0) {
              str = str2;
            }
          }
          if (!(str == null)) {
            BaseHybridActivity.openHybridPage(ContractDetailActivity.this, str2);
          }
        }
      }
    });
    TextView textView7 = (TextView) getViewById(R.id.tx_manage_fee);
    StringBuilder sb4 = new StringBuilder();
    ContractProductItem contractProductItem9 = this.product;
    // The fee rate is multiplied by 100, with 2 as the last argument, and trailing zeros are
    // stripped before "%" is added. For example, 0.05 is shown as "5%".
    sb4.append(NumberUtils.stripTrailingZeros(NumberUtils.multiply(contractProductItem9 == null ? null : contractProductItem9
        .getManage_feerate(), "100", 2)));
    sb4.append('%');
    textView7.setText(sb4.toString());
    ((TextView) getViewById(R.id.tx_manage_fee_title)).setOnClickListener(
        new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        if (!ClickUtils.isFastClick(view)) {
          CommonExplainDialog.Factory.create(ContractDetailActivity.this.getString(2131755670),
              ContractDetailActivity.this.getString(2131755668))
              .showDialog(ContractDetailActivity.this.getSupportFragmentManager());
        }
      }
    });
  }

  private final void setupTermsAdapter() {
    // Each call creates a new adapter, which reads the product's terms at that moment.
    RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rv_terms);
    recyclerView.setAdapter(new TermsAdapter());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onClosePayChain(PayChainClosedEvent payChainClosedEvent) {
    finish();
  }

  public static final class Launcher {
    /**
     * With a private constructor, the only instance is ContractDetailActivity.launcher.
     */
    private Launcher() {
    }

    public final void start(Context context, ContractProductItem contractProductItem) {
      // The product travels as a Serializable extra under "product", the key readIntentExtras
      // reads.
      Intent intent = new Intent(context, ContractDetailActivity.class);
      intent.putExtra("product", contractProductItem);
      context.startActivity(intent);
    }
  }

  /**
   * Inner class, so rows can read the activity's product and strings; it binds at most four terms.
   */
  public final class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<Term> terms;

    public TermsAdapter() {
      LayoutInflater from = LayoutInflater.from(ContractDetailActivity.this);
      this.inflater = from;
      ContractProductItem contractProductItem = ContractDetailActivity.this.product;
      List<Term> terms2 = contractProductItem == null ? null : contractProductItem.getTerms();
      // Falls back to a new empty list when the product or its terms are null, so getItemCount
      // never meets a null list.
      this.terms = terms2 == null ? new ArrayList<>() : terms2;
    }

    @Override
    public int getItemCount() {
      // At most four terms are shown
      return Math.min(this.terms.size(), 4);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Inflated against the parent without attaching, because RecyclerView attaches the row
      // itself.
      View inflate = this.inflater.inflate(2131493236, viewGroup, false);
      return new ViewHolder(inflate);
    }

    /**
     * Binds one term row; child views are looked up under itemView on every bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
      List<Term> list = this.terms;
      // position stays below getItemCount, so index 3 is the highest read.
      Term term = list.get(position);
      View view = viewHolder.itemView;
      TextView textView = (TextView) view.findViewById(R.id.tx_term_no);
      textView.setText(ContractDetailActivity.this.getString(2131756145,
          new Object[]{term.getTerm_name()}));
      View view2 = viewHolder.itemView;
      TextView textView2 = (TextView) view2.findViewById(R.id.tx_effective_time);
      textView2.setText(ContractDetailActivity.this.getString(2131755399,
          new Object[]{DateUtils.formatTime(term.getStart_time(), "yyyy-MM-dd")}));
      ContractProductItem contractProductItem = ContractDetailActivity.this.product;
      String hash_unit = contractProductItem == null ? null : contractProductItem.getHash_unit();
      String hashrate_price = term.getHashrate_price();
      ContractProductItem contractProductItem2 = ContractDetailActivity.this.product;
      // The span from term start to product end is treated as seconds, since it is divided by
      // 86400. A 30-day span gives days = 30, and a price of 30 then gives about 1 per day. A term
      // that starts at or after the end gives days <= 0 and a daily price of "0", so no division
      // by zero occurs.
      long end_time = (contractProductItem2 == null ? 0 : contractProductItem2.getEnd_time())
          - term.getStart_time();
      long daySeconds = (long) 86400;
      long days = end_time / daySeconds;
      // Price spread over the remaining days of the contract
      String dailyPrice = days <= 0 ? "0" : NumberUtils.divide(hashrate_price, String.valueOf(days), 4);
      View view3 = viewHolder.itemView;
      TextView textView3 = (TextViewWithCustomFont) view3.findViewById(R.id.tx_per_price);
      // The full term price is shown as is behind "$"; only the per-day figure is computed.
      textView3.setText("$" + term.getHashrate_price());
      View view4 = viewHolder.itemView;
      TextView textView4 = (TextView) view4.findViewById(R.id.tx_per_day_hashrate);
      textView4.setText(ContractDetailActivity.this.getString(2131755882,
          new Object[]{dailyPrice, ContractUnits.formatHashUnit(hash_unit)}));
      String remain_count = term.getRemain_count();
      View view5 = viewHolder.itemView;
      TextView textView5 = (TextView) view5.findViewById(R.id.tx_remain);
      textView5.setText(remain_count);
      // On-sale rows show the remaining count, plus the static rate and discount when they apply,
      // and hide the sold-out overlay; all other rows do the reverse. Both branches set every view
      // they toggle, because recycled rows keep the visibility from their last bind.
      if ("on".equals(term.getStatus()) && NumberUtils.signum(remain_count) > 0) {
        View view6 = viewHolder.itemView;
        TextView textView6 = (TextView) view6.findViewById(R.id.tx_remain);
        textView6.setVisibility(0);
        View view7 = viewHolder.itemView;
        FrameLayout frameLayout = (FrameLayout) view7.findViewById(R.id.fl_sold_out_container);
        frameLayout.setVisibility(8);
        String static_profit_rate = term.getStatic_profit_rate();
        // The static rate appears only when positive, as the rate times 100 without stripping
        // zeros; for example, 0.12 becomes 12.
        if (NumberUtils.signum(static_profit_rate) <= 0) {
          View view8 = viewHolder.itemView;
          Group group = (Group) view8.findViewById(R.id.group_static_rate);
          group.setVisibility(8);
        } else {
          View view9 = viewHolder.itemView;
          Group group2 = (Group) view9.findViewById(R.id.group_static_rate);
          group2.setVisibility(0);
          View view10 = viewHolder.itemView;
          TextViewWithCustomFont textViewWithCustomFont = (TextViewWithCustomFont) view10.findViewById(R.id.tx_static_rate);
          textViewWithCustomFont.setText(String.valueOf(NumberUtils.multiply(static_profit_rate, "100",
              2)));
        }
        String lowest_discount = term.getLowest_discount();
        // The discount label appears only for a positive lowest_discount.
        if (NumberUtils.signum(lowest_discount) > 0) {
          View view11 = viewHolder.itemView;
          TextView textView7 = (TextView) view11.findViewById(R.id.tx_discount);
          textView7.setVisibility(0);
          // Shown as a multiple of ten in one language, as a percentage off otherwise
          String discount = NumberUtils.stripTrailingZeros(LanguageUtils.isChinese(ContractDetailActivity.this) ? NumberUtils.multiply(lowest_discount, "10", 2) : NumberUtils.multiply(NumberUtils.subtract("1", lowest_discount), "100", 2));
          View view12 = viewHolder.itemView;
          TextView textView8 = (TextView) view12.findViewById(R.id.tx_discount);
          textView8.setText(ContractDetailActivity.this.getString(2131755287,
              new Object[]{discount}));
        } else {
          View view13 = viewHolder.itemView;
          TextView textView9 = (TextView) view13.findViewById(R.id.tx_discount);
          textView9.setVisibility(8);
        }
      } else {
        View view14 = viewHolder.itemView;
        Group group3 = (Group) view14.findViewById(R.id.group_static_rate);
        group3.setVisibility(8);
        View view15 = viewHolder.itemView;
        TextView textView10 = (TextView) view15.findViewById(R.id.tx_remain);
        textView10.setVisibility(8);
        View view16 = viewHolder.itemView;
        FrameLayout frameLayout2 = (FrameLayout) view16.findViewById(R.id.fl_sold_out_container);
        frameLayout2.setVisibility(0);
        View view17 = viewHolder.itemView;
        TextView textView11 = (TextView) view17.findViewById(R.id.tx_discount);
        textView11.setVisibility(8);
      }
      // Each bind attaches a fresh listener holding this term and its remaining count, replacing
      // the one from the row's previous use.
      viewHolder.itemView.setOnClickListener(new TermClickListener(ContractDetailActivity.this,
          term, remain_count));
      View view18 = viewHolder.itemView;
      ((TextView) view18.findViewById(R.id.tx_static_rate_remind)).setOnClickListener(
          new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          if (!ClickUtils.isFastClick(view)) {
            CommonExplainDialog.Factory.create(ContractDetailActivity.this.getString(2131756112),
                ContractDetailActivity.this.getString(2131756114))
                .showDialog(ContractDetailActivity.this.getSupportFragmentManager());
          }
        }
      });
    }

    /**
     * Plain holder; rows find their child views through itemView on each bind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
      public ViewHolder(View view) {
        super(view);
      }
    }
  }
}
