/*
 * Screen that lists coins with their fee reduction amounts, each row showing the coin name, the
 * amount and an SVG icon. initViews creates the list and adapter, attaches the adapter and starts
 * the first request, and loadData and reload request again. A successful response with data
 * replaces the contents of reduceItems and redraws the adapter; other outcomes switch the page to
 * its empty or error state. Launcher.launch opens the screen from another context.
 */
package com.dallavan.pool.main.setting.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.coupon.ReduceItem;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 免手续费减免币种
 */
public final class TotalFeeReduceActivity extends BaseNormalActivity {
    /**
     * Backing list of the adapter. It is assigned in initViews, and its contents are then replaced
     * in place on each successful load.
     */
    private List<ReduceItem> reduceItems;

    private Adapter adapter;
    // Cache of views looked up by id
    private HashMap<Integer, View> findViewCache;
    public static final Launcher Companion = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts the screen with no extras; everything it shows is fetched after it starts.
         */
        public final void launch(Context context) {
            Intent intent = new Intent(context, TotalFeeReduceActivity.class);
            
            context.startActivity(intent);
        }
    }

    /**
     * Creates the cache on first use, then returns the cached view or looks the id up with
     * findViewById and stores the result. If the id is not found, null is stored, and since null
     * reads as not cached, that id is looked up again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getTitleResId() {
        return 2131755458;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // Vertical, non-reversed layout; the decoration below draws a 1 dp divider, converted to
        // pixels, in a fixed color between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_reduce_coins)).setLayoutManager(layoutManager);
        LinearItemDecoration decoration = new LinearItemDecoration(ContextCompat.getColor(this, 2131099983), DensityUtils.dp2px(1f), false, false);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_reduce_coins)).addItemDecoration(decoration);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list must exist before the adapter is attached, because getItemCount and
        // onBindViewHolder read it directly.
        reduceItems = new ArrayList<>();
        adapter = new Adapter();
        ((RecyclerView) _$_findCachedViewById(R.id.rv_reduce_coins)).setAdapter(adapter);
        // Progress is shown before the first request and dismissed in both result callbacks.
        showProgress();
        loadReduceItems();
    }

    @Override
    protected int getLayoutId() {
        return 2131492983;
    }

    @Override
    protected void loadData() {
        showProgress();
        loadReduceItems();
    }

    @Override
    protected void reload() {
        // Unlike loadData, reload requests again without calling showProgress; the callbacks still
        // call dismissProgress.
        loadReduceItems();
    }

    private void loadReduceItems() {
        HttpClient.getService(ApiService.class)
                .getReduceItems()
                .compose(HttpClient.<HttpResult<List<ReduceItem>>>bindActivity(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<List<ReduceItem>>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<List<ReduceItem>> t) {
                        dismissProgress();
                        // A nonzero code counts as failure: the page switches to its error state,
                        // the server message is shown as a toast, and reduceItems is left as it
                        // was.
                        if (t.getCode() != 0) {
                            showError();
                            ToastUtil.show(t.getMessage());
                        } else {
                            List<ReduceItem> data = t.getData();

                            // Null or empty data shows the empty state without clearing
                            // reduceItems.
                            if (data == null || data.isEmpty()) {
                                showEmpty();

                            } else {
                                showContent();
                                // clear followed by addAll replaces the contents in place, so the
                                // adapter keeps the same list reference. refresh then calls
                                // notifyDataSetChanged, which rebinds every row.
                                reduceItems.clear();
                                reduceItems.addAll(data);
                                adapter.refresh();
                            }
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException exception) {
                        dismissProgress();
                        showError();
                        // The message is read only when an exception object is present; otherwise
                        // null is passed to the toast helper.
                        ToastUtil.show(exception != null ? exception.getMessage() : null);
                    }
                });
    }
    /**
     * As an inner class, the adapter reads the activity's reduceItems field directly, so it always
     * sees the current contents.
     */
    public final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        private LayoutInflater inflater;

        public Adapter() {
            super();
            // The inflater is taken from the activity once and reused for every row.
            inflater = LayoutInflater.from(TotalFeeReduceActivity.this);
        }

        public final void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493278, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes reduceItems directly, so it must be below the size that
            // getItemCount reported.
            ReduceItem reduceItem = reduceItems.get(position);
            String coin = reduceItem.getCoin();
            ((TextView) holder.itemView.findViewById(R.id.tx_coin_name)).setText(coin);
            ((TextViewWithCustomFont) holder.itemView.findViewById(R.id.tx_amount)).setText(reduceItem.getMinus_fee());
            // The icon URL comes from CoinUtils for this coin name, and a fixed drawable is passed
            // to the loader along with it.
            String url = CoinUtils.getIconUrl(coin);
            SvgImageLoader.load(TotalFeeReduceActivity.this, url, (ImageView) holder.itemView.findViewById(R.id.image_coin_icon),
                    ContextCompat.getDrawable(TotalFeeReduceActivity.this, 2131231027));
        }

        @Override
        public int getItemCount() {
            return reduceItems.size();
        }
    }
}
