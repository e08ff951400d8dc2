/*
 * A bottom-style payment dialog that lists coin prices, lets the user pick one coin, and shows the
 * available balance in that coin against the order amount converted into it. Companion.newInstance
 * packs the prices, balances and order amount into arguments. requestDatas unpacks them, builds
 * PricesAdapter over the shared priceItems list and shows the balance for whichever item arrives
 * checked. A row click moves the checked flag, redraws the list, recomputes the balance and
 * notifies OnPriceSelectedListener. PriceListEvent posts received on the EventBus replace the
 * price list in place.
 */
package com.dallavan.pool.main.home.contract.order;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.PriceListEvent;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinInfoUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.SpanUtils;
import com.dallavan.pool.main.wallet.activity.DepositActivity;
import com.dallavan.pool.model.cloudmining.PriceItem;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.model.withdraw.BalanceInfo;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter and the deposit link both read priceItems through the outer instance, so that list
 * is the single source of which coin is chosen.
 */
public final class PayWayDialog extends BaseDialog {

    /**
     * Cleared in onDestroyView via _$_clearFindViewByIdCache; nothing shown here fills it.
     */
    private HashMap _$_findViewCache;

    public static final Companion FACTORY = new Companion();
    /**
     * Optional; it is null-checked before each call, so a dialog without a listener still lets the
     * user switch coins.
     */
    private OnPriceSelectedListener listener;
    private PricesAdapter pricesAdapter;
    private List<PriceItem> priceItems;
    private List<BalanceInfo> balanceInfos;
    /**
     * Kept as a decimal string and passed straight to NumberUtils, which divides it by the coin
     * price to get the amount owed in that coin.
     */
    private String orderAmount;

    // Shows the balance of the selected coin, the amount to pay in it and whether the balance is too low.
    private void refreshBalance(PriceItem item) {
        // Matched by coin name; with a null item the match is against null, so only a balance
        // whose coin is null would be shown.
        BalanceInfo balanceInfo = null;
        for (BalanceInfo info : balanceInfos) {
            if (Objects.equals(info.getCoin(), item != null ? item.getCoin() : null)) {
                balanceInfo = info;
                break;
            }
        }
        TextView availableView = (TextView) mContainerView.findViewById(R.id.tx_available_);
        availableView.setText(balanceInfo != null ? balanceInfo.getAvailable_balance() : null);
        TextView availableUnitView = (TextView) mContainerView.findViewById(R.id.tx_available_unit);
        availableUnitView.setText(balanceInfo != null ? balanceInfo.getCoin() : null);
        String coinPrice = item != null ? item.getCoin_price() : null;
        String coin = item != null ? item.getCoin() : null;
        // A price whose sign is not positive stops here, before any division, so the should-pay
        // fields and the error hint keep whatever they showed before.
        if (NumberUtils.signum(coinPrice) <= 0) {
            return;
        }
        // Eight decimal places are kept before formatting; for example an order of "100" at a coin
        // price of "25000" divides to 0.00400000.
        String shouldPay = NumberUtils.formatAmount(NumberUtils.divide(orderAmount, coinPrice, 8));
        TextView shouldPayView = (TextViewWithCustomFont) mContainerView.findViewById(R.id.tx_should_pay);
        shouldPayView.setText(shouldPay);
        TextView shouldPayUnitView = (TextView) mContainerView.findViewById(R.id.tx_should_pay_unit);
        shouldPayUnitView.setText(coin);
        BalanceInfo payBalance = null;
        for (BalanceInfo info : balanceInfos) {
            if (Objects.equals(info.getCoin(), coin)) {
                payBalance = info;
                break;
            }
        }
        TextView errorView = (TextView) mContainerView.findViewById(R.id.tx_unavailable_error);
        float bottomPadding;
        // Compares the owed amount with the available balance; in the example, owing 0.004 against
        // a balance of 0.003 compares greater than zero and shows the hint.
        if (NumberUtils.compare(shouldPay, payBalance != null ? payBalance.getAvailable_balance() : null) > 0) {
            errorView.setVisibility(View.VISIBLE);
            // Leaves room below the insufficient-balance hint.
            bottomPadding = 40.0F;
        } else {
            errorView.setVisibility(View.INVISIBLE);
            bottomPadding = 18.0F;
        }
        // The bottom padding chosen above is applied together with fixed 20/5/20 dp on the other
        // sides, so the hint row changes height with its visibility.
        errorView.setPadding(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(20.0F),
                DensityUtils.dp2px(bottomPadding));
    }

    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = this._$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // Both horizontal insets are zero, so whatever edge spacing BaseDialog applies from this
        // config is removed at the sides.
        dialogConfig.left = DensityUtils.dip2px(getContext(), 0.0F);
        dialogConfig.right = DensityUtils.dip2px(getContext(), 0.0F);
        return dialogConfig;
    }

    @Override
    protected void bindCloseView(View view) {
        super.bindCloseView(view);
        // The value 1 is the vertical orientation, and false keeps the normal, non-reversed item
        // order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        RecyclerView recyclerView = (RecyclerView) mContainerView.findViewById(R.id.rv_prices);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The message and the clickable deposit text are joined into one spannable, with the two
        // hex colours passed to SpanUtils; the result replaces the text of the
        // insufficient-balance hint.
        SpannableString text = SpanUtils.buildClickableText(getString(R.string.only_support_deposit_coin), " " + getString(R.string.one_click_deposit),
                "#E32153", "#29CACF", new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeat taps are dropped so the deposit screen is not opened more
                        // than once.
                        if (ClickUtils.isFastClick(view)) {
                            return;
                        }
                        List arrayList = new ArrayList();
                        // Only coins whose CoinTypeInfo reports deposit support are collected; if
                        // there is no coin list at all the tap does nothing.
                        List list = CoinInfoUtils.getCoinList(AppContext.getContext());
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            CoinTypeInfo coinTypeInfo = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), str);
                            if (coinTypeInfo != null && coinTypeInfo.isIs_deposit()) {
                                arrayList.add(str);
                            }
                        }
                        // Takes the first price item flagged as checked, the same rule the adapter
                        // uses for its selectedItem.
                        Iterator it2 = priceItems.iterator();
                        Object checkedItem;
                        while (true) {
                            if (!it2.hasNext()) {
                                checkedItem = null;
                                break;
                            }
                            Object next = it2.next();
                            if (Boolean.TRUE.equals(((PriceItem) next).getChecked())) {
                                checkedItem = next;
                                break;
                            }
                        }
                        PriceItem priceItem = (PriceItem) checkedItem;
                        String str2 = priceItem != null ? priceItem.getCoin() : null;
                        // No checked item, one with an empty coin, or a coin without deposit
                        // support opens nothing.
                        if (str2 == null || str2.length() == 0 || !arrayList.contains(str2)) {
                            return;
                        } else {
                            DepositActivity.companion.start(str2);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // Keeps the link coloured but not underlined.
                        textPaint.setUnderlineText(false);
                    }
                });
        TextView textView = (TextView) mContainerView.findViewById(R.id.tx_unavailable_error);
        textView.setText(text);
        // LinkMovementMethod is what makes the ClickableSpan receive taps; the transparent
        // highlight hides the press colour behind the link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), android.R.color.transparent));
    }

    public final void setOnChangeListener(OnPriceSelectedListener onPriceSelectedListener) {
        listener = onPriceSelectedListener;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_confirm_pay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdatePrice(PriceListEvent updatePrice) {
        LogUtils.Logger.log("ConfirmPayDialog", "prices.address = " + priceItems);
        // The list is cleared and refilled rather than replaced, because the adapter reads the
        // same priceItems reference; a null price list leaves it empty.
        priceItems.clear();
        List list = priceItems;
        List<PriceItem> prices = updatePrice.getPrices();
        if (prices == null) {
            prices = new ArrayList<>();
        }
        list.addAll(prices);
        PricesAdapter pricesAdapter = this.pricesAdapter;
        // Recomputes selectedItem from the new items, since the previous one belongs to the old
        // contents, then redraws every row.
        pricesAdapter.updateSelection();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Subscribes this dialog so onUpdatePrice receives PriceListEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void requestDatas() {
        Object next;
        super.requestDatas();
        Bundle arguments = getArguments();
        // Missing arguments or keys fall back to empty lists, so the loops over prices and
        // balances never meet null.
        List<PriceItem> list = (List<PriceItem>) (arguments != null ? arguments.getSerializable("prices") : null);
        priceItems = list == null ? new ArrayList<>() : list;
        Bundle arguments2 = getArguments();
        List<BalanceInfo> list2 = (List<BalanceInfo>) (arguments2 != null ? arguments2.getSerializable("balances") : null);
        balanceInfos = list2 == null ? new ArrayList<>() : list2;
        Bundle arguments3 = getArguments();
        // The amount defaults to "0" whether the key or the whole Bundle is missing.
        String string = arguments3 != null ? arguments3.getString("orderAmount", "0") : null;
        if (string == null) {
            string = "0";
        }
        orderAmount = string;
        LogUtils.Logger.log("ConfirmPayDialog", "prices.address = " + priceItems);
        // Built only after priceItems is assigned, because the adapter constructor scans that list
        // for the checked item.
        this.pricesAdapter = new PricesAdapter();
        RecyclerView recyclerView = (RecyclerView) mContainerView.findViewById(R.id.rv_prices);
        PricesAdapter pricesAdapter = this.pricesAdapter;
        recyclerView.setAdapter(pricesAdapter);
        Iterator it = priceItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (Boolean.TRUE.equals(((PriceItem) next).getChecked())) {
                break;
            }
        }
        // Shows the balance for the first checked item, or for null when none is checked.
        refreshBalance((PriceItem) next);
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(PriceItem priceItem);
    }

    /**
     * Holds no list of its own; every count and bind goes to the outer priceItems.
     */
    public final class PricesAdapter extends RecyclerView.Adapter<PricesAdapter.ViewHolder> {
        private LayoutInflater inflater;
        /**
         * Remembered so a click can clear the previous checked flag without scanning the list
         * again.
         */
        private PriceItem selectedItem;

        public final void refresh() {
            LogUtils.Logger.log("ConfirmPayDialog", "refresh");
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Each row shows a selected or unselected icon by the checked flag, the coin icon
            // loaded as SVG with a placeholder, the coin name and a rate line such as "BTC/USD=
            // 25000".
            PriceItem priceItem = priceItems.get(position);
            ((ImageView) viewHolder.itemView.findViewById(R.id.image_choose)).setImageResource(Boolean.TRUE.equals(priceItem.getChecked()) ?
                    R.drawable.cloudmining_icon_select : R.drawable.cloudmining_icon_unselect);
            String coin = priceItem.getCoin();
            String iconUrl = CoinUtils.getCoinIconUrl(coin);
            Context context = getContext();
            SvgImageLoader.load(context, iconUrl, (ImageView) viewHolder.itemView.findViewById(R.id.image_coin),
                    ContextCompat.getDrawable(getContext(), R.drawable.placeholder_for_rect_round));
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_coin);
            textView.setText(coin);
            TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.tx_rate);
            textView2.setText(coin + "/USD" + "= " + priceItem.getCoin_price());
            View findViewById = viewHolder.itemView.findViewById(R.id.view_divider_1);
            // 8 is View.GONE and 0 is View.VISIBLE, so only the last row has no divider under it.
            findViewById.setVisibility(position == priceItems.size() - 1 ? 8 : 0);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    // A tap on the row that is already checked changes nothing and does not notify
                    // the listener.
                    if (Boolean.TRUE.equals(priceItem.getChecked())) {
                        return;
                    }
                    // Unchecks the old item before checking the new one; starting from at most one
                    // checked item, the list keeps at most one checked.
                    PriceItem previous = selectedItem;
                    if (previous != null) {
                        previous.setChecked(false);
                    }
                    priceItem.setChecked(true);
                    selectedItem = priceItem;
                    // The full redraw updates both the old and the new row icons; the balance and
                    // listener follow so they see the new selection.
                    refresh();
                    refreshBalance(priceItem);
                    OnPriceSelectedListener onChangeListener = listener;
                    if (onChangeListener != null) {
                        onChangeListener.onPriceSelected(priceItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return priceItems.size();
        }

        /**
         * Takes the inflater from the dialog context and starts selectedItem at the first checked
         * item, or null if none.
         */
        public PricesAdapter() {
            LayoutInflater from = LayoutInflater.from(getContext());
            inflater = from;
            Iterator it = priceItems.iterator();
            Object checkedItem;
            while (true) {
                if (!it.hasNext()) {
                    checkedItem = null;
                    break;
                }
                Object next = it.next();
                if (Boolean.TRUE.equals(((PriceItem) next).getChecked())) {
                    checkedItem = next;
                    break;
                }
            }
            selectedItem = (PriceItem) checkedItem;
        }

        /**
         * Finds the checked item in the same way as the constructor.
         */
        public final void updateSelection() {
            Iterator it = priceItems.iterator();
            Object checkedItem;
            while (true) {
                if (!it.hasNext()) {
                    checkedItem = null;
                    break;
                }
                Object next = it.next();
                if (Boolean.TRUE.equals(((PriceItem) next).getChecked())) {
                    checkedItem = next;
                    break;
                }
            }
            selectedItem = (PriceItem) checkedItem;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = inflater.inflate(R.layout.item_pricecurrency, viewGroup, false);
            return new ViewHolder(inflate);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The lists are copied into ArrayList, which is Serializable, so they can go into the
         * Bundle; requestDatas reads them back under the same three keys.
         */
        public final PayWayDialog newInstance(List<PriceItem> prices, List<BalanceInfo> balanceInfos, String orderAmount) {
            PayWayDialog payWayDialog = new PayWayDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("prices", new ArrayList(prices));
            bundle.putSerializable("balances", new ArrayList(balanceInfos));
            bundle.putString("orderAmount", orderAmount);
            payWayDialog.setArguments(bundle);
            return payWayDialog;
        }
    }
}
