/*
 * Shows an order-book depth table for one trade pair, with bid levels in the buy columns and ask
 * levels in the sell columns, one price level per row. The pair comes from the bundle or from
 * setTradePair. refreshDepth then polls the depth endpoint every 10 seconds, refills the shared
 * askList and bidList with aggregated levels, and makes the adapter redraw through setStatus. The
 * adapter shows at most 20 levels per side. Each row's background bar is that side's running total
 * divided by the larger of the two sides' top-20 totals. A failed request switches the list to a
 * single error row and shows a toast.
 */
package com.dallavan.pool.main.home.contract.trade.kline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.base.base.BaseTabFragment;
import com.dallavan.pool.main.home.contract.trade.depth.DepthAggregator;
import com.dallavan.pool.main.home.contract.trade.depth.ViewPercentBgLayout;
import com.dallavan.pool.main.home.contract.trade.order.ListStatus;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.cloudmining.trade.TradePair;
import com.dallavan.pool.model.cloudmining.trade.depth.Depth;
import com.dallavan.pool.model.cloudmining.trade.depth.DepthItem;
import com.dallavan.pool.utils.BigDecimalUtil;
import com.dallavan.pool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DepthFragment extends BaseTabFragment {
    private HashMap viewCache;
    private TradePair tradePair;
    /**
     * Id sent to getDepth. getBundleData and setTradePair keep it in step with tradePair, and it
     * becomes null when the bundle carries no pair.
     */
    private String pairId = "";
    private DepthAdapter depthAdapter;
    /**
     * The response callback and the adapter share these lists, and the adapter reads them
     * directly. Every change must be followed by depthAdapter.setStatus so maxAmount is recomputed
     * and the rows are redrawn.
     */
    private List<DepthItem> askList;
    private List<DepthItem> bidList;
    /**
     * Handles for the latest depth request and for the poll timer. refreshDepth disposes both
     * before it starts a new chain, so only one poll loop runs at a time.
     */
    private Disposable requestDisposable;
    private Disposable intervalDisposable;

    /**
     * Creates the lists and the adapter. setTradePair and the response callbacks use them without
     * null checks, so this must run before either of them.
     */
    @Override
    protected void requestDatas() {
        super.requestDatas();
        askList = new ArrayList<>();
        bidList = new ArrayList<>();
        depthAdapter = new DepthAdapter();
        RecyclerView rv_depth = mRootView.findViewById(R.id.rv_depth);
        rv_depth.setAdapter(depthAdapter);
        updatePriceTitle();
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView rv_depth = mRootView.findViewById(R.id.rv_depth);
        rv_depth.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // its parent.
        rv_depth.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void onRetryLoadData() {
        // After an error, the retry action shows progress again and restarts the whole polling
        // chain, not just one request.
        showProgress();
        refreshDepth();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.widget_depth_layout;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // If there is no bundle or no "tradePair" entry, tradePair stays null and onLazyLoad will
        // not start polling.
        tradePair = (TradePair) (mBundle != null ? mBundle.getSerializable("tradePair") : null);
        pairId = tradePair != null ? tradePair.getId() : null;
    }

    @Override
    protected void onLazyLoad() {
        // Polling waits until a pair is known; otherwise it is started later by setTradePair.
        if (tradePair == null) return;
        showProgress();
        refreshDepth();
    }

    public final void setTradePair(TradePair tradePair) {
        // Calls made before the view exists are dropped, because the adapter and lists would not
        // exist yet.
        if(!isViewCreated) return;
        // Progress is shown only when moving from no pair to a pair. Switching between two pairs
        // keeps the old table visible until new data arrives.
        if (this.tradePair == null) showProgress();
        // The lists are cleared and the adapter reset before the new request. This removes the
        // previous pair's rows straight away and recomputes maxAmount from the empty lists.
        askList.clear();
        bidList.clear();
        depthAdapter.setStatus(ListStatus.NORMAL);
        this.tradePair = tradePair;
        updatePriceTitle();
        pairId = this.tradePair.getId();
        refreshDepth();
    }

    private void updatePriceTitle() {
        if (tradePair == null) return;
        TextView tx_price_title = mRootView.findViewById(R.id.tx_price_title);
        // Fills the price column header from the price_amount string resource, using the pair's
        // money value.
        tx_price_title.setText(getString(R.string.price_amount, tradePair != null ? tradePair.getMoney() : null));
    }

    private void refreshDepth() {
        // Cancels the running request and timer so an earlier pair's responses cannot overwrite
        // the new one.
        if (requestDisposable != null) requestDisposable.dispose();
        if (intervalDisposable != null) intervalDisposable.dispose();
        // Poll the depth every 10 seconds
        intervalDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .compose(HttpClient.lifecycleTransformer(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long tick) {
                        HttpClient.createApi(ApiService.class)
                                .getDepth(pairId)
                                .compose(HttpClient.lifecycleTransformer(DepthFragment.this))
                                .subscribe(new HttpClient.HttpObserver<HttpResult<Depth>>(DepthFragment.this) {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // Only the most recent request's handle is kept, so the
                                        // next refreshDepth can cancel a request that is still
                                        // pending.
                                        requestDisposable = disposable;
                                    }

                                    @Override
                                    protected void onSuccess(HttpResult<Depth> t) {
                                        // Code 0 means success. Any other code shows the server
                                        // message and switches the list to its error row.
                                        if (t.getCode() == 0) {
                                            Depth depth = t.getData();
                                            List ask_data = depth.getAsk();
                                            // A missing side is treated as empty, so aggregation
                                            // and the empty markers below still work.
                                            if (ask_data == null)
                                                ask_data = new ArrayList();
                                            List<DepthItem> bid_data = depth.getBid();
                                            if (bid_data == null)
                                                bid_data = new ArrayList();

                                            // The lists are refilled in place rather than
                                            // reassigned, because the adapter reads these same
                                            // fields. setStatus then recomputes the bar scale and
                                            // redraws.
                                            askList.clear();
                                            askList.addAll(DepthAggregator.INSTANCE.aggregate(ask_data, 0));
                                            bidList.clear();
                                            bidList.addAll(DepthAggregator.INSTANCE.aggregate(bid_data, 1));
                                            depthAdapter.setStatus(ListStatus.NORMAL);
                                            LinearLayout ll_empty_container = mRootView.findViewById(R.id.ll_empty_container);
                                            // The shared empty container appears if either side is
                                            // empty. INVISIBLE, not GONE, keeps the non-empty
                                            // side's message slot in place.
                                            ll_empty_container.setVisibility((askList.isEmpty() || bidList.isEmpty()) ? View.VISIBLE : View.GONE);
                                            TextView tx_buy_empty_data = mRootView.findViewById(R.id.tx_buy_empty_data);
                                            tx_buy_empty_data.setVisibility(bidList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                                            TextView tx_sell_empty_data = mRootView.findViewById(R.id.tx_sell_empty_data);
                                            tx_sell_empty_data.setVisibility(askList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                                        } else {
                                            ToastUtil.showToast(t.getMessage());
                                            depthAdapter.setStatus(ListStatus.ERROR);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(ApiException e) {
                                        // A null exception gives a null toast message instead of a
                                        // crash here.
                                        ToastUtil.showToast(e!=null?e.getMessage():null);
                                        depthAdapter.setStatus(ListStatus.ERROR);
                                    }
                                });
                    }
                }, ErrorConsumer.INSTANCE);
    }

    /**
     * Row i shows bid level i and ask level i together. While status is not NORMAL, the list is
     * replaced by a single row showing the empty or error state.
     */
    public final class DepthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_NORMAL = 0;

        private final int TYPE_OTHER_STATUS = 1;
        private LayoutInflater inflater;
        /**
         * Maximum number of levels shown per side. It is set to 20 in the constructor and also
         * limits the totals used for the bars.
         */
        private int pageSize;

        private ListStatus status;
        /**
         * Larger of the two sides' top-pageSize amount totals, used as the denominator for every
         * bar. When it is zero, bars are not updated.
         */
        private double maxAmount;

        @Override
        public int getItemViewType(int position) {
            return (status == ListStatus.NORMAL) ? TYPE_NORMAL : TYPE_OTHER_STATUS;
        }

        @Override
        public int getItemCount() {
            // Every non-NORMAL status shows exactly one status row.
            if (status != ListStatus.NORMAL) return 1;
            int itemCount_ask = askList.size() > pageSize ? pageSize : askList.size();
            int itemCount_bid = bidList.size() > pageSize ? pageSize : bidList.size();
            // For example, with 25 asks and 3 bids the count is max(min(25,20), 3) = 20. Rows 3 to
            // 19 then have blank bid columns.
            return Math.max(itemCount_ask, itemCount_bid);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_OTHER_STATUS) {
                view = inflater.inflate(R.layout.widget_choose, parent, false);
                return new OtherStatusViewHolder(view);
            }
            view = inflater.inflate(R.layout.item_market_depth, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DepthAdapter.ViewHolder){
                // Rows past the end of bidList clear the bid text and bar. Without this, a
                // recycled holder would keep showing values from another row.
                int if_bid = bidList.size() <= position ? 0 : 1;
                if (if_bid == 0 || position < 0) {
                    TextView tx_buy_amount = holder.itemView.findViewById(R.id.tx_buy_amount);
                    tx_buy_amount.setText("");
                    TextView tx_buy_price = holder.itemView.findViewById(R.id.tx_buy_price);
                    tx_buy_price.setText("");
                    ViewPercentBgLayout view_percent_bg_buy = holder.itemView.findViewById(R.id.view_percent_bg_buy);
                    view_percent_bg_buy.setPercent(0);
                } else {
                    DepthItem depthItem = bidList.get(position);
                    TextView tx_buy_amount = holder.itemView.findViewById(R.id.tx_buy_amount);
                    tx_buy_amount.setText(depthItem.getAmount());
                    TextView tx_buy_price = holder.itemView.findViewById(R.id.tx_buy_price);
                    tx_buy_price.setText(BigDecimalUtil.format(depthItem.getPrice(),2));
                    if(this.maxAmount>0){
                        // Cumulative amount up to this row, relative to the larger side's total
                        String sum = "0";
                        int i_ = 0;
                        for (Object i : bidList){
                            if(position >= i_ && i_ >= 0)
                                sum = BigDecimalUtil.add(sum,((DepthItem)i).getAmount());
                            i_++;
                        }
                        String percent = BigDecimalUtil.divide(sum, String.valueOf(this.maxAmount),2);
                        ViewPercentBgLayout view_percent_bg_buy = holder.itemView.findViewById(R.id.view_percent_bg_buy);
                        view_percent_bg_buy.setPercent(Double.parseDouble(percent));
                    }
                }
                // The ask columns follow the same rules as the bid columns, reading from askList.
                int if_ask = askList.size() <= position ? 0 : 1;
                if (if_ask == 0 || position < 0) {
                    TextView tx_sell_amount = holder.itemView.findViewById(R.id.tx_sell_amount);
                    tx_sell_amount.setText("");
                    TextView tx_sell_price = holder.itemView.findViewById(R.id.tx_sell_price);

                    tx_sell_price.setText("");
                    ViewPercentBgLayout view_percent_bg_sell = holder.itemView.findViewById(R.id.view_percent_bg_sell);
                    view_percent_bg_sell.setPercent(0);
                } else {
                    DepthItem depthItem = askList.get(position);
                    TextView tx_sell_amount = holder.itemView.findViewById(R.id.tx_sell_amount);
                    tx_sell_amount.setText(depthItem.getAmount());
                    TextView tx_sell_price = holder.itemView.findViewById(R.id.tx_sell_price);
                    tx_sell_price.setText(BigDecimalUtil.format(depthItem.getPrice(),2));
                    // Same running-total fraction as the bid side. The side whose top-20 total is
                    // maxAmount reaches a fraction of 1 on its last shown row.
                    if(this.maxAmount>0){
                        String sum = "0";
                        int i_ = 0;
                        for (Object i : askList){
                            if(position >= i_ && i_ >= 0)
                                sum = BigDecimalUtil.add(sum,((DepthItem)i).getAmount());
                            i_++;
                        }
                        String percent = BigDecimalUtil.divide(sum, String.valueOf(this.maxAmount),2);
                        ViewPercentBgLayout view_percent_bg_sell = holder.itemView.findViewById(R.id.view_percent_bg_sell);
                        view_percent_bg_sell.setPercent(Double.parseDouble(percent));
                    }
                }
            }else if (holder instanceof DepthAdapter.OtherStatusViewHolder){
                // EMPTY shows the empty-data text. Every other non-NORMAL status, such as ERROR,
                // shows the network error layout.
                switch (status){
                    case EMPTY:
                        LinearLayout ll_net_error = holder.itemView.findViewById(R.id.ll_net_error);
                        ll_net_error.setVisibility(View.GONE);
                        TextView tx_empty_data = holder.itemView.findViewById(R.id.tx_empty_data);
                        tx_empty_data.setVisibility(View.VISIBLE);
                        break;
                    default:
                        LinearLayout ll_net_error_ = holder.itemView.findViewById(R.id.ll_net_error);
                        ll_net_error_.setVisibility(View.VISIBLE);
                        TextView tx_empty_data_ = holder.itemView.findViewById(R.id.tx_empty_data);
                        tx_empty_data_.setVisibility(View.GONE);
                        break;
                }
            }
        }

        /**
         * ERROR keeps the previous maxAmount; every other status recomputes it from the current
         * lists. The full redraw always runs, because the lists change in place and the row count
         * can change too.
         */
        public final void setStatus(ListStatus status) {
            this.status = status;
            if (status!=ListStatus.ERROR)
                calculateMaxAmount();
            notifyDataSetChanged();
        }
        /**
         * Adds up the first pageSize amounts of each side and keeps the larger total. For example,
         * ask total 15 and bid total 8 give maxAmount 15, so the bid bars stop at 8 / 15.
         */
        private void calculateMaxAmount() {
            String sumAsk = "0";
            String sumBid = "0";
            int num = askList.size() > pageSize ? pageSize : askList.size();
            int _i = 0;
            for (Object i_ : askList) {
                if (_i < num && _i >= 0) {
                    sumAsk = BigDecimalUtil.add(sumAsk, ((DepthItem) i_).getAmount());
                }
                _i += 1;
            }

            num = bidList.size() > pageSize ? pageSize : bidList.size();
            _i = 0;
            for (Object i_ : bidList) {
                if (_i < num && _i >= 0) {
                    sumBid = BigDecimalUtil.add(sumBid, ((DepthItem) i_).getAmount());
                }
                _i += 1;
            }

            maxAmount = Double.parseDouble(BigDecimalUtil.max(sumAsk, sumBid));

        }


        /**
         * Built in requestDatas, where the fragment's context is used for the inflater. It starts
         * in NORMAL status with a page size of 20.
         */
        public DepthAdapter() {
            LayoutInflater from = LayoutInflater.from(getContext());
            inflater = from;
            status = ListStatus.NORMAL;
            pageSize = 20;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        public final class OtherStatusViewHolder extends RecyclerView.ViewHolder {
            public OtherStatusViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        // Clears viewCache if it was created; it is called from onDestroyView.
        if (viewCache != null) viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
