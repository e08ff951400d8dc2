// Stand-in for LoadingDialog (com.xiasuhuei321.loadingdialog), which no registry serves: a small
// dialog with a spinner and a text that turns into a success or failure message and then closes.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

    public enum Speed {
        SPEED_ONE, SPEED_TWO
    }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String successText = "";
    private String failedText = "";
    private long closeDelay = 1000;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        layout.addView(textView);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public LoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        this.successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        this.failedText = text;
        return this;
    }

    /** Whether the back key may close the dialog while loading. */
    public LoadingDialog setInterceptBack(boolean interceptBack) {
        dialog.setCancelable(!interceptBack);
        return this;
    }

    /** SPEED_TWO closes the dialog sooner after the result is shown. */
    public LoadingDialog setLoadSpeed(Speed speed) {
        closeDelay = speed == Speed.SPEED_TWO ? 500 : 1000;
        return this;
    }

    /** Shows the success result without its animation. */
    public LoadingDialog closeSuccessAnim() {
        return this;
    }

    /** How many times the result animation repeats; this stand-in has no animation. */
    public LoadingDialog setRepeatCount(int count) {
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void loadSuccess() {
        showResult(successText);
    }

    public void loadFailed() {
        showResult(failedText);
    }

    private void showResult(String text) {
        progressBar.setVisibility(View.GONE);
        textView.setText(text);
        handler.postDelayed(() -> {
            if (dialog.isShowing()) dialog.dismiss();
        }, closeDelay);
    }
}
