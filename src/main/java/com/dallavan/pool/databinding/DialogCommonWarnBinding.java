/*
 * Gives typed access to the dialog_common_warn layout: dialogCancerViewId and txConfirm as
 * TextViews, the imageWarn AppCompatImageView and the txContent TextView, all under a LinearLayout
 * root. Instances come only from bind, called directly or through inflate. bind resolves the four
 * IDs in order and throws with the name of the first missing ID.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogCommonWarnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * imageWarn is the only non-text view here. Its lookup comes second, so a missing image is
   * reported even if later text views are also absent.
   */
  @NonNull
  public final AppCompatImageView imageWarn;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txContent;

  private DialogCommonWarnBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull AppCompatImageView imageWarn,
      @NonNull TextView txConfirm, @NonNull TextView txContent) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.imageWarn = imageWarn;
    this.txConfirm = txConfirm;
    this.txContent = txContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the returned View so bind can cast it,
    // and attaching follows only when asked.
    View root = inflater.inflate(R.layout.dialog_common_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonWarnBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.image_warn;
      AppCompatImageView imageWarn = ViewBindings.findChildViewById(rootView, id);
      if (imageWarn == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      // All four references are non-null here, but a root that is not a LinearLayout throws
      // ClassCastException on this cast.
      return new DialogCommonWarnBinding((LinearLayout) rootView, dialogCancerViewId, imageWarn,
          txConfirm, txContent);
    }
    // Example: with only tx_content absent, the first three lookups pass and the message names
    // tx_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
