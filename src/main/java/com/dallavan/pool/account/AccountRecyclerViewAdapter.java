/*
 * Shows one row per account in the list, each with the account name and six coin amounts, and
 * reports row taps by position. onCreateViewHolder captures the parent's Context in the context
 * field, which onBindViewHolder and formatAmount later read to resolve colors. Binding stripes
 * rows by position, gives the account whose id matches the stored user id its own text color, and
 * shows the tag text for zero amounts or a styled number otherwise. The bound position is kept as
 * the row view's tag, and onClick reads it back to call the registered OnItemClickListener.
 */
package com.dallavan.pool.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.AccountUserBean;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.widget.ObserverHorizontalScrollView;
import com.dallavan.pool.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Objects;

public class AccountRecyclerViewAdapter extends RecyclerView.Adapter<AccountRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Set from the parent in onCreateViewHolder; null until the first row is created.
     */
    private Context context;
    private ArrayList<AccountUserBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Container of the row most recently created; refreshCells fills whichever row this points to
     * at the time.
     */
    private LinearLayout linear_container;
    /**
     * When non-null, each newly created row's scroll view is registered to follow this view's
     * scrolling.
     */
    private ObserverHorizontalScrollView view_ScrollView;
    /**
     * Text shown in place of any amount that converts to exactly zero.
     */
    private String tag;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Alternating backgrounds: even positions (0, 2, 4...) are white and odd positions use a
        // color resource, so neighbouring rows differ.
        if (position % 2 == 0) {
            holder.rowView.setBackgroundColor(Color.WHITE);
        } else {
            holder.rowView.setBackgroundColor(context.getResources().getColor(2131099679));
        }

        final String account = list.get(position).getAccount();
        final String id = list.get(position).getId();
        holder.accountText.setText(account);

        // The emptiness check keeps a missing stored user id from matching a row whose id is also
        // null, since Objects.equals(null, null) is true.
        if (!TextUtils.isEmpty(AccountUtils.getUserId(context)) && Objects.equals(AccountUtils.getUserId(context), id)) {
            holder.accountText.setTextColor(context.getResources().getColor(2131099676));
        } else {
            holder.accountText.setTextColor(context.getResources().getColor(2131099677));
        }


        double btc = NumberUtils.toDouble(list.get(position).getBTC());
        if (btc == 0) {
            holder.btcText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(btc));
            holder.btcText.setText(amountString);
        }

        double bcc = NumberUtils.toDouble(list.get(position).getBCC());
        if (bcc == 0) {
            holder.bccText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(bcc));
            holder.bccText.setText(amountString);
        }

        double dash = NumberUtils.toDouble(list.get(position).getDASH());
        if (dash == 0) {
            holder.dashText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(dash));
            holder.dashText.setText(amountString);
        }

        double eth = NumberUtils.toDouble(list.get(position).getETH());
        if (eth == 0) {
            holder.ethText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(eth));
            holder.ethText.setText(amountString);
        }

        double ltc = NumberUtils.toDouble(list.get(position).getLTC());
        if (ltc == 0) {
            holder.ltcText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(ltc));
            holder.ltcText.setText(amountString);
        }

        double zec = NumberUtils.toDouble(list.get(position).getZEC());
        if (zec == 0) {
            holder.zecText.setText(tag);
        } else {
            SpannableString amountString = formatAmount(ClickUtils.formatNumber(zec));
            holder.zecText.setText(amountString);
        }

        // Stores the position on itemView, the same root view that got this adapter as click
        // listener, so onClick can read it; the tag is rewritten on every bind, so a recycled row
        // reports its current position.
        holder.itemView.setTag(position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Captured here because the bind and format paths resolve colors through this field.
        context = viewGroup.getContext();
        View root = LayoutInflater.from(context).inflate(2131493132, viewGroup, false);
        // linear_container must be assigned before refreshCells, which clears and refills it.
        linear_container = root.findViewById(R.id.linear_container);
        refreshCells();
        root.setOnClickListener(this);
        ObserverHorizontalScrollView scrollView = root.findViewById(R.id.view_ScrollView);
        // Each new row's scroll view follows the shared view_ScrollView through a listener that
        // scrolls it to the same offset; with no shared view set, rows scroll independently.
        if (view_ScrollView != null) {
            view_ScrollView.addOnScrollListener(new AccountRecyclerViewAdapter.HorizontalScrollListener(scrollView));
        }
        AccountRecyclerViewAdapter.ViewHolder holder = new AccountRecyclerViewAdapter.ViewHolder(root);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Mirrors scrolling onto a single row's scroll view: every reported offset is passed to
     * smoothScrollTo, so the row animates to the observed view's position.
     */
    class HorizontalScrollListener implements ObserverHorizontalScrollView.OnHorizontalScrollListener {
        ObserverHorizontalScrollView view;

        public HorizontalScrollListener(ObserverHorizontalScrollView view_ScrollView) {
            view = view_ScrollView;
        }

        @Override
        public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            view.smoothScrollTo(scrollX, scrollY);
        }
    }

    /**
     * Builds a text cell 100dp wide (converted to pixels by DensityUtils) that fills the
     * container's height, centered both as text and as layout gravity; setTextSize without a unit
     * is in sp.
     */
    private TextView createCell(String text) {

        TextView cell = new TextView(context);
        cell.setTextColor(context.getResources().getColor(2131099680));
        cell.setTextSize(30.0f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 100f), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(lp);
        cell.setText(text);
        return cell;

    }

    /**
     * Removes existing children first, so the container holds exactly ten cells however many times
     * it is refilled.
     */
    private void refreshCells() {
        linear_container.removeAllViews();
        for (int i = 0; i < 10; i++) {
            linear_container.addView(createCell("aaa"));
        }
    }

    /**
     * Styles an amount around its first space: for "1.25 BTC" the space is at index 4, so "1.25"
     * (0 to 4) gets the 16dp size and style spans and " BTC" (4 to 8) gets 10dp, with one color
     * over the whole string. With no space, or a leading one (index -1 or 0), the whole string
     * gets the color and 16dp only.
     */
    private SpannableString formatAmount(String amount) {
        SpannableString spanString = new SpannableString(amount);
        int endInt = amount.indexOf(" ");
        if (endInt > 0) {
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131099860)), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, endInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, endInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(10, true), endInt, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, endInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131099860)), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Only row roots get this listener, and each carries the Integer position stored by
     * onBindViewHolder; with no listener registered, taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the account view and six amount views once per row, giving each a starting color
     * and the amount views the ClickUtils typeface; onBindViewHolder later overrides the account
     * text color per row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private TextView accountText;
        private TextView btcText;
        private TextView bccText;
        private TextView dashText;
        private TextView ethText;
        private TextView ltcText;
        private TextView zecText;

        public ViewHolder(View view) {
            super(view);
            rowView = view;
            accountText = view.findViewById(R.id.account_text);
            accountText.setTextColor(view.getContext().getResources().getColor(2131099678));

            btcText = (view.findViewById(R.id.btc_text));
            btcText.setTextColor(view.getContext().getResources().getColor(2131099678));
            btcText.setTypeface(ClickUtils.getTypeface());

            bccText = (view.findViewById(R.id.bcc_text));
            bccText.setTextColor(view.getContext().getResources().getColor(2131099678));
            bccText.setTypeface(ClickUtils.getTypeface());

            dashText = (view.findViewById(R.id.dash_text));
            dashText.setTextColor(view.getContext().getResources().getColor(2131099678));
            dashText.setTypeface(ClickUtils.getTypeface());

            ethText = (view.findViewById(R.id.eth_text));
            ethText.setTextColor(view.getContext().getResources().getColor(2131099678));
            ethText.setTypeface(ClickUtils.getTypeface());

            ltcText = (view.findViewById(R.id.ltc_text));
            ltcText.setTextColor(view.getContext().getResources().getColor(2131099678));
            ltcText.setTypeface(ClickUtils.getTypeface());

            zecText = (view.findViewById(R.id.zec_text));
            zecText.setTextColor(view.getContext().getResources().getColor(2131099678));
            zecText.setTypeface(ClickUtils.getTypeface());
        }
    }

    /**
     * Receives the tapped row's view and the position it was last bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
