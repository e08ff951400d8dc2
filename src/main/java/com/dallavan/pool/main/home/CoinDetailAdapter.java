/*
 * Lists mining pool coins as cards in a RecyclerView, with the card at selectedIndex drawn
 * highlighted. The owner passes data through setPoolList and then calls refreshAll, since setting
 * the list does not notify the RecyclerView. onCreateViewHolder and onBindViewHolder delegate to
 * inflateViewHolder and bindItem, which fills the texts and icon from a PoolBean and then applies
 * selected or unselected styling. Tapping a different card moves selectedIndex, rebinds every card
 * so only that one is highlighted, and reports the new index to the OnCoinSelectedListener.
 */
package com.dallavan.pool.main.home;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallavan.pool.R;
import com.dallavan.pool.util.AppUtil;
import com.dallavan.pool.util.AppUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.util.ImageUtils;
import com.dallavan.pool.model.bean.PoolBean;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.List;

public class CoinDetailAdapter extends RecyclerView.Adapter<CoinDetailAdapter.ViewHolder> {
    private Context context;
    private List<PoolBean> poolList;
    /**
     * Starts at 0, so the first card is highlighted until the user taps another.
     */
    private int selectedIndex = 0;
    /**
     * Both LayoutParams objects are built once and shared by every card in the same state, so
     * margins set on selectedParams in bindItem apply to all selected cards.
     */
    private LinearLayout.LayoutParams selectedParams = null;
    private LinearLayout.LayoutParams unselectedParams = null;
    private OnCoinSelectedListener listener;

    public CoinDetailAdapter(Context context) {
        this.context = context;
        // Selected cards are 116dp wide plus 9dp side margins set during binding, taking 116 + 9 +
        // 9 = 134dp of row space; unselected cards are 130dp wide with no margins.
        selectedParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 116.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        unselectedParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 130.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    /**
     * Holds the card's views, looked up once per inflated card so bindItem can reuse them on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView coinName;
        public TextViewWithCustomFont compute;
        public TextViewWithCustomFont miners;
        public TextView currency;
        public TextViewWithCustomFont coinPrice;
        public LinearLayout coinContainer;
        public LinearLayout rootContainer;
        public ImageView coinIcon;

        public TextView computeTitle;
        public TextView minersTitle;
        public TextView computeUnit;

        public ViewHolder(View itemView) {
            super(itemView);
            coinName = (TextView) itemView.findViewById(R.id.tx_coin_name);
            compute = (TextViewWithCustomFont) itemView.findViewById(R.id.tx_compute);
            miners = (TextViewWithCustomFont) itemView.findViewById(R.id.tx_miners);
            currency = (TextView) itemView.findViewById(R.id.tx_currency);
            coinPrice = (TextViewWithCustomFont) itemView.findViewById(R.id.tx_coin_price);
            coinContainer = (LinearLayout) itemView.findViewById(R.id.ll_coin_detail_container);
            rootContainer = (LinearLayout) itemView.findViewById(R.id.ll_root_container);
            coinIcon = (ImageView) itemView.findViewById(R.id.image_coin_icon);

            computeTitle = (TextView) itemView.findViewById(R.id.tx_compute_title);
            minersTitle = (TextView) itemView.findViewById(R.id.tx_miners_title);
            computeUnit = (TextView) itemView.findViewById(R.id.tx_compute_unit);
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycle_view_coin_detail, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        // When the bean is null, the texts and icon stay as the holder last showed them and only
        // the styling below runs.
        PoolBean bean = poolList.get(position);
        String coin;
        if (null != bean) {
            // The coin symbol is upper-cased before it is formatted and before the icon URLs are
            // built from it.
            coin = bean.getCoin().toUpperCase();
            holder.coinName.setText(AppUtils.formatCoinName(coin));
            String poolHashRate = bean.getPool_hashrate();
            // An empty hash rate leaves the value and unit fields untouched; otherwise the same
            // string yields both the number and the unit through the AppUtils formatters.
            if (!TextUtils.isEmpty(poolHashRate)) {
                holder.compute.setText(AppUtils.formatHashrateValue(poolHashRate));
                holder.computeUnit.setText(AppUtils.formatHashrateUnit(poolHashRate));
            }
            holder.miners.setText(bean.getCurr_connections());
            holder.currency.setText(String.format(context.getString(R.string.coin_price), bean.getPricing_currency()));
            holder.coinPrice.setText(bean.getCoin_price());
            String coinUrl;
            RequestOptions options;
            // The selected card loads the checked icon variant, with the checked local drawable as
            // placeholder and error image; other cards use the plain icon, looked up by the
            // upper-cased symbol rather than the formatted name.
            if (position == selectedIndex) {
                options = new RequestOptions().placeholder(ImageUtils.getCheckedCoinIcon(context, AppUtils.formatCoinName(coin)))
                        .error(ImageUtils.getCheckedCoinIcon(context, AppUtils.formatCoinName(coin))).override(Integer.MIN_VALUE);
                coinUrl = ImageUtils.getCheckedCoinIconUrl(coin);
            } else {
                coinUrl = ImageUtils.getCoinIconUrl(coin);
                options = new RequestOptions().placeholder(ImageUtils.getCoinIcon(context, coin))
                        .error(ImageUtils.getCoinIcon(context, coin)).override(Integer.MIN_VALUE);
            }

            // Both option sets pass Integer.MIN_VALUE to override, which Glide treats as
            // SIZE_ORIGINAL, so the icon is loaded at its source size rather than the view's size.
            Glide.with(AppUtil.getContext())
                    .load(coinUrl)
                    .apply(options)
                    .into(holder.coinIcon);
        }
        //选中与未选中的区别；
        if (position == selectedIndex) {
            holder.coinIcon.setBackgroundResource(R.drawable.shape_round_white_bg);
            holder.coinContainer.setBackgroundResource(R.drawable.home_coin_checked);
            // Margins are reassigned on each bind to the shared selected params; unselected cards
            // use their own params object, so these margins do not carry over to them.
            selectedParams.rightMargin = DensityUtils.dp2px(context, 9.0F);
            selectedParams.leftMargin = DensityUtils.dp2px(context, 9.0F);
            holder.coinContainer.setLayoutParams(selectedParams);
            // The 3dp top padding on the root shifts the highlighted card down relative to its
            // neighbours.
            holder.rootContainer.setPadding(0, DensityUtils.dp2px(context, 3.0F), 0, 0);
            //注意这里内部布局偏移
            holder.coinContainer.setPadding(DensityUtils.dp2px(context, 10.0F), DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 12.0F));
            // Selected cards use white for every text; unselected cards use a dark grey for values
            // and titles and a separate colour for the coin name.
            setCoinTextColor(holder, Color.parseColor("#ffffff"));
            holder.coinName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.coinIcon.setBackgroundResource(R.drawable.shape_round_blue_bg);
            holder.coinContainer.setBackgroundResource(R.drawable.home_coin_unchecked);
            holder.coinContainer.setLayoutParams(unselectedParams);
            holder.rootContainer.setPadding(0, 0, 0, 0);
            //注意这里内部布局偏移
            holder.coinContainer.setPadding(DensityUtils.dp2px(context, 19.0F), DensityUtils.dp2px(context, 13.0F), DensityUtils.dp2px(context, 9.0F), DensityUtils.dp2px(context, 28.0F));
            setCoinTextColor(holder, Color.parseColor("#3f404a"));
            holder.coinName.setTextColor(Color.parseColor("#9885c2"));
        }
        // The bound position is kept in the tag so the click handler can read back which card was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // Tapping the card that is already selected does nothing; for example, with
                // selectedIndex 0, tapping card 2 sets it to 2, rebinds all cards so card 0
                // reverts to unselected styling, then calls onCoinSelected(2).
                if (index != selectedIndex) {
                    selectedIndex = index;
                    refreshAll();
                    if (listener != null) {
                        listener.onCoinSelected(index);
                    }
                }
            }
        });
    }

    /**
     * Applies one colour to every value, title and unit text; bindItem colours the coin name
     * separately right after.
     */
    private void setCoinTextColor(ViewHolder holder, int color) {
        holder.computeTitle.setTextColor(color);
        holder.compute.setTextColor(color);
        holder.minersTitle.setTextColor(color);
        holder.miners.setTextColor(color);
        holder.currency.setTextColor(color);
        holder.coinPrice.setTextColor(color);
        holder.computeUnit.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero items, so bindItem does not run before
        // setPoolList.
        return poolList == null ? 0 : poolList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setPoolList(List<PoolBean> poolList) {
        this.poolList = poolList;
    }

    /**
     * Receives the index of the newly selected card, only when it differs from the previous
     * selection.
     */
    public interface OnCoinSelectedListener {
        void onCoinSelected(int index);
    }

    public void setOnCoinSelectedListener(OnCoinSelectedListener listener) {
        this.listener = listener;
    }
}
