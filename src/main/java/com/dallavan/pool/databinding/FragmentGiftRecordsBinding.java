/*
 * Wraps the fragment_gift_records layout, whose LinearLayout root must contain one child view with
 * id rv_records. inflate builds the view tree and hands it to bind, the one place where a binding
 * is made.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentGiftRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvRecords;

  private FragmentGiftRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvRecords) {
    this.rootView = rootView;
    this.rvRecords = rvRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the inflated layout rather than the parent, because attaching is left
    // to addView below. A true attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_gift_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftRecordsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With one required view the block has one exit. If rv_records is missing, the code breaks out
    // and the message names it; otherwise the root is cast to LinearLayout and returned.
    missingId: {
      id = R.id.rv_records;
      LoadMoreRecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      return new FragmentGiftRecordsBinding((LinearLayout) rootView, rvRecords);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
