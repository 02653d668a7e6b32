/*
 * Shows a non-cancelable update dialog on the ThirdLoginManager's activity. The body comes from
 * localized strings chosen by SdkConfig: goc builds, game 175 and game 172 have fixed keys. Any
 * other game uses a per-game key and falls back to the default update text. The title appends the
 * game version in parentheses.
 */
package neo.sdk;

import android.text.TextUtils;
import android.view.View;

import neo.callback.JsCallback;
import neo.sdk2.LocalizedStrings;
import config.SdkConfig;

public final class UpdateDialogTask implements Runnable {
  public final ThirdLoginManager owner;
  public final int style;
  public final String message;
  public final JsCallback listener;

  public UpdateDialogTask(ThirdLoginManager owner, int style, String message, UpdateCallback listener) {
    this.owner = owner;
    this.style = style;
    this.message = message;
    this.listener = listener;
  }

  @Override
  public final void run() {
    String content = LocalizedStringUtils.appendLocalized("Neo_update_text", new StringBuilder(""));
    String okBtn = LocalizedStringUtils.appendLocalized("Neo_updata_ok", new StringBuilder(""));
    String canceBtn = LocalizedStringUtils.appendLocalized("Neo_updata_cancel", new StringBuilder(""));

    if (SdkConfig.getInstance().isGoc()) {
      content = LocalizedStringUtils.appendLocalized("Neo_goc_updata", new StringBuilder(""));
    } else if (SdkConfig.getInstance().getGameId().equals("175")) {

      content = LocalizedStringUtils.appendLocalized("Neo_lop_updata", new StringBuilder(""));
    } else if (SdkConfig.getInstance().getGameId().equals("172")) {

      content = LocalizedStringUtils.appendLocalized("Neo_lod2_updata", new StringBuilder(""));
    } else {

      // Concatenating with an empty string turns a null lookup into "null", which the next check
      // rejects. For game id 180 the key is Neo_update_text180, and a missing entry keeps the
      // default text.
      String tempMessage = "" + LocalizedStrings.getInstance().getString("Neo_update_text" + SdkConfig.getInstance().getGameId());
      if (!TextUtils.isEmpty(tempMessage) && !"null".equals(tempMessage)) {
        content = tempMessage;
      }
    }

    PayDialog dialog = new PayDialog(owner.activity, content);
    dialog.okButton.setText(okBtn);
    dialog.cancelButton2.setText(canceBtn);
    dialog.setCancelable(false);
    String dialogTitle = LocalizedStrings.getInstance().getString("Neo_update") + "(" + owner.gameVersion + ")";
    dialog.titleView.setText(dialogTitle);

    // The cancel button shows only for style 2, and every other style leaves OK as the only
    // button.
    if ((style != 2) && (dialog.cancelButton2 != null))
      dialog.cancelButton2.setVisibility(View.GONE);

    dialog.setButtonListeners(new OpenUrlClickListener(this), new UpdateCancelClickListener(this, dialog));
    dialog.show();
  }
}
