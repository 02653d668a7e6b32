/*
 * On each click it builds the page address from the language NeoManager reports at that moment, so
 * a language change shows up on the next click. It then starts NeoWebViewAct from the owning
 * dialog's context, with the address under "url" and an empty "type" extra.
 */
package neo.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;

import neo.sdk3.NeoManager;

/**
 * Click on the tip line ("tips" text with its icon) of the Neo coin pay dialogs: opens the rules
 * page in NeoWebViewAct, as the rules icon of the pay view does.
 */
public final class DeleteTipClickListener implements View.OnClickListener {
    public final BaseDialog dialog;

    public DeleteTipClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Context context = dialog.context;
        String url = "https://www.company.example/site/rules?lang=" + NeoManager.getInstance().getLanguage();
        Intent intent = new Intent(context, NeoWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "");
        context.startActivity(intent);
    }
}
