/*
 * Is exposed to Turnstile page JavaScript. WebView calls these methods on a background thread, and
 * each call turns into a task posted through TaskRunner instead of touching the dialog directly.
 */
package neo.sdk;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * Turnstile WebView 桥接器
 * 处理 Cloudflare Turnstile 验证回调
 */
public final class TurnstileBridge {

    public final WebDialog2 owner;

    public TurnstileBridge(WebDialog2 webDialog) {
        this.owner = webDialog;
    }

    @JavascriptInterface
    public void closewin() {
        Logger.trace("closewin");
        TaskRunner.post(new DismissTask(this));
    }

    @JavascriptInterface
    public void onTurnstileSuccess(String token) {
        Logger.trace("onTurnstileSuccess? :" + token);
        // A null or empty token is ignored, so no success task is posted at all.
        if (!TextUtils.isEmpty(token)) {
            TaskRunner.post(new DialogSuccessTask(this, token));
        }
    }
}
