/*
 * Holds references to the seven child views of the fragment_recharge_and_withdraw_record layout,
 * whose root must be a LinearLayout. inflate inflates the layout, optionally adds it to a parent
 * and hands it to bind. bind finds each child by id in declaration order and builds the instance
 * through the private constructor only when all seven are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

/**
 * 充提币记录
 * */
public final class FragmentRechargeAndWithdrawRecordBinding implements ViewBinding {
    /**
     * Returned by getRoot; declared LinearLayout to match the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageCoin;

    @NonNull
    public final LinearLayout llCoinContainer;

    @NonNull
    public final LinearLayout llTimeContainer;

    /**
     * Must be a LoadMoreRecyclerView or a subclass; a view of another class with this id fails
     * with a ClassCastException in bind.
     */
    @NonNull
    public final LoadMoreRecyclerView rvRecords;

    @NonNull
    public final TextView txBusinessType;

    @NonNull
    public final TextView txCoin;

    @NonNull
    public final TextView txMonth;

    /**
     * Private, so only bind creates instances, and only after confirming that every view exists.
     */
    private FragmentRechargeAndWithdrawRecordBinding(@NonNull LinearLayout rootView,
                                                     @NonNull ImageView imageCoin,
                                                     @NonNull LinearLayout llCoinContainer,
                                                     @NonNull LinearLayout llTimeContainer,
                                                     @NonNull LoadMoreRecyclerView rvRecords,
                                                     @NonNull TextView txBusinessType,
                                                     @NonNull TextView txCoin,
                                                     @NonNull TextView txMonth) {
        this.rootView = rootView;
        this.imageCoin = imageCoin;
        this.llCoinContainer = llCoinContainer;
        this.llTimeContainer = llTimeContainer;
        this.rvRecords = rvRecords;
        this.txBusinessType = txBusinessType;
        this.txCoin = txCoin;
        this.txMonth = txMonth;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRechargeAndWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent: no layout parameters from a parent, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRechargeAndWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching is left to the explicit addView, so the
        // view bound below is the layout root itself and not the parent.
        View root = inflater.inflate(R.layout.fragment_recharge_and_withdraw_record, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRechargeAndWithdrawRecordBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Checks stop at the first null, so with both txCoin and txMonth missing, only txCoin is
        // reported and txMonth is never looked up.
        missingId: {
            id = R.id.imageCoin;
            ImageView imageCoin = ViewBindings.findChildViewById(rootView, id);
            if (imageCoin == null) {
                break missingId;
            }

            id = R.id.llCoinContainer;
            LinearLayout llCoinContainer = ViewBindings.findChildViewById(rootView, id);
            if (llCoinContainer == null) {
                break missingId;
            }

            id = R.id.llTimeContainer;
            LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTimeContainer == null) {
                break missingId;
            }

            id = R.id.rvRecords;
            LoadMoreRecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
            if (rvRecords == null) {
                break missingId;
            }

            id = R.id.txBusinessType;
            TextView txBusinessType = ViewBindings.findChildViewById(rootView, id);
            if (txBusinessType == null) {
                break missingId;
            }

            id = R.id.txCoin;
            TextView txCoin = ViewBindings.findChildViewById(rootView, id);
            if (txCoin == null) {
                break missingId;
            }

            id = R.id.txMonth;
            TextView txMonth = ViewBindings.findChildViewById(rootView, id);
            if (txMonth == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after all seven lookups succeed, so a root of the
            // wrong class raises a ClassCastException rather than the missing-view error.
            return new FragmentRechargeAndWithdrawRecordBinding((LinearLayout) rootView, imageCoin,
                    llCoinContainer, llTimeContainer, rvRecords, txBusinessType, txCoin, txMonth);
        }
        // Converts the failing id into its full resource name so the exception message identifies
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
