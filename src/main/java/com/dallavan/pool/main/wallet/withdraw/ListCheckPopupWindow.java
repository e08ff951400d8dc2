/*
 * Drop-down popup that lists strings, with a check mark on the one equal to currentValue. The
 * constructor inflates the content, sizes it, sets up a vertical list with an Adapter over the
 * contents array, and makes the popup focusable and closable by outside taps. Each row's text goes
 * through formatItem, which subclasses can override. Tapping a row dismisses the popup and reports
 * it to the OnItemClickListener only when it differs from currentValue.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public class ListCheckPopupWindow extends PopupWindow {

    private OnItemClickListener listener;

    static {
        new Companion();
    }

    public ListCheckPopupWindow( Context context,  String[] contents,  String currentValue,  View anchor) {
        super();
        setContentView(LayoutInflater.from(context).inflate(2131493223, null, false));
        // Screen width minus 15dp on each side; for example, if dip2px(15f) returns 45 on a
        // 1080px-wide screen, the width is 1080 - 90 = 990px.
        setWidth(DensityUtils.getScreenWidth() - (DensityUtils.dip2px(15.0f) * 2));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background drawable draws no frame around the content and lets outside
        // taps, enabled below, dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        RecyclerView rv_list = getContentView().findViewById(R.id.rv_list);
        rv_list.setLayoutManager(linearLayoutManager);
        RecyclerView rv_list2 = getContentView().findViewById(R.id.rv_list);
        rv_list2.setAdapter(new Adapter(context, contents, currentValue));
        // Focusable so the popup takes input focus, which lets Back close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Shows the popup below the anchor view, aligned to its left edge.
     */
    public final void showAt( View view) {
        showAsDropDown(view);
    }

    public final void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Hook for the display text, returning the item unchanged here; the Adapter shows the result,
     * while the listener still receives the raw item.
     */
    public CharSequence formatItem( String item) {
        return item;
    }


    public final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private String[] items;
        private LayoutInflater inflater;
        private String current;
        
        public Adapter( Context context,  String[] items,  String current) {
            this.items = items;
            this.current = current;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(2131493263, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder( final ViewHolder viewHolder, int position) {
            final String item = this.items[position];
            CharSequence formatted = formatItem(item);
            TextView contentText = viewHolder.itemView.findViewById(R.id.tx_content);
            contentText.setText(formatted);
            ImageView checkedView = viewHolder.itemView.findViewById(R.id.image_checked);
            // Only rows whose raw item equals current show the check, so the comparison ignores
            // formatItem.
            checkedView.setVisibility(Intrinsics.areEqual(this.current, item) ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismisses first, so every tap closes the popup, including a tap on the
                    // current item.
                    dismiss();
                    if (!Intrinsics.areEqual(item, Adapter.this.current)) {
                        if (ListCheckPopupWindow.this.listener != null) {
                            // The position is the holder's layout position at tap time; text and
                            // value both get the raw item, not formatItem's result.
                            ListCheckPopupWindow.this.listener.onItemClick(viewHolder.getLayoutPosition(), item, item);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // One row for each entry of the contents array given to the constructor.
            return items.length;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder( View view) {
                super(view);
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * This class passes the same raw item as both text and value.
         */
        void onItemClick(int position, CharSequence text, String value);
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
