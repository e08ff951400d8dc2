/*
 * Shows a list of trading pairs, one row each. Each row names the pair as name/money and shows its
 * price, coloured by its move against the last price. The pair name is highlighted when its id
 * matches the selected id. The adapter holds the list, the selected id and one click listener.
 * onBindViewHolder reads the pair at a position and wires the row tap, which is dropped on fast
 * repeat taps and otherwise passed to the listener if one is set. setSelectedId rebinds every row
 * so the highlight moves.
 */
package com.dallavan.pool.main.home.contract.trade.pairs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.cloudmining.trade.TradePair;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PairsAdapter extends RecyclerView.Adapter<PairsAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference as passed; getItemCount and onBindViewHolder read it directly, so any
     * change to the list needs a notify call before it shows.
     */
    private List<TradePair> tradePairs;
    /**
     * May be null. It is compared with each pair's id by a null-tolerant equality, so a null here
     * matches only a pair whose id is also null.
     */
    private String selectedId;

    public PairsAdapter(Context context, List<TradePair> tradePairs, String selectedId) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(tradePairs, "tradePairs");
        this.context = context;
        this.tradePairs = tradePairs;
        this.selectedId = selectedId;
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
        this.inflater = from;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = inflater.inflate(2131493244, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position stays within 0..getItemCount()-1 only while the list is not changed without a
        // notify.
        TradePair tradePair = tradePairs.get(position);

        TextView tx_trade_pair = holder.itemView.findViewById(R.id.tx_trade_pair);
        Intrinsics.checkExpressionValueIsNotNull(tx_trade_pair, "holder.itemView.tx_trade_pair");
        // For example, name "BTC" and money "USDT" give "BTC/USDT".
        tx_trade_pair.setText(tradePair.getName() + "/" + tradePair.getMoney());

        String newPrice = tradePair.getPrice();
        String lastPrice = tradePair.getLast_price();
        TextView tx_newest_price = holder.itemView.findViewById(R.id.tx_newest_price);
        Intrinsics.checkExpressionValueIsNotNull(tx_newest_price, "holder.itemView.tx_newest_price");
        tx_newest_price.setText(NumberUtils.format(tradePair.getPrice(), 2));

        // Price colour depends on the move against the last price
        int textColor;
        TextView newestPriceView = holder.itemView.findViewById(R.id.tx_newest_price);
        // A positive compare result takes the first colour. The second test is reached only when
        // the result is not positive, so >= 0 there holds only for zero. A negative result takes
        // the third colour.
        if (NumberUtils.compare(newPrice, lastPrice) > 0) {
            textColor = ContextCompat.getColor(context, 2131099844);
        } else if (NumberUtils.compare(newPrice, lastPrice) >= 0) {
            textColor = ContextCompat.getColor(context, 2131099701);
        } else {
            textColor = ContextCompat.getColor(context, 2131100011);
        }
        newestPriceView.setTextColor(textColor);

        String coinTypeId = tradePair.getId();
        TextView tradePairView = holder.itemView.findViewById(R.id.tx_trade_pair);
        // The pair name uses the highlight colour only for the selected id; the other colour is
        // the same one used for an unchanged price.
        tradePairView.setTextColor(Intrinsics.areEqual(selectedId, coinTypeId) ? ContextCompat.getColor(context, 2131099857) : ContextCompat.getColor(context, 2131099701));

        // The listener captures this row's tradePair and is replaced on every bind, so a recycled
        // row reports the pair it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                if (ClickUtils.isFastClick(it)) {
                    return;
                }
                // With no listener set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tradePair);
                }
            }
        });
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        this.onItemClickListener = onItemClickListener;
    }

    public final void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // Redraws all rows because the old and new selected rows both change colour and their
        // positions are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tradePairs.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TradePair tradePair);
    }
}
