/*
 * Wraps the test configuration layout, whose LinearLayout root holds two radio groups, fourteen
 * radio buttons and a closing TextView, and exposes each as a typed public field. The inflate
 * overloads read the layout and pass its root to bind. bind resolves all seventeen children by id
 * in a fixed order and builds the object through the private constructor only if every one exists.
 * Any missing child ends binding with a NullPointerException that names it, so a returned instance
 * never holds a null view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityTestConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The seven rbH5 buttons and the seven rbHttp buttons are bound one by one, independently of
   * rgH5 and rgHttp; which group a button belongs to comes from the layout, not from this class.
   */
  @NonNull
  public final RadioButton rbH51;

  @NonNull
  public final RadioButton rbH52;

  @NonNull
  public final RadioButton rbH53;

  @NonNull
  public final RadioButton rbH54;

  @NonNull
  public final RadioButton rbH55;

  @NonNull
  public final RadioButton rbH5PreRelease;

  @NonNull
  public final RadioButton rbH5Release;

  @NonNull
  public final RadioButton rbHttp1;

  @NonNull
  public final RadioButton rbHttp2;

  @NonNull
  public final RadioButton rbHttp3;

  @NonNull
  public final RadioButton rbHttp4;

  @NonNull
  public final RadioButton rbHttp5;

  @NonNull
  public final RadioButton rbHttpPreRelease;

  @NonNull
  public final RadioButton rbHttpRelease;

  /**
   * The groups are looked up after all fourteen buttons, so a missing button is reported ahead of
   * a missing group.
   */
  @NonNull
  public final RadioGroup rgH5;

  @NonNull
  public final RadioGroup rgHttp;

  /**
   * Plain TextView: any close behaviour is attached by callers, since nothing here sets a
   * listener.
   */
  @NonNull
  public final TextView txCloseTestConfig;

  /**
   * Private, so bind is the only way to build an instance. The arguments follow the lookup order,
   * and swapping two RadioButton arguments here or at the call would still compile but would point
   * fields at the wrong buttons.
   */
  private ActivityTestConfigBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbH51,
      @NonNull RadioButton rbH52, @NonNull RadioButton rbH53, @NonNull RadioButton rbH54,
      @NonNull RadioButton rbH55, @NonNull RadioButton rbH5PreRelease,
      @NonNull RadioButton rbH5Release, @NonNull RadioButton rbHttp1, @NonNull RadioButton rbHttp2,
      @NonNull RadioButton rbHttp3, @NonNull RadioButton rbHttp4, @NonNull RadioButton rbHttp5,
      @NonNull RadioButton rbHttpPreRelease, @NonNull RadioButton rbHttpRelease,
      @NonNull RadioGroup rgH5, @NonNull RadioGroup rgHttp, @NonNull TextView txCloseTestConfig) {
    this.rootView = rootView;
    this.rbH51 = rbH51;
    this.rbH52 = rbH52;
    this.rbH53 = rbH53;
    this.rbH54 = rbH54;
    this.rbH55 = rbH55;
    this.rbH5PreRelease = rbH5PreRelease;
    this.rbH5Release = rbH5Release;
    this.rbHttp1 = rbHttp1;
    this.rbHttp2 = rbHttp2;
    this.rbHttp3 = rbHttp3;
    this.rbHttp4 = rbHttp4;
    this.rbHttp5 = rbHttp5;
    this.rbHttpPreRelease = rbHttpPreRelease;
    this.rbHttpRelease = rbHttpRelease;
    this.rgH5 = rgH5;
    this.rgHttp = rgHttp;
    this.txCloseTestConfig = txCloseTestConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: nothing is attached and the root's layout params from the
    // XML are not built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards lets a given parent shape the root's layout
    // params while this method decides on attachment; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_test_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestConfigBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every lookup breaks out on its first null, so when several views are missing only the
    // earliest in this order is reported. For example, if rbH5_3 and rg_http are both absent, the
    // message names rbH5_3.
    missingId: {
      id = R.id.rbH5_1;
      // Each result is assigned straight to the field's type, so a layout element of another view
      // class fails here with a ClassCastException rather than a null.
      RadioButton rbH51 = ViewBindings.findChildViewById(rootView, id);
      if (rbH51 == null) {
        break missingId;
      }

      id = R.id.rbH5_2;
      RadioButton rbH52 = ViewBindings.findChildViewById(rootView, id);
      if (rbH52 == null) {
        break missingId;
      }

      id = R.id.rbH5_3;
      RadioButton rbH53 = ViewBindings.findChildViewById(rootView, id);
      if (rbH53 == null) {
        break missingId;
      }

      id = R.id.rbH5_4;
      RadioButton rbH54 = ViewBindings.findChildViewById(rootView, id);
      if (rbH54 == null) {
        break missingId;
      }

      id = R.id.rbH5_5;
      RadioButton rbH55 = ViewBindings.findChildViewById(rootView, id);
      if (rbH55 == null) {
        break missingId;
      }

      id = R.id.rbH5_prerelease;
      RadioButton rbH5PreRelease = ViewBindings.findChildViewById(rootView, id);
      if (rbH5PreRelease == null) {
        break missingId;
      }

      id = R.id.rbH5_release;
      RadioButton rbH5Release = ViewBindings.findChildViewById(rootView, id);
      if (rbH5Release == null) {
        break missingId;
      }

      id = R.id.rbHttp_1;
      RadioButton rbHttp1 = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp1 == null) {
        break missingId;
      }

      id = R.id.rbHttp_2;
      RadioButton rbHttp2 = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp2 == null) {
        break missingId;
      }

      id = R.id.rbHttp_3;
      RadioButton rbHttp3 = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp3 == null) {
        break missingId;
      }

      id = R.id.rbHttp_4;
      RadioButton rbHttp4 = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp4 == null) {
        break missingId;
      }

      id = R.id.rbHttp_5;
      RadioButton rbHttp5 = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp5 == null) {
        break missingId;
      }

      id = R.id.rbHttp_prerelease;
      RadioButton rbHttpPreRelease = ViewBindings.findChildViewById(rootView, id);
      if (rbHttpPreRelease == null) {
        break missingId;
      }

      id = R.id.rbHttp_release;
      RadioButton rbHttpRelease = ViewBindings.findChildViewById(rootView, id);
      if (rbHttpRelease == null) {
        break missingId;
      }

      id = R.id.rg_h5;
      RadioGroup rgH5 = ViewBindings.findChildViewById(rootView, id);
      if (rgH5 == null) {
        break missingId;
      }

      id = R.id.rg_http;
      RadioGroup rgHttp = ViewBindings.findChildViewById(rootView, id);
      if (rgHttp == null) {
        break missingId;
      }

      id = R.id.tx_close_test_config;
      TextView txCloseTestConfig = ViewBindings.findChildViewById(rootView, id);
      if (txCloseTestConfig == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeeded; the cast requires the layout's root to be
      // a LinearLayout.
      return new ActivityTestConfigBinding((LinearLayout) rootView, rbH51, rbH52, rbH53, rbH54,
          rbH55, rbH5PreRelease, rbH5Release, rbHttp1, rbHttp2, rbHttp3, rbHttp4, rbHttp5,
          rbHttpPreRelease, rbHttpRelease, rgH5, rgHttp, txCloseTestConfig);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows the
    // layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
