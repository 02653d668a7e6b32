package neo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;

import neo.sdk.ActionListener;
import config.SdkConfig;
import neo.util.TaskRunner;
import neo.sdk3.NeoManager;
import neo.sdk2.NeoUtils;

/**
 * Takes one of three paths. With no pending login it reports 0. With a network and a topicPageUrl URL
 * it opens a WebDialog. Otherwise it shows the maintenance dialog.
 */
public final class WebLaunchTask implements Runnable {

    public final ThirdLoginManager manager;
    public final ActionListener callback;

    public WebLaunchTask(ThirdLoginManager manager, ActionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {

        if (!this.manager.topicPagePending) {
            this.callback.onAction(0);
        } else if (NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())
                && !TextUtils.isEmpty(this.manager.topicPageUrl)) {
            WebDialog webDialog = new WebDialog(this.manager.activity, this.callback);
            webDialog.show();

            String pageUrl = this.manager.topicPageUrl;
            // The suffix starts with "?", so topicPageUrl must not already carry a query. On a phone,
            // ".../bind" becomes ".../bind?viewport=1".
            if (DensityConverter.isTablet(webDialog.context)) {
                pageUrl += "?viewport=0";
            } else {
                pageUrl += "?viewport=1";
            }

            webDialog.pageUrl = pageUrl;

            // Pages under the SDK base URL use the normal cache; any other page bypasses it.
            if (webDialog.pageUrl.startsWith(SdkConfig.getInstance().getBaseUrl())) {
                webDialog.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webDialog.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            webDialog.webView.loadUrl(webDialog.pageUrl);
        } else {
            // The shared helper is created on first use.
            if (MaintenanceDialogHelper.instance == null) {
                MaintenanceDialogHelper.instance = new MaintenanceDialogHelper();
            }

            MaintenanceDialogHelper helper = MaintenanceDialogHelper.instance;
            Activity activity = this.manager.activity;
            ActionListener listener = this.callback;
            TaskRunner.post(new CallbackRunnable2(new LoginDialogTask(helper, activity, listener)));
        }
    }
}
