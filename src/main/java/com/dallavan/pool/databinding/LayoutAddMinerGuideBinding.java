/*
 * Binds the ten views of R.layout.layout_add_miner_guide under a ConstraintLayout root: three
 * content and three title TextViews, three dot views and a line view. Either inflate overload
 * inflates the layout and passes the root to bind, which looks up every child in a fixed order. If
 * any lookup returns null, bind stops there and throws with that view's resource name. Otherwise
 * it builds an immutable binding whose public fields are all non-null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutAddMinerGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txContent1;

  @NonNull
  public final TextView txContent2;

  @NonNull
  public final TextView txContent3;

  @NonNull
  public final TextView txTitle1;

  @NonNull
  public final TextView txTitle2;

  @NonNull
  public final TextView txTitle3;

  /**
   * Declared as a plain View, so the XML may use any view class for this id without a cast
   * failure. The same holds for the other dots and viewLine.
   */
  @NonNull
  public final View viewGreenDot1;

  @NonNull
  public final View viewGreenDot2;

  @NonNull
  public final View viewGreenDot3;

  @NonNull
  public final View viewLine;

  /**
   * Private and takes all ten views positionally, so the argument order here must match the call
   * in bind.
   */
  private LayoutAddMinerGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txContent1, @NonNull TextView txContent2, @NonNull TextView txContent3,
      @NonNull TextView txTitle1, @NonNull TextView txTitle2, @NonNull TextView txTitle3,
      @NonNull View viewGreenDot1, @NonNull View viewGreenDot2, @NonNull View viewGreenDot3,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.txContent1 = txContent1;
    this.txContent2 = txContent2;
    this.txContent3 = txContent3;
    this.txTitle1 = txTitle1;
    this.txTitle2 = txTitle2;
    this.txTitle3 = txTitle3;
    this.viewGreenDot1 = viewGreenDot1;
    this.viewGreenDot2 = viewGreenDot2;
    this.viewGreenDot3 = viewGreenDot3;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddMinerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddMinerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_add_miner_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddMinerGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is reported when several are absent. Contents come first, then
    // titles, dots and the line. If both tx_title2 and view_line are missing, id is R.id.tx_title2
    // when the break happens, so only that one is named.
    missingId: {
      id = R.id.tx_content1;
      TextView txContent1 = ViewBindings.findChildViewById(rootView, id);
      if (txContent1 == null) {
        break missingId;
      }

      id = R.id.tx_content2;
      TextView txContent2 = ViewBindings.findChildViewById(rootView, id);
      if (txContent2 == null) {
        break missingId;
      }

      id = R.id.tx_content3;
      TextView txContent3 = ViewBindings.findChildViewById(rootView, id);
      if (txContent3 == null) {
        break missingId;
      }

      id = R.id.tx_title1;
      TextView txTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (txTitle1 == null) {
        break missingId;
      }

      id = R.id.tx_title2;
      TextView txTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txTitle2 == null) {
        break missingId;
      }

      id = R.id.tx_title3;
      TextView txTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txTitle3 == null) {
        break missingId;
      }

      id = R.id.view_green_dot1;
      View viewGreenDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewGreenDot1 == null) {
        break missingId;
      }

      id = R.id.view_green_dot2;
      View viewGreenDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewGreenDot2 == null) {
        break missingId;
      }

      id = R.id.view_green_dot3;
      View viewGreenDot3 = ViewBindings.findChildViewById(rootView, id);
      if (viewGreenDot3 == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Runs only after all ten checks pass. The cast requires the root to be a ConstraintLayout.
      return new LayoutAddMinerGuideBinding((ConstraintLayout) rootView, txContent1, txContent2,
          txContent3, txTitle1, txTitle2, txTitle3, viewGreenDot1, viewGreenDot2, viewGreenDot3,
          viewLine);
    }
    // id here is the last value assigned before the break, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
