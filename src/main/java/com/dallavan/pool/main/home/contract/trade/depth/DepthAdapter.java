/*
 * Computes the row count and row types for a depth list from buyItems, sellItems,
 * lastPricePosition and mode. View type 0 inflates item_depth, type 1 inflates
 * item_last_price_depth, and any other type inflates item_empty. In ALL mode the last price sits
 * at lastPricePosition between the two sides, with empty rows filling in for a side that has no
 * data. In SELL or any other mode a last-price row comes first, followed by that side's rows or a
 * single empty row. onBindViewHolder binds no content.
 */
package com.dallavan.pool.main.home.contract.trade.depth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.cloudmining.trade.depth.DepthItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class DepthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<DepthItem> buyItems;
    private List<DepthItem> sellItems;
    /**
     * Index of the last-price row in ALL mode; it also sets the row count, which is 2 *
     * lastPricePosition + 1 when data is present.
     */
    private int lastPricePosition;
    private DepthType mode;

    static {
        new DepthAdapter.Companion(null);
    }


    @Override
    public int getItemCount() {
        byte result;

        if (mode == DepthType.ALL) {
            Collection list = this.sellItems;
            result = 2;
            if (list != null && !list.isEmpty() || buyItems != null && !buyItems.isEmpty()) {
                if (sellItems != null && !sellItems.isEmpty() && buyItems != null && !buyItems.isEmpty()) {
                    // Both sides present: lastPricePosition 5 gives 11 rows, with 0 to 4 depth, 5
                    // last price and 6 to 10 depth.
                    return 2 * lastPricePosition + 1;
                }

                // Only one side present: both returns give lastPricePosition + 2, since result is
                // 2.
                if ((sellItems == null || sellItems.isEmpty()) && buyItems != null && !buyItems.isEmpty()) {
                    return lastPricePosition + result;
                } else {
                    return lastPricePosition + 2;
                }
            } else {
                // No data on either side gives three rows, typed empty, last price, empty.
                return 3;
            }
        } else {
            if (mode == DepthType.SELL) {
                Collection sellList = this.sellItems;
                // With data this gives 2 * lastPricePosition + 1 rows; without data it gives 2, a
                // last-price row then an empty row.
                return sellList != null && !sellList.isEmpty() ? 2 * lastPricePosition + 1 : 2;
            } else {
                Collection buyList = this.buyItems;
                return buyList != null && !buyList.isEmpty() ? 2 * lastPricePosition + 1 : 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == DepthType.ALL) {
            Collection list = this.sellItems;
            if (list != null && !list.isEmpty() || buyItems != null && !buyItems.isEmpty()) {
                if (sellItems != null && !sellItems.isEmpty() && buyItems != null && !buyItems.isEmpty()) {
                    return position == lastPricePosition ? 1 : 0;
                } else if ((sellItems == null || sellItems.isEmpty()) && buyItems != null && !buyItems.isEmpty()) {
                    // Only buys: row 0 is empty, row 1 is the last price and every later row is a
                    // depth row. For example, lastPricePosition 5 gives 7 rows typed
                    // 2,1,0,0,0,0,0.
                    if (position == 0) {
                        return 2;
                    } else {
                        return position == 1 ? 1 : 0;
                    }
                } else if ((sellItems == null || sellItems.isEmpty()) && (buyItems == null || buyItems.isEmpty())) {
                    return 0;
                } else {
                    // Only sells: rows before lastPricePosition are depth rows, that position is
                    // the last price and the rows after it are empty. For example,
                    // lastPricePosition 5 gives rows 0 to 4 depth, 5 last price and 6 empty.
                    if (position >= 0 && position < lastPricePosition) {
                        return 0;
                    }
                    return position == lastPricePosition ? 1 : 2;
                }
            } else {
                // position is reused to hold the type: rows 0 and 2 are empty rows and row 1 is
                // the last price.
                if (position == 0 || position == 2) {
                    position = 2;
                } else {
                    position = 1;
                }

                return position;
            }
        } else {
            // Outside ALL mode, row 0 is always the last price.
            if (position == 0) {
                return 1;
            } else if (mode == DepthType.SELL) {
                Collection list = this.sellItems;
                // Without data the only other row is empty; with data every later row is a depth
                // row.
                return list == null || list.isEmpty() ? 2 : 0;
            } else {
                Collection list = this.buyItems;
                return list == null || list.isEmpty() ? 2 : 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");

        // item contents are not bound here
        if (viewHolder instanceof DepthViewHolder) {
            // Only the holder class is checked here; no text or values are set on any holder.
            switch (mode) {
                case ALL:
                    break;
                default:
                    if (position >= 0 && lastPricePosition > position) {
                        break;
                    }
                    getItemCount();
                    break;
            }
        } else if (viewHolder instanceof LastPriceViewHolder) {

        } else if (viewHolder instanceof EmptyViewHolder) {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_depth, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "v");
                holder = new DepthViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_last_price_depth, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "v");
                holder = new LastPriceViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_empty, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "v");
                holder = new EmptyViewHolder(view);
        }

        return holder;
    }


    public final class DepthViewHolder extends RecyclerView.ViewHolder {
        public DepthViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class LastPriceViewHolder extends RecyclerView.ViewHolder {
        public LastPriceViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
