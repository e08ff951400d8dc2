/*
 * Gives typed access to the miner-group row layout: a ConstraintLayout root holding a
 * more-operation image and text views for the group name and hashrate. The inflate overloads
 * create the layout and pass its root to bind. bind resolves the three children in order and
 * builds the binding, or throws a NullPointerException naming the missing id.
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

public final class RecyclerViewMinerGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageMoreOperation;

  @NonNull
  public final TextView txGroupName;

  @NonNull
  public final TextView txHashrate;

  private RecyclerViewMinerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageMoreOperation, @NonNull TextView txGroupName,
      @NonNull TextView txHashrate) {
    this.rootView = rootView;
    this.imageMoreOperation = imageMoreOperation;
    this.txGroupName = txGroupName;
    this.txHashrate = txHashrate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewMinerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling the three-argument overload with no parent and no attaching, so
    // the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewMinerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_miner_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewMinerGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // id always holds the id of the lookup being tried, so after a break it names the view that
    // was null. If imageMoreOperation is missing, the later lookups are never run.
    missingId: {
      id = R.id.imageMoreOperation;
      ImageView imageMoreOperation = ViewBindings.findChildViewById(rootView, id);
      if (imageMoreOperation == null) {
        break missingId;
      }

      id = R.id.txGroupName;
      TextView txGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txGroupName == null) {
        break missingId;
      }

      id = R.id.txHashrate;
      TextView txHashrate = ViewBindings.findChildViewById(rootView, id);
      if (txHashrate == null) {
        break missingId;
      }

      return new RecyclerViewMinerGroupBinding((ConstraintLayout) rootView, imageMoreOperation,
          txGroupName, txHashrate);
    }
    // This line is only reached through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
