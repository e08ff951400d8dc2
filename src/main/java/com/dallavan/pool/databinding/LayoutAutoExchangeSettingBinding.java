/*
 * Binds the views of the auto exchange setting layout into typed final fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the layout from its resource,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * ID in a fixed order and returns a fully populated instance only when every lookup succeeds;
 * otherwise it throws, naming the first ID it could not find. All fields are set once in the
 * private constructor, so an instance never changes which views it refers to.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.DashUnderlineTextView;

public final class LayoutAutoExchangeSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; bind casts the passed view to
   * LinearLayout, so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout flayoutAutoExchange;

  @NonNull
  public final AppCompatImageView imgAutoExchangeWarning;

  @NonNull
  public final AppCompatImageView imgEditExchangeDirection;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here instead of
   * searching for a child; changes made through this field and through getRoot act on one view.
   */
  @NonNull
  public final LinearLayout llayoutAutoExchange;

  @NonNull
  public final Switch switchAutoExchange;

  @NonNull
  public final TextView tvAutoExchangeMore;

  @NonNull
  public final DashUnderlineTextView tvAutoExchangeSetting;

  @NonNull
  public final TextView tvExchangeDirection;

  @NonNull
  public final TextView tvExchangeDirectionTitle;

  @NonNull
  public final TextView tvExchangeFrequency;

  @NonNull
  public final TextView tvExchangeFrequencyTitle;

  @NonNull
  public final TextView tvPerExchangeLimit;

  @NonNull
  public final TextView tvPerExchangeLimitTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private LayoutAutoExchangeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout flayoutAutoExchange,
      @NonNull AppCompatImageView imgAutoExchangeWarning,
      @NonNull AppCompatImageView imgEditExchangeDirection,
      @NonNull LinearLayout llayoutAutoExchange, @NonNull Switch switchAutoExchange,
      @NonNull TextView tvAutoExchangeMore, @NonNull DashUnderlineTextView tvAutoExchangeSetting,
      @NonNull TextView tvExchangeDirection, @NonNull TextView tvExchangeDirectionTitle,
      @NonNull TextView tvExchangeFrequency, @NonNull TextView tvExchangeFrequencyTitle,
      @NonNull TextView tvPerExchangeLimit, @NonNull TextView tvPerExchangeLimitTitle) {
    this.rootView = rootView;
    this.flayoutAutoExchange = flayoutAutoExchange;
    this.imgAutoExchangeWarning = imgAutoExchangeWarning;
    this.imgEditExchangeDirection = imgEditExchangeDirection;
    this.llayoutAutoExchange = llayoutAutoExchange;
    this.switchAutoExchange = switchAutoExchange;
    this.tvAutoExchangeMore = tvAutoExchangeMore;
    this.tvAutoExchangeSetting = tvAutoExchangeSetting;
    this.tvExchangeDirection = tvExchangeDirection;
    this.tvExchangeDirectionTitle = tvExchangeDirectionTitle;
    this.tvExchangeFrequency = tvExchangeFrequency;
    this.tvExchangeFrequencyTitle = tvExchangeFrequencyTitle;
    this.tvPerExchangeLimit = tvPerExchangeLimit;
    this.tvPerExchangeLimitTitle = tvPerExchangeLimitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot into a view
   * hierarchy itself.
   */
  @NonNull
  public static LayoutAutoExchangeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutoExchangeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent; the parent, when given, is only used for layout params
    // before the explicit addView below. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_auto_exchange_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoExchangeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first child view that is missing.
    int id;
    // Every failed lookup jumps to the one shared error path after this block, with id still
    // holding the ID just tried. For example, if both img_auto_exchange_warning and
    // tv_exchange_frequency are absent, the lookups stop at the second one and the message names
    // img_auto_exchange_warning.
    missingId: {
      id = R.id.flayout_auto_exchange;
      // A null result sends control to the error path; the generic return type is inferred from
      // the variable, so a view of the wrong class under this ID raises a ClassCastException
      // instead.
      ConstraintLayout flayoutAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (flayoutAutoExchange == null) {
        break missingId;
      }

      id = R.id.img_auto_exchange_warning;
      AppCompatImageView imgAutoExchangeWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoExchangeWarning == null) {
        break missingId;
      }

      id = R.id.img_edit_exchange_direction;
      AppCompatImageView imgEditExchangeDirection = ViewBindings.findChildViewById(rootView, id);
      if (imgEditExchangeDirection == null) {
        break missingId;
      }

      // Uses the root itself rather than a lookup; this cast throws ClassCastException for a
      // non-LinearLayout root before the remaining lookups run.
      LinearLayout llayoutAutoExchange = (LinearLayout) rootView;

      id = R.id.switch_auto_exchange;
      Switch switchAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoExchange == null) {
        break missingId;
      }

      id = R.id.tv_auto_exchange_more;
      TextView tvAutoExchangeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoExchangeMore == null) {
        break missingId;
      }

      id = R.id.tv_auto_exchange_setting;
      DashUnderlineTextView tvAutoExchangeSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoExchangeSetting == null) {
        break missingId;
      }

      id = R.id.tv_exchange_direction;
      TextView tvExchangeDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeDirection == null) {
        break missingId;
      }

      id = R.id.tv_exchange_direction_title;
      TextView tvExchangeDirectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeDirectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_exchange_frequency;
      TextView tvExchangeFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeFrequency == null) {
        break missingId;
      }

      id = R.id.tv_exchange_frequency_title;
      TextView tvExchangeFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.tv_per_exchange_limit;
      TextView tvPerExchangeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvPerExchangeLimit == null) {
        break missingId;
      }

      id = R.id.tv_per_exchange_limit_title;
      TextView tvPerExchangeLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPerExchangeLimitTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the root is cast again for the
      // rootView field, so rootView and llayoutAutoExchange refer to one object.
      return new LayoutAutoExchangeSettingBinding((LinearLayout) rootView, flayoutAutoExchange,
          imgAutoExchangeWarning, imgEditExchangeDirection, llayoutAutoExchange, switchAutoExchange,
          tvAutoExchangeMore, tvAutoExchangeSetting, tvExchangeDirection, tvExchangeDirectionTitle,
          tvExchangeFrequency, tvExchangeFrequencyTitle, tvPerExchangeLimit,
          tvPerExchangeLimitTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull contract of bind: a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
