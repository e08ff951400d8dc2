/*
 * Gives typed access to the layout_pool_mining_address tree: its LinearLayout root, the
 * llAreaContainer LinearLayout and eight TextViews. Both inflate overloads create the views and
 * hand the root to bind. bind alone resolves ids, checking all nine children in a fixed order, and
 * constructs the binding only after every one is found. The fields are public and final, so
 * callers read the views directly but cannot replace them.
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

public final class LayoutPoolMiningAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAreaContainer;

  @NonNull
  public final TextView txCommon;

  @NonNull
  public final TextView txMiddleEastArea;

  @NonNull
  public final TextView txMiningAddress;

  @NonNull
  public final TextView txMiningAddressTitle;

  @NonNull
  public final TextView txNote;

  @NonNull
  public final TextView txRussianArea;

  @NonNull
  public final TextView txSmartMiningUrl;

  @NonNull
  public final TextView txSmartMiningUrlTitle;

  /**
   * Private, so an instance can only come out of bind, which has already confirmed that every
   * argument was found.
   */
  private LayoutPoolMiningAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAreaContainer, @NonNull TextView txCommon,
      @NonNull TextView txMiddleEastArea, @NonNull TextView txMiningAddress,
      @NonNull TextView txMiningAddressTitle, @NonNull TextView txNote,
      @NonNull TextView txRussianArea, @NonNull TextView txSmartMiningUrl,
      @NonNull TextView txSmartMiningUrlTitle) {
    this.rootView = rootView;
    this.llAreaContainer = llAreaContainer;
    this.txCommon = txCommon;
    this.txMiddleEastArea = txMiddleEastArea;
    this.txMiningAddress = txMiningAddress;
    this.txMiningAddressTitle = txMiningAddressTitle;
    this.txNote = txNote;
    this.txRussianArea = txRussianArea;
    this.txSmartMiningUrl = txSmartMiningUrl;
    this.txSmartMiningUrlTitle = txSmartMiningUrlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and without attaching. The caller is responsible for adding
   * getRoot() to a container.
   */
  @NonNull
  public static LayoutPoolMiningAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoolMiningAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, even when attachToParent is true. The view is
    // then added once, by the explicit addView below, and the method still gets the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_pool_mining_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoolMiningAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from llAreaContainer to txSmartMiningUrlTitle. If, say, txNote is absent, the
    // first five lookups succeed, the break leaves id as R.id.txNote, and the last three are never
    // searched.
    missingId: {
      id = R.id.llAreaContainer;
      LinearLayout llAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAreaContainer == null) {
        break missingId;
      }

      id = R.id.txCommon;
      TextView txCommon = ViewBindings.findChildViewById(rootView, id);
      if (txCommon == null) {
        break missingId;
      }

      id = R.id.txMiddleEastArea;
      TextView txMiddleEastArea = ViewBindings.findChildViewById(rootView, id);
      if (txMiddleEastArea == null) {
        break missingId;
      }

      id = R.id.txMiningAddress;
      TextView txMiningAddress = ViewBindings.findChildViewById(rootView, id);
      if (txMiningAddress == null) {
        break missingId;
      }

      id = R.id.txMiningAddressTitle;
      TextView txMiningAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (txMiningAddressTitle == null) {
        break missingId;
      }

      id = R.id.txNote;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      id = R.id.txRussianArea;
      TextView txRussianArea = ViewBindings.findChildViewById(rootView, id);
      if (txRussianArea == null) {
        break missingId;
      }

      id = R.id.txSmartMiningUrl;
      TextView txSmartMiningUrl = ViewBindings.findChildViewById(rootView, id);
      if (txSmartMiningUrl == null) {
        break missingId;
      }

      id = R.id.txSmartMiningUrlTitle;
      TextView txSmartMiningUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (txSmartMiningUrlTitle == null) {
        break missingId;
      }

      return new LayoutPoolMiningAddressBinding((LinearLayout) rootView, llAreaContainer, txCommon,
          txMiddleEastArea, txMiningAddress, txMiningAddressTitle, txNote, txRussianArea,
          txSmartMiningUrl, txSmartMiningUrlTitle);
    }
    // Builds the error text from the resource name of the missing id, so the NullPointerException
    // points to the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
