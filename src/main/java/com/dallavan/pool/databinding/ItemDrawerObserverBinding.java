/*
 * Turns the item_drawer_observer layout into a holder for its LinearLayout root and two text
 * views. inflate builds the tree and passes it to bind. bind finds tv_hashrate and then
 * tv_observer, and constructs the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemDrawerObserverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup is limited to this root's subtree, so this tv_hashrate resolves only to a view
   * inside the item that was passed in, even where other layouts reuse the id name.
   */
  @NonNull
  public final TextView tvHashrate;

  @NonNull
  public final TextView tvObserver;

  private ItemDrawerObserverBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHashrate,
      @NonNull TextView tvObserver) {
    this.rootView = rootView;
    this.tvHashrate = tvHashrate;
    this.tvObserver = tvObserver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerObserverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerObserverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drawer_observer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerObserverBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // tv_hashrate is checked first, so it is the one reported when both children are absent.
      id = R.id.tv_hashrate;
      TextView tvHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrate == null) {
        break missingId;
      }

      id = R.id.tv_observer;
      TextView tvObserver = ViewBindings.findChildViewById(rootView, id);
      if (tvObserver == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemDrawerObserverBinding((LinearLayout) rootView, tvHashrate, tvObserver);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
