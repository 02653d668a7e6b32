package neo.sdk;

import android.app.Activity;
import android.view.View;

import app.login.LoginManager;
import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;

/**
 * Click handler that opens the account site's forgot-password page for this game and language,
 * ignoring rapid repeat taps.
 */
public final class ForgotPasswordListener implements android.view.View.OnClickListener {
    public final Activity activity;

    public ForgotPasswordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Taps that isFastClick flags under the forgot key do nothing.
        if (!NeoUtils.isFastClick("forgot", this.activity, true)) {
            String gameId = SdkConfig.getInstance().getGameId();
            String opId = SdkConfig.getInstance().getOpId();
            String language = LanguageUtils.getLanguage(this.activity);
            // Staging selects the test host. Example: game 10, op 2, language en gives the base
            // URL followed by ?game_id=10&op_id=2&locate=forgot&lang=en, with values joined as
            // they are.
            String baseUrl = ApiUrls.isStagingEnv() ? "https://accounts-test.platform.example" : "https://accounts.platform.example";
            String locate = "forgot";
            LoginManager.getInstance().openLink(baseUrl + "/?game_id=" + gameId + "&op_id=" + opId + "&locate=" + locate + "&lang=" + language);
        }
    }
}
