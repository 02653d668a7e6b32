/*
 * When clicked, opens the rules page in NeoWebViewAct, with NeoManager's current language as the
 * lang query parameter.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;

import neo.sdk3.NeoManager;

/**
 * Click listener that opens the rules page
 */
public final class OpenRulesListener implements View.OnClickListener {
    public final NeoPayView host;

    public OpenRulesListener(NeoPayView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Context context = host.activity;
        String url = "https://www.company.example/site/rules?lang=" + NeoManager.getInstance().getLanguage();
        Intent intent = new Intent(v.getContext(), NeoWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "");
        // The host activity starts the intent when it is set; otherwise the application context is
        // used, which needs FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
        if (context != null) {
            context.startActivity(intent);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().getApplicationContext().startActivity(intent);
    }
}
