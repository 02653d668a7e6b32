/*
 * Bridges WebView file inputs to a system chooser: the pending ValueCallback is parked on
 * SupportActivity, and the activity's result handling completes it.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenlevo.ixdator.module.login.SupportActivity;

import neo.util.Logger;

/**
 * Lets a page of the web activity pick a file: the chooser is started for request 2005, and
 * SupportActivity.onActivityResult hands the picked file to filePathCallback.
 */
public final class CustomWebChromeClient extends WebChromeClient {
    public final SupportActivity activity;

    public CustomWebChromeClient(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A chooser still open from an earlier request is answered empty first.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        // Stored before the chooser starts, so the activity can answer it when request 2005
        // returns.
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            // A null title leaves the chooser's heading to the system.
            activity.startActivityForResult(Intent.createChooser(intent, null), 2005);
        } catch (ActivityNotFoundException e) {
            Logger.warn("webview", "no file chooser:", e.getMessage());
            // With no chooser app, the stored callback is forgotten, and returning false tells
            // WebView that this client will not invoke it.
            activity.filePathCallback = null;
            return false;
        }
        return true;
    }
}
