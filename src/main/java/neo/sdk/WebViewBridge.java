/*
 * Exposes two closewin overloads to page JavaScript, and both post a dismiss task through
 * TaskRunner. The int overload first forwards its type to the questionnaire callback when one is
 * registered.
 */
package neo.sdk;

import android.webkit.JavascriptInterface;

import neo.sdk3.NeoManager;
import neo.util.Logger;
import neo.util.TaskRunner;

/**
 * WebView 桥接器
 * 处理 HTML 页面中的 JavaScript 调用
 */
public final class WebViewBridge {

    public final WebDialog owner;

    public WebViewBridge(WebDialog dialog) {
        owner = dialog;
    }

    @JavascriptInterface
    public void closewin() {
        Logger.info("closewin", "closewin", "");
        TaskRunner.post(new DismissDialogTask2(this));
    }

    @JavascriptInterface
    public void closewin(int type) {
        // The callback is looked up twice; when none is set, the dialog is still dismissed.
        if (NeoManager.getInstance().getQuestionnaireCallbackInstance() != null) {
            NeoManager.getInstance().getQuestionnaireCallbackInstance().onClose(type, "");
        }
        Logger.info("closewin", "closewin", "");
        TaskRunner.post(new DismissDialogTask(this));
    }
}
