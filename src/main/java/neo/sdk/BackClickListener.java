/*
 * Handles a back button click in the web view activity. It steps back through the web view's
 * history and closes the activity only when no earlier page remains.
 */
package neo.sdk;

import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;

public final class BackClickListener implements View.OnClickListener {
    public final NeoWebViewAct activity;

    public BackClickListener(NeoWebViewAct neoWebViewAct) {
        this.activity = neoWebViewAct;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
            return;
        }
        this.activity.finish();
    }
}
