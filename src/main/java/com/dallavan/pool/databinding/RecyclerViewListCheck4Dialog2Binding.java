/*
 * Binds a list-row layout with a ConstraintLayout root to an ImageView and two TextViews, one of
 * them used as a divider. The inflate overloads read the layout and give its root to bind. bind
 * checks the three ids in order and constructs the object only when all are present, otherwise it
 * throws naming the first missing one.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewListCheck4Dialog2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound like the text views; whether it is shown for a row is up to callers, since nothing here
   * changes its visibility.
   */
  @NonNull
  public final ImageView imageChecked;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txDivider;

  /**
   * Private, so every instance comes from bind with all three views already checked as non-null;
   * the two TextView arguments must stay in this order.
   */
  private RecyclerViewListCheck4Dialog2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChecked, @NonNull TextView txContent, @NonNull TextView txDivider) {
    this.rootView = rootView;
    this.imageChecked = imageChecked;
    this.txContent = txContent;
    this.txDivider = txDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewListCheck4Dialog2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row's XML layout params are not built, which matters when the row is
    // placed in a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewListCheck4Dialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the parent available for layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_view_list_check_4_dialog_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewListCheck4Dialog2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null breaks out, so with image_checked and tx_divider both missing only
    // image_checked is reported.
    missingId: {
      id = R.id.image_checked;
      ImageView imageChecked = ViewBindings.findChildViewById(rootView, id);
      if (imageChecked == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      id = R.id.tx_divider;
      TextView txDivider = ViewBindings.findChildViewById(rootView, id);
      if (txDivider == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new RecyclerViewListCheck4Dialog2Binding((ConstraintLayout) rootView, imageChecked,
          txContent, txDivider);
    }
    // id still holds the failed lookup; getResourceName turns it into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
