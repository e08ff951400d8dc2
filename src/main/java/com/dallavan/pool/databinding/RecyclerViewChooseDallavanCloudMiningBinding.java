/*
 * Binds recycler_view_choose_dallavan_cloud_mining, a layout with an icon image, a title and a
 * subtitle. Either inflate overload inflates it and passes the root to bind. bind looks up the
 * three views in the order image_icon, tx_sub_title, tx_title and returns a binding only when all
 * are found; otherwise it throws with the first missing id's resource name.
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

/**
 * Binding for the recycler_view_choose_dallavan_cloud_mining layout. Unlike the others here, its
 * root is a ConstraintLayout, which getRoot returns.
 */
public final class RecyclerViewChooseDallavanCloudMiningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView txSubTitle;

  @NonNull
  public final TextView txTitle;

  private RecyclerViewChooseDallavanCloudMiningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageIcon, @NonNull TextView txSubTitle, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.txSubTitle = txSubTitle;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewChooseDallavanCloudMiningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewChooseDallavanCloudMiningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params suited to it while attachToRoot stays false;
    // callers that attach must pass a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_choose_dallavan_cloud_mining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewChooseDallavanCloudMiningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tx_sub_title is missing, the break leaves id at R.id.tx_sub_title and tx_title is never
    // looked up, so only the first absent view appears in the message.
    missingId: {
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.tx_sub_title;
      TextView txSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txSubTitle == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Unlike the LinearLayout casts in the other bindings, this requires the bound view to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new RecyclerViewChooseDallavanCloudMiningBinding((ConstraintLayout) rootView, imageIcon,
          txSubTitle, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
