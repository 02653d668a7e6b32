/*
 * Fetches one page of account records. Page and pageSize travel with device parameters,
 * AES-encrypted and posted with an RSA-encrypted IV+key string; the reply is decrypted with the
 * same key and IV. The callback then gets either the first record's recordId or the whole array,
 * depending on isRaw. Local outcomes use negative codes: -101 for an empty list, -102 for a
 * timeout and -103 for any other exception.
 */
package neo.sdk;

import android.app.Activity;
import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.util.Logger;

/**
 * 记录列表查询任务
 * 查询账号记录列表
 */
public final class RecordListTask implements Runnable {

    // 上下文
    public final Context context;
    // 页码
    public final int page;
    // 每页大小
    public final int pageSize;
    // 是否返回原始数据
    public final boolean isRaw;
    // 结果回调
    public final ResultCallback callback;

    /**
     * Arguments come in the order page, pageSize, activity, callback, isRaw; the activity is kept
     * only as a Context.
     */
    public RecordListTask(int page, int pageSize, Activity activity, ResultCallback callback, boolean isRaw) {
        this.context = activity;
        this.page = page;
        this.pageSize = pageSize;
        this.isRaw = isRaw;
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONArray array;
        int length;
        String data, key, secret, response;
        HashMap headers;

        JSONObject dataJson;
        int code;
        String msg;

        try {
            HashMap params = ParamBuilder.buildDeviceParams(context);
            params.put("page", page);
            params.put("pageSize", pageSize);

            data = NeoUtils.mapToJsonString(params);

            key = SdkConfig.getInstance().getAesKey().replaceAll("\r\n|\r|\n", "");
            secret = SdkConfig.getInstance().getAesIv().replaceAll("\r\n|\r|\n", "");

            data = NeoUtils.encryptAesBase64Oneline(data, key, secret).replaceAll("\r\n|\r|\n", "");
            // response is reused here: first the RSA public key, then the RSA-encrypted IV+key
            // string that goes as the post's last argument, not the server reply.
            response = SdkConfig.getInstance().getRsaPublicKey();
            response = NeoUtils.rsaEncrypt(secret + key, response).replaceAll("\r\n|\r|\n", "");

            headers = ParamBuilder.buildDataParams(data);
            // 发送请求获取记录列表
            data = new neo.net.HttpClient().post(
                ApiUrls.getAccountRecordListUrl(),
                headers,
                data,
                response);
            // 解析响应 JSON
            dataJson = new JSONObject(data);

            // A reply missing code or msg throws and ends as -103; on code 0 the decrypted data
            // must parse as a JSON object, or that also ends as -103.
            code = dataJson.getInt("code");
            msg = dataJson.getString("msg");

            // 请求成功
            if (code == 0) {
                // 解密响应数据
                data = NeoUtils.decryptFromBase64(dataJson.getString("data"), key, secret).replaceAll("\r\n|\r|\n", "");

                // 解析记录列表数组
                // decryptFromBase64 turns an empty list "[]" into null.
                array = (new JSONObject(data)).optJSONArray("data");
                // A null array and an empty one both give length 0 and take the -101 branch.
                length = array == null ? 0 : array.length();

                if (length < 1) {
                    // 列表为空
                    if (callback != null) {
                        callback.onResult(-101, "RecordList is null");
                    }

                } else if (!isRaw) {
                    // 非原始模式，只返回第一条的 recordId
                    int recordId = array.getJSONObject(0).getInt("recordId");
                    if (callback != null) {
                        // Example: a first element with recordId 42 is delivered as "42" with code
                        // 0; the other elements are ignored.
                        callback.onResult(code, (new StringBuilder()).append("").append(recordId).toString());
                    }

                } else {
                    // 原始模式，返回完整 JSON 数组
                    if (callback != null) {
                        callback.onResult(code, array.toString());
                    }
                }
                Logger.report("record", "record result onSuccess!", "");
                return;
            } else {
                // 请求失败
                if (callback != null) {
                    // With a null callback this branch does not return, but run simply ends, which
                    // has the same effect.
                    callback.onResult(code, msg);
                    return;
                }
            }
        } catch (SocketTimeoutException e) {
            Logger.logException("getRecord", "get account record list SocketTimeoutException:", e);

            if (callback != null) {
                callback.onResult(-102, e.getMessage());
                return;
            }

        } catch (Exception e) {
            // Unlike the timeout path, this failure is also sent to ApiLogReporter before the
            // callback gets -103 with the exception message.
            Logger.logException("getRecord", "get account record list Exception:", e);
            // 上报异常
            ApiLogReporter.reportException("userInfo", ApiUrls.getAccountRecordListUrl(), e);
            if (callback != null) callback.onResult(-103, e.getMessage());
            return;
        }
    }
}
