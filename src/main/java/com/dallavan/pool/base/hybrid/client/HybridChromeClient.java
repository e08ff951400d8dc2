/*
 * Reports page load progress to BaseHybridActivity and answers the page's file chooser by starting
 * a chooser for any openable file type. The page's callback is held here until the activity,
 * receiving the result for request code 10000, fetches it through getFilePathCallback. After
 * release, progress updates do nothing and chooser requests are declined.
 */
package com.dallavan.pool.base.hybrid.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dallavan.pool.base.hybrid.BaseHybridActivity;

/**
 * Chrome client of BaseHybridActivity: shows the load progress and opens the file chooser the
 * page asks for (request code 10000, answered in the activity's onActivityResult).
 */
public class HybridChromeClient extends WebChromeClient {

    private BaseHybridActivity activity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public HybridChromeClient(BaseHybridActivity activity, String title) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity != null) {
            activity.updateProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams fileChooserParams) {
        if (activity == null) {
            return false;
        }
        // Kept for the activity's result handler; a later chooser request overwrites it.
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), 10000);
        // True tells the WebView this client will answer the callback itself; false at the null
        // check leaves the request to the WebView's default handling.
        return true;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    /**
     * Drops the activity, so later progress and chooser calls do nothing.
     */
    public void release() {
        activity = null;
    }
}
