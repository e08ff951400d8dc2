/*
 * Wraps an inflated layout whose LinearLayout root holds a RecyclerView and a TextView, exposing
 * them as fields so callers skip repeated lookups. Both inflate overloads inflate the layout
 * unattached, optionally add it to the parent, and then hand it to bind. bind looks up each child
 * and builds the holder, or throws if a child is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentObserverSharedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvShared;

  @NonNull
  public final TextView tvAddObserver;

  private FragmentObserverSharedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvShared, @NonNull TextView tvAddObserver) {
    this.rootView = rootView;
    this.rvShared = rvShared;
    this.tvAddObserver = tvAddObserver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObserverSharedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root layout_ attributes have no parent to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObserverSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops inflate from attaching and returning the parent instead of the layout's
    // own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_observer_shared, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObserverSharedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks here so that id names the view not found, e.g.
    // "com.dallavan.pool:id/rv_shared" in the message.
    missingId: {
      id = R.id.rv_shared;
      RecyclerView rvShared = ViewBindings.findChildViewById(rootView, id);
      if (rvShared == null) {
        break missingId;
      }

      id = R.id.tv_add_observer;
      TextView tvAddObserver = ViewBindings.findChildViewById(rootView, id);
      if (tvAddObserver == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentObserverSharedBinding((LinearLayout) rootView, rvShared, tvAddObserver);
    }
    // id still holds the last lookup tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
