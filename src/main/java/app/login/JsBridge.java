/*
 * Exposes two closewin methods to page JavaScript in a SupportActivity's WebView, and each one
 * finishes the activity. The variant taking an int first hands that value to the questionnaire
 * callback registered with NeoManager, if there is one.
 */
package app.login;

import android.webkit.JavascriptInterface;

import com.fenlevo.ixdator.module.login.SupportActivity;

import neo.sdk2.ApiUrls;
import neo.sdk3.NeoManager;
import neo.util.Logger;

public final class JsBridge {
    public final SupportActivity activity;

    public JsBridge(SupportActivity supportActivity){
        activity = supportActivity;

    }

    @JavascriptInterface
    public void closewin() {
        Logger.trace("closewin", "closewin", "");
        activity.finish();
        if(activity.webUrl.contains(ApiUrls.getQuestionnaireUrl())){

        }else if(activity.webUrl.contains(ApiUrls.getHomeUrl())){

        }
    }

    @JavascriptInterface
    public void closewin(int styles) {
        // The callback gets the page's styles value and an empty message before the activity is
        // finished.
        if (NeoManager.getInstance().getQuestionnaireCallbackInstance() != null) {
            NeoManager.getInstance().getQuestionnaireCallbackInstance().onResult(styles, "");
        }
        Logger.trace("closewin", "closewin", "");
        activity.finish();
        if(activity.webUrl.contains(ApiUrls.getQuestionnaireUrl())){

        }else if(activity.webUrl.contains(ApiUrls.getHomeUrl())){

        }
    }

}
