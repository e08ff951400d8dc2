/*
 * Shows a single-choice list of strings and reports which one the user taps. Factory.newInstance
 * stores the options, the currently selected value and a side padding in dp in the argument
 * bundle, and getPadding and requestDatas read that bundle back. bindCloseView gives rv_list a
 * vertical LinearLayoutManager, and requestDatas installs an Adapter over the options. The Adapter
 * marks each row equal to the current value and passes taps on other rows to the
 * OnItemClickListener set through setOnItemClickListener. Every row tap dismisses the dialog.
 */
package com.dallavan.pool.main.home.contract.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ListCheckDialog extends BaseDialog {
    public static final Factory Companion = new Factory(null);
    // checkbox 列表
    private String[] contents;
    /**
     * Value to mark as selected; it stays "" when the bundle has no current entry, so no row is
     * marked unless an option equals it.
     */
    private String currentValue = "";
    /**
     * Null until setOnItemClickListener is called; until then a tap only closes the dialog.
     */
    private OnItemClickListener itemClickListener;
    private HashMap findViewCache;


    public void _$_clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_list_check;
    }


    @Override
    protected DialogConfig getPadding() {
        // Horizontal padding comes from the "padding" argument and defaults to 20dp when the
        // argument or the whole bundle is missing. For example, newInstance(..., 16f) gives
        // dp2px(16) on both left and right. Bottom is always 10dp, and top keeps the DialogConfig
        // default.
        DialogConfig config = new DialogConfig();
        Bundle args = this.getArguments();
        config.left = DensityUtils.dp2px(getContext(), args != null ? args.getFloat("padding", 20.0F) : 20.0F);
        config.right = DensityUtils.dp2px(getContext(), args != null ? args.getFloat("padding", 20.0F) : 20.0F);
        config.bottom = DensityUtils.dp2px(getContext(), 10.0F);
        return config;
    }

    @Override
    protected void bindCloseView(View view) {
        super.bindCloseView(view);
        // Vertical and not reversed, so options appear top to bottom in array order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        View containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "contentView");
        RecyclerView recyclerView = containerView.findViewById(R.id.rv_list);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "contentView.rv_list");
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Rejects null; a later call replaces the earlier listener.
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
        this.itemClickListener = onItemClickListener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        Bundle bundle = getArguments();
        // Both values are read again from the arguments on every call, so they always match what
        // newInstance stored.
        contents = bundle != null ? bundle.getStringArray("contents") : null;
        Bundle bundle1 = getArguments();
        currentValue = bundle1 != null ? bundle1.getString("current", "") : "";
        // With no options no adapter is set, so the list shows nothing and the listener can never
        // fire.
        if (contents == null || contents.length == 0) {
            return;
        } else {
            Context context = getContext();
            // A context is required here; if the dialog has none, this check throws instead of
            // building an adapter.
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");
            Intrinsics.checkNotNull(this.contents);
            ListCheckDialog.Adapter adapter = new ListCheckDialog.Adapter(context, this.contents, this.currentValue);
            View containerView = this.contentView;
            Intrinsics.checkNotNullExpressionValue(containerView, "contentView");
            RecyclerView recyclerView = containerView.findViewById(R.id.rv_list);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "contentView.rv_list");
            recyclerView.setAdapter(adapter);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the row's layout position; text and value both receive the same option
         * string.
         */
        void onItemClick(int position, CharSequence text, String value);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public static ListCheckDialog newInstance$default(ListCheckDialog.Factory factory, String[] contents, String current, float padding, int mask, Object handler) {
            // Bit 2 selects the default current value and bit 4 the default padding. For example,
            // mask 6 yields newInstance(contents, "", 20f), while mask 0 passes both arguments
            // through unchanged. contents has no default.
            if ((mask & 2) != 0) {
                current = "";
            }

            if ((mask & 4) != 0) {
                padding = 20.0F;
            }

            return factory.newInstance(contents, current, padding);
        }

        public final ListCheckDialog newInstance(String[] contents, String current, float padding) {
            // contents and current must be non-null; padding is stored as given and read later as
            // dp.
            Intrinsics.checkNotNullParameter(contents, "contents");
            Intrinsics.checkNotNullParameter(current, "current");
            ListCheckDialog dialog = new ListCheckDialog();
            Bundle bundle = new Bundle();
            bundle.putStringArray("contents", contents);
            bundle.putString("current", current);
            bundle.putFloat("padding", padding);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    public final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private Context context;
        private String[] contents;
        /**
         * Selected value captured when the adapter is built; taps do not update it, because every
         * tap closes the dialog.
         */
        private String current;
        private LayoutInflater inflater;

        public Adapter(Context context, String[] contents, String current) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(contents, "contents");
            Intrinsics.checkNotNullParameter(current, "current");
            this.context = context;
            this.contents = contents;
            this.current = current;
            LayoutInflater from = LayoutInflater.from(context);
            Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(context)");
            this.inflater = from;
        }

        @Override
        public int getItemCount() {
            // One row per option, duplicates included.
            return contents.length;
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder viewHolder, final int position) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            // content is captured by the click listener below, so each row reports its own string.
            final String content = contents[position];
            View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            TextView contentView = itemView.findViewById(R.id.tx_content);
            Intrinsics.checkNotNullExpressionValue(contentView, "viewHolder.itemView.tx_content");
            contentView.setText(content);
            itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            contentView = itemView.findViewById(R.id.tx_content);
            int colorRes;
            // When Intrinsics.areEqual(current, content) holds, the row uses the accent color. Otherwise it uses
            // the primary text color.
            if (Intrinsics.areEqual(current, content)) {
                colorRes = R.color.colorAccent;
            } else {
                colorRes = R.color.text_primary;
            }

            contentView.setTextColor(ContextCompat.getColor(context, colorRes));
            itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            ImageView checkedView = itemView.findViewById(R.id.image_checked);
            Intrinsics.checkNotNullExpressionValue(checkedView, "viewHolder.itemView.image_checked");
            // The check mark uses the same equality test as the text color, so every row whose
            // text equals current is marked, duplicates included.
            checkedView.setVisibility(Intrinsics.areEqual(current, content) ? View.VISIBLE : View.GONE);
            itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            TextView dividerView = itemView.findViewById(R.id.tx_divider);
            Intrinsics.checkNotNullExpressionValue(dividerView, "viewHolder.itemView.tx_divider");
            int visibility;
            // Hides the divider under the final row only; with three options, rows 0 and 1 show it
            // and row 2 does not.
            if (position == contents.length - 1) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }

            dividerView.setVisibility(visibility);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Dismissal comes first and is unconditional, so even a fast or repeated tap
                    // closes the dialog.
                    ListCheckDialog.this.dismiss();
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    if (!ClickUtils.isFastClick(v)) {
                        // Tapping the option that is already selected closes the dialog without
                        // calling the listener.
                        if (!Intrinsics.areEqual(content, current)) {
                            if (ListCheckDialog.this.itemClickListener != null) {
                                // Uses the layout position at tap time, not the position the row
                                // was bound with.
                                int layoutPosition = viewHolder.getLayoutPosition();
                                ListCheckDialog.this.itemClickListener.onItemClick(layoutPosition, content, content);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false, so RecyclerView attaches the row itself while parent still
            // supplies the layout params.
            View view = inflater.inflate(R.layout.item_list_check, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "v");
            return new Adapter.ViewHolder(view);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
            }
        }

    }
}
