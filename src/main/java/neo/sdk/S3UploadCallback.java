/*
 * OkHttp callback for a FileUploadRequest's file post. A transport failure reports onFailed to the
 * request's callback. A response is read as JSON: a code of 0 deletes the request's file and then
 * reports onSuccess, while any other code, unreadable JSON or a missing code reports onFailed with
 * the reason. Every report is skipped when the request has no callback.
 */
package neo.sdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import neo.util.Logger;

public final class S3UploadCallback implements Callback {
    public final FileUploadRequest owner;

    public S3UploadCallback(FileUploadRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Logger.log("upload s3 time failed");
        if (owner.callback != null) {
            owner.callback.onFailed("", "upload s3 time failed");
        }
        e.printStackTrace();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so the same string is both logged and parsed.
        String responseBody = response.body().string();
        Logger.log("upload s3 time :" + responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            if (code == 0) {
                owner.file.delete();
                if (owner.callback != null) {
                    owner.callback.onSuccess("");
                }
            } else {
                Logger.warn("postFileToS3 file  http error! code=" + code);
                if (owner.callback != null) {
                    owner.callback.onFailed("", "postFileToS3 file  http error! code=" + code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onFailed("", "postFileToS3 file  http error! exception:" + e.getMessage());
            }
            Logger.exception("postFileToS3 file  http error! exception:", e);
        }
    }
}
