/*
 * Exposes one JavaScript-callable method. When a page calls it, the method logs the activity's URL
 * and finishes the activity.
 */
package web;

import android.webkit.JavascriptInterface;

import com.ixsazo.neo_ui.TestWebviewActivity;

import neo.util.Logger;

/**
 * The "webview" object that pages in TestWebviewActivity (and NeoWebViewAct) call to close the
 * page.
 */
public final class JsBridge {
    public final TestWebviewActivity activity;

    public JsBridge(TestWebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only methods annotated like this one can be called from page script.
     */
    @JavascriptInterface
    public void closewin() {
        Logger.trace("closewin", "closewin", activity.url);
        activity.finish();
    }
}
