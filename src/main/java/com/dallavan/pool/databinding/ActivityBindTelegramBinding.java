/*
 * Binds the chat-id entry screen: a LinearLayout root with an included toolbar, a CustomEditText
 * for the chat id, two hint texts and a save text. Both inflate overloads funnel into bind. bind
 * resolves the views in order and builds the object only when all exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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
import com.dallavan.pool.widget.textview.CustomEditText;

public final class ActivityBindTelegramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final CustomEditText editChatId;

  @NonNull
  public final TextView tvAboutChatId;

  @NonNull
  public final TextView tvChatIdTip;

  @NonNull
  public final TextView tvSave;

  private ActivityBindTelegramBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull CustomEditText editChatId,
      @NonNull TextView tvAboutChatId, @NonNull TextView tvChatIdTip, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.editChatId = editChatId;
    this.tvAboutChatId = tvAboutChatId;
    this.tvChatIdTip = tvChatIdTip;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindTelegramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindTelegramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_telegram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindTelegramBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is set before every lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built right away, before the remaining lookups, so a child missing
      // inside the include is reported before edit_chat_id and the later views are checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edit_chat_id;
      CustomEditText editChatId = ViewBindings.findChildViewById(rootView, id);
      if (editChatId == null) {
        break missingId;
      }

      id = R.id.tv_about_chat_id;
      TextView tvAboutChatId = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutChatId == null) {
        break missingId;
      }

      id = R.id.tv_chat_id_tip;
      TextView tvChatIdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvChatIdTip == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityBindTelegramBinding((LinearLayout) rootView, binding_commonToolbar,
          editChatId, tvAboutChatId, tvChatIdTip, tvSave);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
