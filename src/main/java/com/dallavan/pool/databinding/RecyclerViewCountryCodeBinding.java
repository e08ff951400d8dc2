/*
 * Binds the recycler_view_country_code layout to its LinearLayout root and two TextViews.
 * Inflating through either overload ends in bind. bind finds each TextView by id in turn and
 * throws with the first missing id's resource name, so a returned instance always holds both
 * views.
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

public final class RecyclerViewCountryCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txArea;

  @NonNull
  public final TextView txFirstLetter;

  private RecyclerViewCountryCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView txArea,
      @NonNull TextView txFirstLetter) {
    this.rootView = rootView;
    this.txArea = txArea;
    this.txFirstLetter = txFirstLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; attaching, if asked for, is done next so bind always receives the inflated
    // root itself.
    View root = inflater.inflate(R.layout.recycler_view_country_code, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewCountryCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block carries the last assigned id to the error path. If tx_area is found
    // but tx_first_letter is not, id is R.id.tx_first_letter.
    missingId: {
      id = R.id.tx_area;
      TextView txArea = ViewBindings.findChildViewById(rootView, id);
      if (txArea == null) {
        break missingId;
      }

      id = R.id.tx_first_letter;
      TextView txFirstLetter = ViewBindings.findChildViewById(rootView, id);
      if (txFirstLetter == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with a ClassCastException if the root is another type.
      return new RecyclerViewCountryCodeBinding((LinearLayout) rootView, txArea, txFirstLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
