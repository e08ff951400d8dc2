/*
 * Shows a list of wallet deposit or withdrawal records in a RecyclerView, with one row per
 * RecordsBean.DataBean. onCreateViewHolder inflates the item_record layout, and RecordViewHolder
 * caches the row's six views. onBindViewHolder fills those views from the record at that position:
 * the shared type string picks the label and the amount's sign, and getStatusResId picks the
 * status icon from the status, the type and the current light or dark theme. A row starts a month
 * header when its month differs from the previous row's. The list is held by reference, so after
 * the caller changes it or calls setType, refresh must run to rebind the rows.
 */
package com.dallavan.pool.main.wallet.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.RecordsBean;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.DateUtils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private Context context;
    /**
     * The branches below expect "deposit" or "withdraw". Any other value leaves the label and
     * amount text as they were and makes several status cases fall back to resource id 0.
     */
    private String type;
    /**
     * Held by reference, not copied, and shared with the caller; a null list shows zero rows.
     */
    private List<RecordsBean.DataBean> records;

    /**
     * Created lazily on the first onCreateViewHolder call from the adapter's context, then reused
     * for every later row.
     */
    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    public RecordAdapter(Context context, String type, List<RecordsBean.DataBean> records) {
        this.context = context;
        this.type = type;
        this.records = records;
    }

    /**
     * Rebinds every row. It is needed after the shared list or the type changes, because the
     * adapter keeps no copy to compare against.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, final int position) {
        // The item may be null; the click listener below is still attached and then passes a null
        // item.
        final RecordsBean.DataBean item = records.get(position);
        if (item != null) {
            String amount = item.getAmount();
            // The amount stays a string and only gets a sign prefix: "0.5" becomes "+0.5" for a
            // deposit and "-0.5" for a withdrawal.
            switch (type) {
                case "deposit":
                    holder.typeText.setText(context.getString(R.string.record_type_deposit));
                    holder.amountText.setText("+" + amount);
                    break;
                case "withdraw":
                    holder.typeText.setText(context.getString(R.string.wallet_withdraw));
                    holder.amountText.setText("-" + amount);
                    break;
                default:
                    break;
            }

            long time = item.getTime();
            holder.timeText.setText(DateUtils.formatTime(time, "MM-dd HH:mm"));

            String coin = item.getCoin();
            holder.coinText.setText(coin);

            boolean isWithdraw = "withdraw".equals(type);

            // 状态图标
            int resId = getStatusResId(type, item.getStatus());
            // The icon depends on the status, the adapter's type and the theme at bind time, so
            // changing the theme needs a rebind to update it.
            holder.statusIcon.setImageResource(resId);

            // 标题月份
            if (position == 0 || records.get(position - 1) == null || !DateUtils.format(time, "yyyy-MM").equals(DateUtils.format(records.get(position - 1).getTime(), "yyyy-MM"))) {
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(DateUtils.formatTime(time, "yyyy-MM"));
            } else {
                // The header is hidden explicitly because holders are recycled and may still show
                // a header from an earlier binding.
                holder.monthText.setVisibility(View.GONE);
            }
        }

        // The listener is set again on every bind, so the captured position and item match what
        // the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
    }

    // 根据状态获取对应图标Res
    private int getStatusResId(String type, String status) {
        // Stays 0 for the statuses processing, confirming, completed and failed when type is
        // neither "withdraw" nor "deposit".
        int resId = 0;
        // Example: status "confirming" with type "withdraw" on the light theme gives
        // icon_record_completed_light, while the same status for a deposit gives
        // icon_deposit_processing_light. pending and sending always share the review icon.
        switch (status) {
            case "pending":
                if (ThemeUtils.isLightTheme(context)) {
                    resId = R.drawable.icon_record_review_light;
                } else {
                    resId = R.drawable.icon_record_review_dark;
                }
                break;
            case "sending":
                if (ThemeUtils.isLightTheme(context)) {
                    resId = R.drawable.icon_record_review_light;
                } else {
                    resId = R.drawable.icon_record_review_dark;
                }
                break;
            case "processing":
                if (ThemeUtils.isLightTheme(context)) {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_review_light;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_light;
                    }
                } else {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_review_dark;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_dark;
                    }
                }
                break;
            case "canceled":
                if (ThemeUtils.isLightTheme(context)) {
                    resId = R.drawable.icon_record_canceled_light;
                } else {
                    resId = R.drawable.icon_record_canceled_dark;
                }
                break;
            case "confirming":
                if (ThemeUtils.isLightTheme(context)) {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_completed_light;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_light;
                    }
                } else {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_completed_dark;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_dark;
                    }
                }
                break;
            case "completed":
                if (ThemeUtils.isLightTheme(context)) {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_completed_light;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_completed_light;
                    }
                } else {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_completed_dark;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_completed_dark;
                    }
                }
                break;
            case "rejected":
                if (ThemeUtils.isLightTheme(context)) {
                    resId = R.drawable.icon_record_rejected_light;
                } else {
                    // On the dark theme the rejected icon is the drawable without a theme suffix.
                    resId = R.drawable.icon_record_rejected;
                }
                break;
            case "failed":
                if (ThemeUtils.isLightTheme(context)) {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_rejected_light;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_light;
                    }
                } else {
                    if ("withdraw".equals(type)) {
                        resId = R.drawable.icon_record_rejected;
                    } else if ("deposit".equals(type)) {
                        resId = R.drawable.icon_deposit_processing_dark;
                    }
                }
                break;
            // Any status not listed here gets the generic status icon, whatever the type.
            default:
                resId = R.drawable.icon_record_status_default;
                break;
        }
        return resId;
    }

    /**
     * Only stores the new type; call refresh afterwards so the rows rebind with the new labels,
     * signs and icons.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_record, viewGroup, false);
        return new RecordViewHolder(view);
    }

    /**
     * The position passed is the one captured when the row was last bound.
     */
    interface OnItemClickListener {
        void onItemClick(View v, int position, RecordsBean.DataBean item);
    }

    /**
     * Looks up the row's views once for each inflated layout, so binding does not repeat
     * findViewById.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView monthText;
        public ImageView statusIcon;
        public TextView typeText;
        public TextView timeText;
        public TextView amountText;
        public TextView coinText;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.text_month);
            statusIcon = itemView.findViewById(R.id.status_icon);
            typeText = itemView.findViewById(R.id.text_type);
            timeText = itemView.findViewById(R.id.text_time);
            amountText = itemView.findViewById(R.id.text_amount);
            coinText = itemView.findViewById(R.id.text_coin);
        }
    }
}
