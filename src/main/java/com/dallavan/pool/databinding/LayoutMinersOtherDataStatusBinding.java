/*
 * Binds the layout_miners_other_data_status layout, whose NestedScrollView root holds two
 * LinearLayouts, a ProgressBar and three TextViews, all required. inflate builds the layout and
 * passes its root to bind. bind exposes the root itself a second time as includeStatusContent,
 * then looks up the six children in a fixed order. It throws on the first child it cannot find, so
 * a returned binding has every field set.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutMinersOtherDataStatusBinding implements ViewBinding {
  /**
   * Same object as includeStatusContent: bind passes the root view for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * No child lookup fills this field; it is the root view itself, so it can never be reported as
   * missing.
   */
  @NonNull
  public final NestedScrollView includeStatusContent;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llNetError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txEmptyData;

  @NonNull
  public final TextView txHowToAddWorker;

  @NonNull
  public final TextView txRefresh;

  private LayoutMinersOtherDataStatusBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView includeStatusContent, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout llNetError, @NonNull ProgressBar progressBar,
      @NonNull TextView txEmptyData, @NonNull TextView txHowToAddWorker,
      @NonNull TextView txRefresh) {
    this.rootView = rootView;
    this.includeStatusContent = includeStatusContent;
    this.llEmpty = llEmpty;
    this.llNetError = llNetError;
    this.progressBar = progressBar;
    this.txEmptyData = txEmptyData;
    this.txHowToAddWorker = txHowToAddWorker;
    this.txRefresh = txRefresh;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinersOtherDataStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinersOtherDataStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does when asked. attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_miners_other_data_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinersOtherDataStatusBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException before id is ever assigned. The break paths below all follow an
      // assignment, so id is always set when the message is built.
      NestedScrollView includeStatusContent = (NestedScrollView) rootView;

      // From here, id is overwritten before each lookup so that it names the missing view at a
      // break.
      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_net_error;
      LinearLayout llNetError = ViewBindings.findChildViewById(rootView, id);
      if (llNetError == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // progressBar must be a ProgressBar, or the assignment throws ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tx_empty_data;
      TextView txEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (txEmptyData == null) {
        break missingId;
      }

      id = R.id.tx_how_to_add_worker;
      TextView txHowToAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (txHowToAddWorker == null) {
        break missingId;
      }

      id = R.id.tx_refresh;
      TextView txRefresh = ViewBindings.findChildViewById(rootView, id);
      if (txRefresh == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is passed twice, once as rootView and
      // once as includeStatusContent.
      return new LayoutMinersOtherDataStatusBinding((NestedScrollView) rootView,
          includeStatusContent, llEmpty, llNetError, progressBar, txEmptyData, txHowToAddWorker,
          txRefresh);
    }
    // Resolves the failed id to its resource name for the NullPointerException message, so the log
    // shows the view's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
