/*
 * Connects the fragment_miner_config layout to typed view references. inflate builds the view tree
 * and hands its root to bind, which finds the two MinerGuideUrlLayout children and the note
 * TextView. bind then stores them in a binding whose getRoot returns the LinearLayout root.
 * Instances come only from inflate or bind, because the constructor is private.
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
import com.dallavan.pool.modules.miner.guide.MinerGuideUrlLayout;

public final class FragmentMinerConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinerGuideUrlLayout guideUrlNormal;

  @NonNull
  public final MinerGuideUrlLayout guideUrlSmart;

  @NonNull
  public final TextView txNote;

  private FragmentMinerConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MinerGuideUrlLayout guideUrlNormal, @NonNull MinerGuideUrlLayout guideUrlSmart,
      @NonNull TextView txNote) {
    this.rootView = rootView;
    this.guideUrlNormal = guideUrlNormal;
    this.guideUrlSmart = guideUrlSmart;
    this.txNote = txNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinerConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinerConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching happens in the next step instead. With attachToParent true the parent must not be
    // null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_miner_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinerConfigBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.guide_url_normal;
      MinerGuideUrlLayout guideUrlNormal = ViewBindings.findChildViewById(rootView, id);
      if (guideUrlNormal == null) {
        break missingId;
      }

      id = R.id.guide_url_smart;
      MinerGuideUrlLayout guideUrlSmart = ViewBindings.findChildViewById(rootView, id);
      if (guideUrlSmart == null) {
        break missingId;
      }

      id = R.id.tx_note;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type fails here
      // with ClassCastException, even when all three children were found.
      return new FragmentMinerConfigBinding((LinearLayout) rootView, guideUrlNormal, guideUrlSmart,
          txNote);
    }
    // Reached only through a break, so id still holds the identifier whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
