/*
 * Builds a compact JWT string. It base64url-encodes the header JSON and the payload JSON, joins
 * them with a dot, and appends the HMAC-SHA256 of that joined text as a third dot-separated part.
 * On any exception it logs and returns an empty string, so callers get an empty token rather than
 * an error.
 */
package neo.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import config.SdkConfig;
import neo.util.Logger;

/**
 * Bearer token of the log report (HttpUtil.reportEvent): an HS256 JWT whose claims are the game,
 * the operator and the report time (iat, seconds, also sent as the reportTime field), signed with
 * the SDK's log key.
 */
public abstract class JwtUtil {
    /**
     * These flags give the unpadded, unwrapped base64url form a JWT uses; with the default flags,
     * "+", "/", "=" and line breaks would appear in the token.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static String generateJwt(long reportTime) {
        try {
            JSONObject header = new JSONObject();
            header.put("alg", "HS256");
            header.put("typ", "JWT");
            JSONObject payload = new JSONObject();
            payload.put("gameId", SdkConfig.getInstance().getGameId());
            payload.put("opId", SdkConfig.getInstance().getOpId());
            payload.put("iat", reportTime);
            String unsigned = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            // Line breaks are removed from the log key before its UTF-8 bytes become the HMAC key.
            String key = SdkConfig.getInstance().getLogKey().replaceAll("\r\n|\r|\n", "");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + encode(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Logger.error("reportEvent", "jwt Exception:", e);
            return "";
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, FLAGS);
    }
}
