/*
 * Parses the balance query's JSON string response, reads its NeoCoinBalance value, and posts a
 * SetRemainTextTask through TaskRunner so the host view's remaining-balance text is updated.
 */
package app.pay;

import org.json.JSONObject;

import neo.sdk.ValueCallback2;
import neo.util.TaskRunner;

/**
 * Callback that receives balance information from the queryHttp flow.
 */
public final class BalanceCallback implements ValueCallback2 {
    public final NeoPayView host;

    public BalanceCallback(NeoPayView host) {
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast straight to String; a bad cast, unparsable JSON or a missing key
        // lands in the catch, and then nothing is posted.
        String response = (String) result;
        try {
            JSONObject outerJson = new JSONObject(response);
            long neoCoinBalance = outerJson.getLong("NeoCoinBalance");
            TaskRunner.post(new SetRemainTextTask(this, neoCoinBalance));
        } catch (Exception e) {
        }
    }
}
