/*
 * Binds a list-row layout with a ConstraintLayout root to three TextViews for content, time and
 * title. The inflate overloads read the layout and give its root to bind. bind looks up the three
 * ids in order and builds the object only if all exist, otherwise it throws naming the first
 * missing one.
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

public final class ItemCallBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null in a built instance, because the private constructor is reached only after bind has
   * checked every lookup.
   */
  @NonNull
  public final TextView itemCallBoardContent;

  @NonNull
  public final TextView itemCallBoardTime;

  @NonNull
  public final TextView itemCallBoardTitle;

  private ItemCallBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCallBoardContent, @NonNull TextView itemCallBoardTime,
      @NonNull TextView itemCallBoardTitle) {
    this.rootView = rootView;
    this.itemCallBoardContent = itemCallBoardContent;
    this.itemCallBoardTime = itemCallBoardTime;
    this.itemCallBoardTitle = itemCallBoardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from the row's XML are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For list rows the parent is normally passed with attachToParent false, so the row gets the
    // parent's layout params while the list keeps control of adding it; attaching here with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.item_call_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBoardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run content, time, title; the first null breaks out, so only that id is named.
    missingId: {
      id = R.id.item_call_board_content;
      TextView itemCallBoardContent = ViewBindings.findChildViewById(rootView, id);
      if (itemCallBoardContent == null) {
        break missingId;
      }

      id = R.id.item_call_board_time;
      TextView itemCallBoardTime = ViewBindings.findChildViewById(rootView, id);
      if (itemCallBoardTime == null) {
        break missingId;
      }

      id = R.id.item_call_board_title;
      TextView itemCallBoardTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCallBoardTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown here instead of the missing-view exception.
      return new ItemCallBoardBinding((ConstraintLayout) rootView, itemCallBoardContent,
          itemCallBoardTime, itemCallBoardTitle);
    }
    // getResourceName gives the failing id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
