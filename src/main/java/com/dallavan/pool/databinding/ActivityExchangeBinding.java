/*
 * Gives typed, non-null access to the views of the activity_exchange layout so callers avoid
 * repeated id lookups. inflate builds the view tree from the layout and passes its root to bind.
 * bind looks up each required child by id in a fixed order and hands them all to the private
 * constructor, and it can also be called directly on a tree inflated elsewhere. The included title
 * bar is exposed as its own nested binding rather than as a plain view. An instance only holds
 * references into the one tree it was built from.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.FrameLayout;
import com.dallavan.pool.widget.textview.CustomEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;

public final class ActivityExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding that CommonTitleBarBinding.bind builds from the view found under
   * common_toolbar, so the toolbar's own children are reached through it and not through fields
   * here.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout clExchangeAmountContainer;

  @NonNull
  public final CustomEditText etExchangeAmount;

  @NonNull
  public final CustomEditText etExchangeToAmount;

  @NonNull
  public final FrameLayout flayoutExchangeEmpty;

  @NonNull
  public final ImageView imageExchangeCoin;

  @NonNull
  public final ImageView imageExchangeToMoney;

  @NonNull
  public final LinearLayout llayoutExchangeContent;

  @NonNull
  public final TextView txAvailableAmount;

  @NonNull
  public final TextView txCurrency;

  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txExchangeCoin;

  @NonNull
  public final TextView txExchangeToMoney;

  @NonNull
  public final TextView txOpenAutoExchange;

  @NonNull
  public final TextView txSubmit;

  /**
   * Only stores references; every null check happens in bind before this is reached, so the
   * NonNull annotations hold for each instance.
   */
  private ActivityExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager,
      @NonNull ConstraintLayout clExchangeAmountContainer,
      @NonNull CustomEditText etExchangeAmount,
      @NonNull CustomEditText etExchangeToAmount,
      @NonNull FrameLayout flayoutExchangeEmpty,
      @NonNull ImageView imageExchangeCoin,
      @NonNull ImageView imageExchangeToMoney,
      @NonNull LinearLayout llayoutExchangeContent,
      @NonNull TextView txAvailableAmount,
      @NonNull TextView txCurrency,
      @NonNull TextView txError,
      @NonNull TextView txExchangeCoin,
      @NonNull TextView txExchangeToMoney,
      @NonNull TextView txOpenAutoExchange,
      @NonNull TextView txSubmit) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.clExchangeAmountContainer = clExchangeAmountContainer;
    this.etExchangeAmount = etExchangeAmount;
    this.etExchangeToAmount = etExchangeToAmount;
    this.flayoutExchangeEmpty = flayoutExchangeEmpty;
    this.imageExchangeCoin = imageExchangeCoin;
    this.imageExchangeToMoney = imageExchangeToMoney;
    this.llayoutExchangeContent = llayoutExchangeContent;
    this.txAvailableAmount = txAvailableAmount;
    this.txCurrency = txCurrency;
    this.txError = txError;
    this.txExchangeCoin = txExchangeCoin;
    this.txExchangeToMoney = txExchangeToMoney;
    this.txOpenAutoExchange = txOpenAutoExchange;
    this.txSubmit = txSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, which is the top of the inflated layout.
    return rootView;
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent and uses parent only for layout params; attaching, if asked for, happens just below.
    View root = inflater.inflate(R.layout.activity_exchange, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup breaks out of this labeled block on null, which skips the constructor and falls
    // through to the exception, so reaching the return means every view was found. Example: if
    // tx_error is absent, the checks through tx_currency pass, id is set to R.id.tx_error, the
    // break fires and the message names that id.
    missingId: {
      id = R.id.common_toolbar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the id; its result type comes from the local variable, so a view of another
      // class fails with ClassCastException at the assignment.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Any failure inside CommonTitleBarBinding.bind surfaces here, before the remaining ids of
      // this layout are checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.cl_exchange_amount_container;
      ConstraintLayout clExchangeAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (clExchangeAmountContainer == null) {
        break missingId;
      }
      id = R.id.et_exchange_amount;
      CustomEditText etExchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeAmount == null) {
        break missingId;
      }
      id = R.id.et_exchange_to_amount;
      CustomEditText etExchangeToAmount = ViewBindings.findChildViewById(rootView, id);
      if (etExchangeToAmount == null) {
        break missingId;
      }
      id = R.id.flayout_exchange_empty;
      FrameLayout flayoutExchangeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flayoutExchangeEmpty == null) {
        break missingId;
      }
      id = R.id.image_exchange_coin;
      ImageView imageExchangeCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageExchangeCoin == null) {
        break missingId;
      }
      id = R.id.image_exchange_to_money;
      ImageView imageExchangeToMoney = ViewBindings.findChildViewById(rootView, id);
      if (imageExchangeToMoney == null) {
        break missingId;
      }
      id = R.id.llayout_exchange_content;
      LinearLayout llayoutExchangeContent = ViewBindings.findChildViewById(rootView, id);
      if (llayoutExchangeContent == null) {
        break missingId;
      }
      id = R.id.tx_available_amount;
      TextView txAvailableAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAvailableAmount == null) {
        break missingId;
      }
      id = R.id.tx_currency;
      TextView txCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txCurrency == null) {
        break missingId;
      }
      id = R.id.tx_error;
      TextView txError = ViewBindings.findChildViewById(rootView, id);
      if (txError == null) {
        break missingId;
      }
      id = R.id.tx_exchange_coin;
      TextView txExchangeCoin = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeCoin == null) {
        break missingId;
      }
      id = R.id.tx_exchange_to_money;
      TextView txExchangeToMoney = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeToMoney == null) {
        break missingId;
      }
      id = R.id.tx_open_auto_exchange;
      TextView txOpenAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (txOpenAutoExchange == null) {
        break missingId;
      }
      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }
      // Assumes the layout's root is a LinearLayout; any other root throws ClassCastException
      // here, after all lookups have succeeded.
      return new ActivityExchangeBinding((LinearLayout) rootView, binding_commonToolbar, tabLayout,
          viewPager, clExchangeAmountContainer, etExchangeAmount, etExchangeToAmount, flayoutExchangeEmpty, imageExchangeCoin, imageExchangeToMoney, llayoutExchangeContent, txAvailableAmount, txCurrency, txError, txExchangeCoin, txExchangeToMoney, txOpenAutoExchange, txSubmit);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
