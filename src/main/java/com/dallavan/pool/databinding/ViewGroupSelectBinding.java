/*
 * Binds R.layout.view_group_select, a ConstraintLayout holding a group list, a manage row
 * container and its text. inflate creates the tree and calls bind, which looks up the three
 * children in a fixed order and builds the binding only when all are present. Callers then use the
 * fields instead of repeated findViewById calls.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ViewGroupSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llGroupManageContainer;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final TextView txGroupManage;

  private ViewGroupSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llGroupManageContainer, @NonNull RecyclerView rvGroups,
      @NonNull TextView txGroupManage) {
    this.rootView = rootView;
    this.llGroupManageContainer = llGroupManageContainer;
    this.rvGroups = rvGroups;
    this.txGroupManage = txGroupManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root takes no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_group_select, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: if llGroupManageContainer and txGroupManage were both absent, the check after the
    // first lookup breaks with id still R.id.llGroupManageContainer, so only that name reaches the
    // message and the later lookups never run.
    missingId: {
      id = R.id.llGroupManageContainer;
      LinearLayout llGroupManageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGroupManageContainer == null) {
        break missingId;
      }

      id = R.id.rvGroups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.txGroupManage;
      TextView txGroupManage = ViewBindings.findChildViewById(rootView, id);
      if (txGroupManage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ViewGroupSelectBinding((ConstraintLayout) rootView, llGroupManageContainer,
          rvGroups, txGroupManage);
    }
    // getResourceName gives the package:type/entry form of the id that failed, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
