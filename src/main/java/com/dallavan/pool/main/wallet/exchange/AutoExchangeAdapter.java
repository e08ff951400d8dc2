/*
 * Binds a list of per-coin exchange settings into rows that each show the coin icon, name and
 * available balance, and lays out every row according to the mode field. Mode 0 shows an exchange
 * button and a status text, which names the target money or says auto exchange is off. Any other
 * mode shows a selected or unselected toggle image, plus a tappable target line only when auto
 * exchange is on. setMode rebinds all rows so a mode change shows at once. Taps on the three
 * controls pass through ClickUtils.isFastClick and go to one optional OnOperateClickListener with
 * the row position, the tapped view and the row's item.
 */
package com.dallavan.pool.main.wallet.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.exchange.ExchangeSettingItem;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;

import java.util.List;

public final class AutoExchangeAdapter extends RecyclerView.Adapter<AutoExchangeAdapter.ViewHolder> {
    /**
     * 0 selects the exchange-button layout and any other value selects the toggle layout; it is
     * read again on every bind.
     */
    private int mode;
    /**
     * Optional: while it is null, taps on all three controls are dropped.
     */
    private OnOperateClickListener onOperateClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list itself, so a caller that edits it must call
     * notifyItemChangedAt or notifyDataChanged to keep the rows in step.
     */
    private List<ExchangeSettingItem> settingItems;

    public final void setOnOperateClickListener(@NonNull OnOperateClickListener onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public AutoExchangeAdapter(@NonNull Context context, @NonNull List<ExchangeSettingItem> exchangeSettingItems, int mode) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
        this.settingItems = exchangeSettingItems;
        this.mode = mode;
    }

    /**
     * Public wrappers that let a caller redraw one row or every row after changing the shared list
     * or an item in it.
     */
    public final void notifyItemChangedAt(int position) {
        this.notifyItemChanged(position);
    }

    public final void notifyDataChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View view = this.inflater.inflate(R.layout.item_exchange_coin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.settingItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        ExchangeSettingItem item = this.settingItems.get(position);
        String coin = item.getCoin();
        String coinSvgUrl = CoinUtils.getCoinIconUrl(coin);
        SvgImageLoader.load(this.context, coinSvgUrl, (ImageView) viewHolder.itemView.findViewById(R.id.image_coin_icon), ContextCompat.getDrawable(this.context, R.drawable.bg_transparent_circle_with_black_border));
        boolean autoExchange = item.getAuto_exchange();
        TextView coinNameView = (TextView) viewHolder.itemView.findViewById(R.id.tx_coin_name);
        coinNameView.setText(coin);
        TextView availableView = (TextView) viewHolder.itemView.findViewById(R.id.tx_coin_available);
        availableView.setText(item.getAvailable_balance());
        // Mode 0 shows the exchange button with a status text, other modes show the auto-exchange toggle
        if (this.mode == 0) {
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_status);
            textView.setVisibility(View.VISIBLE);
            ImageView autoExchangeImage = (ImageView) viewHolder.itemView.findViewById(R.id.image_auto_exchange);
            autoExchangeImage.setVisibility(View.GONE);
            textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_to);
            textView.setVisibility(View.GONE);
            TextView statusView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_status);
            String statusText;
            // Both modes format auto_exchange_to_money with item.getMoney() when auto exchange is
            // on; mode 0 falls back to a fixed disabled text.
            if (autoExchange) {
                statusText = this.context.getString(R.string.auto_exchange_to_money, item.getMoney());
            } else {
                statusText = this.context.getString(R.string.auto_exchange_disable);
            }

            statusView.setText(statusText);
        } else {
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange);
            textView.setVisibility(View.GONE);
            textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_status);
            textView.setVisibility(View.GONE);
            ImageView autoExchangeImage = (ImageView) viewHolder.itemView.findViewById(R.id.image_auto_exchange);
            autoExchangeImage.setVisibility(View.VISIBLE);
            ((ImageView) viewHolder.itemView.findViewById(R.id.image_auto_exchange)).setImageResource(autoExchange ? R.drawable.ic_selected_2 : R.drawable.ic_unselected);
            TextView exchangeToView = (TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_to);
            // The target line shows only for enabled items in toggle mode, so onExchangeToClick
            // can fire only from such a row.
            if (!autoExchange) {
                exchangeToView.setVisibility(View.GONE);
            } else {
                exchangeToView.setVisibility(View.VISIBLE);
                String autoMoneyText = this.context.getString(R.string.auto_exchange_to_money, item.getMoney());
                exchangeToView.setText(autoMoneyText);
            }
        }

        ((TextView) viewHolder.itemView.findViewById(R.id.tx_exchange)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!ClickUtils.isFastClick(it)) {
                    AutoExchangeAdapter.OnOperateClickListener listener = AutoExchangeAdapter.this.onOperateClickListener;
                    if (listener != null) {
                        // Passes the position captured at bind time, while the other two listeners
                        // read the holder's current layout position at tap time.
                        listener.onExchangeClick(position, it, item);
                    }
                }

            }
        });
        ((TextView) viewHolder.itemView.findViewById(R.id.tx_exchange_to)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!ClickUtils.isFastClick(it)) {
                    AutoExchangeAdapter.OnOperateClickListener listener = AutoExchangeAdapter.this.onOperateClickListener;
                    if (listener != null) {
                        listener.onExchangeToClick(viewHolder.getLayoutPosition(), it, item);
                    }
                }

            }
        });
        ((ImageView) viewHolder.itemView.findViewById(R.id.image_auto_exchange)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!ClickUtils.isFastClick(it)) {
                    AutoExchangeAdapter.OnOperateClickListener listener = AutoExchangeAdapter.this.onOperateClickListener;
                    if (listener != null) {
                        listener.onAutoExchangeClick(viewHolder.getLayoutPosition(), it, item);
                    }
                }

            }
        });
    }

    /**
     * One callback per row control; each receives the row position, the tapped view and that row's
     * item.
     */
    public interface OnOperateClickListener {
        void onAutoExchangeClick(int position, @NonNull View view, @NonNull ExchangeSettingItem item);

        void onExchangeToClick(int position, @NonNull View view, @NonNull ExchangeSettingItem item);

        void onExchangeClick(int position, @NonNull View view, @NonNull ExchangeSettingItem item);
    }

    /**
     * Caches no child views, so onBindViewHolder looks each one up with findViewById on every
     * bind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
