/*
 * Binds the views of the item_loan_order layout to typed fields, so callers can reach each child
 * without looking it up themselves. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up the thirteen required children by id in a fixed order. It then either
 * builds the binding through the private constructor or throws, naming the first child it could
 * not find. The root must be a ConstraintLayout, and after construction every field is final and
 * non-null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemLoanOrderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guidelineW;

    @NonNull
    public final TextViewWithCustomFont tvAccruedInterest;

    @NonNull
    public final TextView tvAccruedInterestWord;

    @NonNull
    public final TextViewWithCustomFont tvInterestAccruedDays;

    @NonNull
    public final TextViewWithCustomFont tvLoanPrincipal;

    @NonNull
    public final TextView tvLoanPrincipalWord;

    @NonNull
    public final TextViewWithCustomFont tvPayBack;

    @NonNull
    public final TextView tvPayBackWord;

    @NonNull
    public final TextViewWithCustomFont tvPledgeCoin;

    @NonNull
    public final TextViewWithCustomFont tvRateOrTime;

    @NonNull
    public final TextView tvRateOrTimeWord;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    /**
     * Private, so bind is the only way to get an instance, and each argument has passed a null
     * check first. The arguments are positional and several share a type, so swapping two of them
     * in bind's call still compiles but wires a field to the wrong view.
     */
    private ItemLoanOrderBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineW,
            @NonNull TextViewWithCustomFont tvAccruedInterest,
            @NonNull TextView tvAccruedInterestWord,
            @NonNull TextViewWithCustomFont tvInterestAccruedDays,
            @NonNull TextViewWithCustomFont tvLoanPrincipal,
            @NonNull TextView tvLoanPrincipalWord,
            @NonNull TextViewWithCustomFont tvPayBack, @NonNull TextView tvPayBackWord,
            @NonNull TextViewWithCustomFont tvPledgeCoin,
            @NonNull TextViewWithCustomFont tvRateOrTime, @NonNull TextView tvRateOrTimeWord,
            @NonNull TextView tvStatus, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.guidelineW = guidelineW;
        this.tvAccruedInterest = tvAccruedInterest;
        this.tvAccruedInterestWord = tvAccruedInterestWord;
        this.tvInterestAccruedDays = tvInterestAccruedDays;
        this.tvLoanPrincipal = tvLoanPrincipal;
        this.tvLoanPrincipalWord = tvLoanPrincipalWord;
        this.tvPayBack = tvPayBack;
        this.tvPayBackWord = tvPayBackWord;
        this.tvPledgeCoin = tvPledgeCoin;
        this.tvRateOrTime = tvRateOrTime;
        this.tvRateOrTimeWord = tvRateOrTimeWord;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    /**
     * Narrows ViewBinding's View return type, so callers get the ConstraintLayout without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater cannot create layout params for the root, so layout
     * attributes on the root element go unused until the view is added somewhere.
     */
    @NonNull
    public static ItemLoanOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLoanOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create fitting layout params for the root.
        // Attaching is always false here and done by hand below.
        View root = inflater.inflate(R.layout.item_loan_order, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root attached just above stays in parent.
        return bind(root);
    }

    /**
     * The result type of each lookup is inferred from the variable it is assigned to. A child of a
     * different class fails with a ClassCastException rather than yielding null.
     */
    @NonNull
    public static ItemLoanOrderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Lookups run in field order, so only the first missing child is reported. If both
            // tvStatus and tvTime are absent, the message names tvStatus.
            id = R.id.guideline_w;
            Guideline guidelineW = ViewBindings.findChildViewById(rootView, id);
            if (guidelineW == null) {
                break missingId;
            }

            id = R.id.tvAccruedInterest;
            TextViewWithCustomFont tvAccruedInterest = ViewBindings.findChildViewById(rootView, id);
            if (tvAccruedInterest == null) {
                break missingId;
            }

            id = R.id.tvAccruedInterestWord;
            TextView tvAccruedInterestWord = ViewBindings.findChildViewById(rootView, id);
            if (tvAccruedInterestWord == null) {
                break missingId;
            }

            id = R.id.tvInterestAccruedDays;
            TextViewWithCustomFont tvInterestAccruedDays = ViewBindings.findChildViewById(rootView, id);
            if (tvInterestAccruedDays == null) {
                break missingId;
            }

            id = R.id.tvLoanPrincipal;
            TextViewWithCustomFont tvLoanPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (tvLoanPrincipal == null) {
                break missingId;
            }

            id = R.id.tvLoanPrincipalWord;
            TextView tvLoanPrincipalWord = ViewBindings.findChildViewById(rootView, id);
            if (tvLoanPrincipalWord == null) {
                break missingId;
            }

            id = R.id.tvPayBack;
            TextViewWithCustomFont tvPayBack = ViewBindings.findChildViewById(rootView, id);
            if (tvPayBack == null) {
                break missingId;
            }

            id = R.id.tvPayBackWord;
            TextView tvPayBackWord = ViewBindings.findChildViewById(rootView, id);
            if (tvPayBackWord == null) {
                break missingId;
            }

            id = R.id.tvPledgeCoin;
            TextViewWithCustomFont tvPledgeCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvPledgeCoin == null) {
                break missingId;
            }

            id = R.id.tvRateOrTime;
            TextViewWithCustomFont tvRateOrTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRateOrTime == null) {
                break missingId;
            }

            id = R.id.tvRateOrTimeWord;
            TextView tvRateOrTimeWord = ViewBindings.findChildViewById(rootView, id);
            if (tvRateOrTimeWord == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed. The cast throws a ClassCastException
            // if the root is not a ConstraintLayout.
            return new ItemLoanOrderBinding((ConstraintLayout) rootView, guidelineW,
                    tvAccruedInterest, tvAccruedInterestWord, tvInterestAccruedDays,
                    tvLoanPrincipal, tvLoanPrincipalWord, tvPayBack, tvPayBackWord, tvPledgeCoin,
                    tvRateOrTime, tvRateOrTimeWord, tvStatus, tvTime);
        }
        // Reachable only through a break, since the block otherwise returns. getResourceName turns
        // the numeric id into its full resource name, so the message ends in something like
        // id/tvTime rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
