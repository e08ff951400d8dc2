/*
 * Binds the views of the staking calculator layout to typed fields, so callers reach each child
 * without repeated lookups. The inflate overloads build the view tree from the layout resource and
 * hand its root to bind. bind looks up each required child by ID, wraps the included title bar in
 * its own binding, and passes everything to the private constructor. If any required child is
 * missing, bind throws a NullPointerException naming that resource instead of returning a binding.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Every public field is final and set once in the constructor, so a binding stays tied to the one
 * view tree it was built from; a new tree needs a new binding from inflate or bind.
 */
public final class ActivityStakingCalculatorBinding implements ViewBinding {
 /**
  * Kept private and exposed only through getRoot, which returns it as the ViewBinding contract's
  * root.
  */
 @NonNull
 private final LinearLayout rootView;

 /**
  * Unlike the other fields this is a nested binding, not a View; the toolbar's own children are
  * reached through it.
  */
 @NonNull
 public final CommonTitleBarBinding commonToolbar;

 @NonNull
 public final FrameLayout dialogFlayoutSharePercent;

 @NonNull
 public final CustomEditText edtDaysOfBorrowings;

 @NonNull
 public final CustomEditText edtLoanAmount;

 @NonNull
 public final Guideline guidelineW;

 @NonNull
 public final AppCompatImageView imgCoin;

 @NonNull
 public final TextViewWithCustomFont tvBorrowings;

 @NonNull
 public final TextView tvBorrowingsCurrency;

 @NonNull
 public final TextView tvBorrowingsWord;

 @NonNull
 public final TextView tvCurrency;

 @NonNull
 public final TextView tvDaysOfBorrowing;

 @NonNull
 public final TextView tvLoanCurrency;

 @NonNull
 public final TextView tvLoanLimit;

 @NonNull
 public final TextViewWithCustomFont tvMinimumPledge;

 @NonNull
 public final TextView tvMinimumPledgeWord;

 @NonNull
 public final AppCompatTextView tvPledgeCurrency;

 @NonNull
 public final TextView tvPledgeCurrencyWord;

 /**
  * Private, so instances come only from bind, which has already checked that every argument is
  * non-null.
  */
 private ActivityStakingCalculatorBinding(@NonNull LinearLayout rootView,
     @NonNull CommonTitleBarBinding commonToolbar,
     @NonNull FrameLayout dialogFlayoutSharePercent, @NonNull CustomEditText edtDaysOfBorrowings,
     @NonNull CustomEditText edtLoanAmount, @NonNull Guideline guidelineW,
     @NonNull AppCompatImageView imgCoin, @NonNull TextViewWithCustomFont tvBorrowings,
     @NonNull TextView tvBorrowingsCurrency, @NonNull TextView tvBorrowingsWord,
     @NonNull TextView tvCurrency, @NonNull TextView tvDaysOfBorrowing,
     @NonNull TextView tvLoanCurrency, @NonNull TextView tvLoanLimit,
     @NonNull TextViewWithCustomFont tvMinimumPledge, @NonNull TextView tvMinimumPledgeWord,
     @NonNull AppCompatTextView tvPledgeCurrency, @NonNull TextView tvPledgeCurrencyWord) {
   this.rootView = rootView;
   this.commonToolbar = commonToolbar;
   this.dialogFlayoutSharePercent = dialogFlayoutSharePercent;
   this.edtDaysOfBorrowings = edtDaysOfBorrowings;
   this.edtLoanAmount = edtLoanAmount;
   this.guidelineW = guidelineW;
   this.imgCoin = imgCoin;
   this.tvBorrowings = tvBorrowings;
   this.tvBorrowingsCurrency = tvBorrowingsCurrency;
   this.tvBorrowingsWord = tvBorrowingsWord;
   this.tvCurrency = tvCurrency;
   this.tvDaysOfBorrowing = tvDaysOfBorrowing;
   this.tvLoanCurrency = tvLoanCurrency;
   this.tvLoanLimit = tvLoanLimit;
   this.tvMinimumPledge = tvMinimumPledge;
   this.tvMinimumPledgeWord = tvMinimumPledgeWord;
   this.tvPledgeCurrency = tvPledgeCurrency;
   this.tvPledgeCurrencyWord = tvPledgeCurrencyWord;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityStakingCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
   // Passing a null parent means the inflater has no parent to resolve the layout root's layout
   // parameters against.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityStakingCalculatorBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The inflater is always told not to attach, even when a parent is given, so it returns the
   // layout's own root rather than the parent. The parent is still used to build layout
   // parameters, and attaching is done separately below.
   View root = inflater.inflate(R.layout.activity_staking_calculator, parent, false);
   if (attachToParent) {
     // A true attachToParent requires a non-null parent; with a null parent this call throws a
     // NullPointerException.
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityStakingCalculatorBinding bind(@NonNull View rootView) {
   // id holds the view being looked up, so a missing one can be named in the error.
   int id;
   // Each failed lookup breaks out of this labeled block with id still holding the ID that failed,
   // which leads to the throw below. Only the path where every lookup succeeds returns from inside
   // the block.
   missingId: {
     id = R.id.common_toolbar;
     View commonToolbar = ViewBindings.findChildViewById(rootView, id);
     if (commonToolbar == null) {
       break missingId;
     }
     // The included toolbar view is found like any other child, then wrapped by its own binding
     // class.
     CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

     id = R.id.dialog_flayout_share_percent;
     FrameLayout dialogFlayoutSharePercent = ViewBindings.findChildViewById(rootView, id);
     if (dialogFlayoutSharePercent == null) {
       break missingId;
     }

     id = R.id.edtDaysOfBorrowings;
     CustomEditText edtDaysOfBorrowings = ViewBindings.findChildViewById(rootView, id);
     if (edtDaysOfBorrowings == null) {
       break missingId;
     }

     id = R.id.edtLoanAmount;
     CustomEditText edtLoanAmount = ViewBindings.findChildViewById(rootView, id);
     if (edtLoanAmount == null) {
       break missingId;
     }

     id = R.id.guidelineW;
     Guideline guidelineW = ViewBindings.findChildViewById(rootView, id);
     if (guidelineW == null) {
       break missingId;
     }

     id = R.id.imgCoin;
     AppCompatImageView imgCoin = ViewBindings.findChildViewById(rootView, id);
     if (imgCoin == null) {
       break missingId;
     }

     id = R.id.tvBorrowings;
     TextViewWithCustomFont tvBorrowings = ViewBindings.findChildViewById(rootView, id);
     if (tvBorrowings == null) {
       break missingId;
     }

     id = R.id.tvBorrowingsCurrency;
     TextView tvBorrowingsCurrency = ViewBindings.findChildViewById(rootView, id);
     if (tvBorrowingsCurrency == null) {
       break missingId;
     }

     id = R.id.tvBorrowingsWord;
     TextView tvBorrowingsWord = ViewBindings.findChildViewById(rootView, id);
     if (tvBorrowingsWord == null) {
       break missingId;
     }

     id = R.id.tvCurrency;
     TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
     if (tvCurrency == null) {
       break missingId;
     }

     id = R.id.tvDaysOfBorrowing;
     TextView tvDaysOfBorrowing = ViewBindings.findChildViewById(rootView, id);
     if (tvDaysOfBorrowing == null) {
       break missingId;
     }

     id = R.id.tvLoanCurrency;
     TextView tvLoanCurrency = ViewBindings.findChildViewById(rootView, id);
     if (tvLoanCurrency == null) {
       break missingId;
     }

     id = R.id.tvLoanLimit;
     TextView tvLoanLimit = ViewBindings.findChildViewById(rootView, id);
     if (tvLoanLimit == null) {
       break missingId;
     }

     id = R.id.tvMinimumPledge;
     TextViewWithCustomFont tvMinimumPledge = ViewBindings.findChildViewById(rootView, id);
     if (tvMinimumPledge == null) {
       break missingId;
     }

     id = R.id.tvMinimumPledgeWord;
     TextView tvMinimumPledgeWord = ViewBindings.findChildViewById(rootView, id);
     if (tvMinimumPledgeWord == null) {
       break missingId;
     }

     id = R.id.tvPledgeCurrency;
     AppCompatTextView tvPledgeCurrency = ViewBindings.findChildViewById(rootView, id);
     if (tvPledgeCurrency == null) {
       break missingId;
     }

     id = R.id.tvPledgeCurrencyWord;
     TextView tvPledgeCurrencyWord = ViewBindings.findChildViewById(rootView, id);
     if (tvPledgeCurrencyWord == null) {
       break missingId;
     }

     // The cast assumes the layout's root is a LinearLayout; a view of another type with the same
     // child IDs would fail here with a ClassCastException. Lookups run in declaration order, so
     // only the first missing view is reported. For example, if both edtLoanAmount and tvLoanLimit
     // are absent, the error names edtLoanAmount.
     return new ActivityStakingCalculatorBinding((LinearLayout) rootView, binding_commonToolbar,
         dialogFlayoutSharePercent, edtDaysOfBorrowings, edtLoanAmount, guidelineW, imgCoin,
         tvBorrowings, tvBorrowingsCurrency, tvBorrowingsWord, tvCurrency, tvDaysOfBorrowing,
         tvLoanCurrency, tvLoanLimit, tvMinimumPledge, tvMinimumPledgeWord, tvPledgeCurrency,
         tvPledgeCurrencyWord);
   }
   // getResourceName returns the full "package:type/entry" form of the ID, so the message shows
   // which layout entry is absent.
   String missingId = rootView.getResources().getResourceName(id);
   // Throwing here, instead of returning a binding with null fields, keeps every field of a
   // returned binding non-null.
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
