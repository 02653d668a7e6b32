/*
 * Starts SupportActivity from the given activity, passing the URL as the "webUrl" extra and the
 * close-view flag as "showCloseView". LoginManager.loadWebView posts it to the UI thread.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.fenlevo.ixdator.module.login.SupportActivity;

public final class LoadWebViewTask implements Runnable {
    public final Activity activity;
    public final String url;
    public final boolean showCloseView;

    public LoadWebViewTask(Activity activity, String url, boolean showCloseView) {
        this.activity = activity;
        this.url = url;
        this.showCloseView = showCloseView;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, SupportActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("showCloseView", showCloseView);
        activity.startActivity(intent);
    }
}
