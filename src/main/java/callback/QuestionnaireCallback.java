/*
 * Adds onClose as an alias: its default passes the code and message straight to onResult, so
 * implementing onResult is enough.
 */
package callback;

import neo.callback.ExitCallback;

/**
 * The game's callback for NeoManager.callQuestionnaire: onResult(code, msg) when the page closes
 * (code from the page's closewin), or 2 when the server has the questionnaire off. Before login
 * and offline nothing is called back.
 */
public interface QuestionnaireCallback extends ExitCallback {
    default void onClose(int code, String msg) {
        onResult(code, msg);
    }
}
