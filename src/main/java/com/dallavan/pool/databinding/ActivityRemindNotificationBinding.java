package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * Binding for the reminder notification settings, covering the email, mobile and Telegram entries
 * and the reminder frequency. All fields are non-null after bind.
 */
public final class ActivityRemindNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView ivEditEmail;

  @NonNull
  public final ImageView ivEditMobile;

  @NonNull
  public final ImageView ivEditTelegram;

  @NonNull
  public final LinearLayout llEmailContainer;

  @NonNull
  public final LinearLayout llMobileContainer;

  @NonNull
  public final TextView tvEmailTitle;

  @NonNull
  public final TextView tvRemindFrequency;

  @NonNull
  public final TextView tvTelegram;

  @NonNull
  public final TextView tvTelegramChatId;

  private ActivityRemindNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ImageView ivEditEmail,
      @NonNull ImageView ivEditMobile, @NonNull ImageView ivEditTelegram,
      @NonNull LinearLayout llEmailContainer, @NonNull LinearLayout llMobileContainer,
      @NonNull TextView tvEmailTitle, @NonNull TextView tvRemindFrequency,
      @NonNull TextView tvTelegram, @NonNull TextView tvTelegramChatId) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.ivEditEmail = ivEditEmail;
    this.ivEditMobile = ivEditMobile;
    this.ivEditTelegram = ivEditTelegram;
    this.llEmailContainer = llEmailContainer;
    this.llMobileContainer = llMobileContainer;
    this.tvEmailTitle = tvEmailTitle;
    this.tvRemindFrequency = tvRemindFrequency;
    this.tvTelegram = tvTelegram;
    this.tvTelegramChatId = tvTelegramChatId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root proper layout params while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.activity_remind_notification, parent, false);
    if (attachToParent) {
      // A null parent here throws a NullPointerException, so attachToParent true requires a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The included toolbar is bound first. Its own bind throws for missing inner views before
      // any of the ids below are checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.iv_edit_email;
      ImageView ivEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEditEmail == null) {
        break missingId;
      }

      id = R.id.iv_edit_mobile;
      ImageView ivEditMobile = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMobile == null) {
        break missingId;
      }

      id = R.id.iv_edit_telegram;
      ImageView ivEditTelegram = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTelegram == null) {
        break missingId;
      }

      id = R.id.ll_email_container;
      LinearLayout llEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmailContainer == null) {
        break missingId;
      }

      id = R.id.ll_mobile_container;
      LinearLayout llMobileContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMobileContainer == null) {
        break missingId;
      }

      id = R.id.tv_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_remind_frequency;
      TextView tvRemindFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindFrequency == null) {
        break missingId;
      }

      id = R.id.tv_telegram;
      TextView tvTelegram = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegram == null) {
        break missingId;
      }

      id = R.id.tv_telegram_chat_id;
      TextView tvTelegramChatId = ViewBindings.findChildViewById(rootView, id);
      if (tvTelegramChatId == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new ActivityRemindNotificationBinding((LinearLayout) rootView, binding_commonToolbar,
          ivEditEmail, ivEditMobile, ivEditTelegram, llEmailContainer, llMobileContainer,
          tvEmailTitle, tvRemindFrequency,
          tvTelegram, tvTelegramChatId);
    }
    // Only reached through a break, so id names the first view in lookup order that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
