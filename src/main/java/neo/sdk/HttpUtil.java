/*
 * A shared HTTP layer over one OkHttp client. It sends form POSTs either blocking (postForm,
 * postFormSigned) or queued (postAsync to InitCallback, reportEvent to LogSaveCallback). Each
 * request carries a common header set and the escaped user agent, and null form values become
 * empty strings. postFormSigned passes each body to handleResponseBody, which reports non-zero
 * codes and may toast the server message. In the blocking calls a socket timeout is rethrown
 * through sneakyThrow, while most other failures come back as an empty string.
 */
package neo.sdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebSettings;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import ixdator.IxdaTor;
import neo.util.Logger;
import neo.util.ToastHelper;
import config.SdkConfig;
import neo.sdk2.ApiUrls;
import neo.sdk2.LocalizedStrings;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import app.login.LoginManager;
import app.login.UserInfo;

public final class HttpUtil {
    /**
     * Caches the sanitized user agent; an empty value means it has not been computed yet. volatile
     * lets other threads see the stored value, though two threads can still both compute it the
     * first time.
     */
    public static volatile String userAgent = "";

    /**
     * Built once in the static block and reused for every request in this class.
     */
    public static volatile OkHttpClient client;
    public static final String charset = "utf-8";

    static {
        //okhttp添加log输出实现日志打印
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new LogInterceptorLogger());
        // BODY level logs full request and response bodies through LogInterceptorLogger. The
        // Authorization header, which reportEvent fills with a bearer JWT, is redacted from those
        // logs.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.redactHeader("Authorization");
        // Application interceptors run in the order added: logging, then TimeoutInterceptor, then
        // RetryInterceptor. Connect and write give up after 5 s and read after 8 s, and host
        // lookups go through NeoDns.
        client = new OkHttpClient.Builder().dns(new NeoDns())
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new RetryInterceptor()).connectTimeout(5L, TimeUnit.SECONDS).writeTimeout(5L, TimeUnit.SECONDS).readTimeout(8L, TimeUnit.SECONDS).build();
    }

    /**
     * Returns the cached value when present. Otherwise it reads the WebView default agent, falling
     * back to the http.agent system property if that call throws, then escapes the result and
     * caches it.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(HttpUtil.userAgent)) {
            return HttpUtil.userAgent;
        }
        try {
            HttpUtil.userAgent = WebSettings.getDefaultUserAgent(IxdaTor.appContext);
        }
        catch (Exception ex) {
            HttpUtil.userAgent = System.getProperty("http.agent");
        }
        final StringBuffer sb = new StringBuffer();
        for (int length = HttpUtil.userAgent.length(), i = 0; i < length; ++i) {
            final char ch = HttpUtil.userAgent.charAt(i);
            if (ch > '\u001f' && ch < '\u007f') {
                sb.append(ch);
            }
            else {
                sb.append(String.format("\\u%04x", (int)ch));
            }
        }
        HttpUtil.userAgent = sb.toString();
        return HttpUtil.userAgent;
    }

    /**
     * Appends entries as a query string in the map's iteration order, with keys and values as they
     * are. For example, {a=1, b=2} gives "url?a=1&b=2". An empty map returns url unchanged.
     */
    public static String buildUrlWithParams(final String url, final HashMap params) {
        if (params.size() == 0) {
            return url;
        }
        final StringBuffer sb = new StringBuffer();
        sb.append(url);
        int i = 0;
        for (String key : (Set<String>) params.keySet()) {
            if (i == 0) {
                sb.append("?");
            }
            else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            ++i;
        }
        return sb.toString();
    }
    /**
     * Blocking form POST with the common headers. When offline it shows the poor-network toast and
     * returns "" without sending.
     */
    public static String postForm(final String url, final Map map) {
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            ToastHelper.show(NeoManager.getInstance().getActivityInstance(), LocalizedStrings.getInstance().getString("Neo_poor_network"));
            return "";
        }
        final FormBody.Builder builder = new FormBody.Builder();
        if (map != null) {
            for (final String key : (Set<String>) map.keySet()) {
                // A null value is sent as an empty string instead of the text "null".
                builder.add(key, (map.get(key) != null) ? ("" + map.get(key)) : "");
            }
        }
        final Request.Builder post = new Request.Builder().url(url);
        final Headers.Builder builder2 = new Headers.Builder();
        // Every value goes through addSafeHeader, so a value OkHttp refuses is sent as an empty
        // header and does not abort the request.
        addSafeHeader(builder2, "gameId", SdkConfig.getInstance().getGameId());
        addSafeHeader(builder2, "opId", SdkConfig.getInstance().getOpId());
        addSafeHeader(builder2, "deviceId", NeoUtils.getDeviceId(NeoManager.getInstance().getActivityInstance()));
        addSafeHeader(builder2, "LANG", LanguageUtils.getLanguage(NeoManager.getInstance().getActivityInstance()));
        addSafeHeader(builder2, "sdkVersion", SdkConfig.getInstance().getSdkVersion());
        addSafeHeader(builder2, "GAMEVERSION", ThirdLoginManager.getInstance().gameVersion);
        addSafeHeader(builder2, "machineModel", NeoUtils.getModel());
        addSafeHeader(builder2, "sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        addSafeHeader(builder2, "common", NeoUtils.buildCommonInfoJson());
        addSafeHeader(builder2, "sdkVersionTime", SdkConfig.getInstance().getSdkVersionTime());
        addSafeHeader(builder2, "newSDKResourceVersion", SdkConfig.getInstance().getNewSdkResourceVersion());
        addSafeHeader(builder2, "requestId", NeoUtils.getSessionId());
        // Sends the escaped cached agent from getUserAgent, which OkHttp accepts as a header value.
        final Request request = post.headers(builder2.build()).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).post(builder.build()).build();
        String responseBody;
        try {
            // execute blocks the calling thread, so this must not run on the Android main thread,
            // where network access throws.
            responseBody = HttpUtil.client.newCall(request).execute().body().string();
        }
        catch (SocketTimeoutException ex) {
            // A timeout reaches the caller unchecked, even though postForm declares no checked
            // exceptions.
            throw sneakyThrow(ex);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            // Only for the timestamp URL do other failures also propagate, wrapped in an
            // IOException; for every other URL the method returns "".
            if (request.url().toString().equals(ApiUrls.getTimestampUrl())) {
                throw sneakyThrow(new IOException(ex2));
            }
            responseBody = "";
        }
        return responseBody;
    }
    public static String request(final String url, final HashMap map) { return postForm(url, map); }
    /**
     * Like postForm, but the signKey goes into the SIGN header and the body is checked by
     * handleResponseBody. When offline it returns "" with no toast.
     */
    public static String postFormSigned(final String url, final Map postData, final String apiKey, final String signKey) {
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            return "";
        }
        // 创建 FormBody.Builder
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 添加 POST 数据到 formBuilder
        if (postData != null) {
            for (String key : (Set<String>) postData.keySet()) {
                formBuilder.add(key, (postData.get(key) != null ? ("" + postData.get(key)) : ""));
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .headers(buildHeaders(signKey))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .post(formBuilder.build())
                .build();
        String responseBody = null;
        try {
            responseBody = HttpUtil.client.newCall(request).execute().body().string();
            // 处理响应
            handleResponseBody(url, apiKey, signKey, responseBody);
        }
        catch (SocketTimeoutException e) { throw sneakyThrow(e); }
        catch (Exception e) { e.printStackTrace(); responseBody = ""; }
        return responseBody;
    }

    /**
     * Headers for signed and init requests. The fixed headers are added directly, and the
     * configuration-derived ones go through addSafeHeader. sign2 is always sent with an empty
     * value.
     */
    public static Headers buildHeaders(final String signKey) {
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("Accept-Charset", charset);
        headersBuilder.add("Content-Type", "application/x-www-form-urlencoded");
        headersBuilder.add("SIGN", signKey);
        addSafeHeader(headersBuilder, "gameId", SdkConfig.getInstance().getGameId());
        addSafeHeader(headersBuilder, "opId", SdkConfig.getInstance().getOpId());
        addSafeHeader(headersBuilder, "deviceId", NeoUtils.getDeviceId(NeoManager.getInstance().getActivityInstance()));
        addSafeHeader(headersBuilder, "LANG", LanguageUtils.getLanguage(NeoManager.getInstance().getActivityInstance()));
        addSafeHeader(headersBuilder, "sdkVersion", SdkConfig.getInstance().getSdkVersion());
        addSafeHeader(headersBuilder, "GAMEVERSION", ThirdLoginManager.getInstance().gameVersion);
        addSafeHeader(headersBuilder, "machinleModel", NeoUtils.getModel());
        addSafeHeader(headersBuilder, "sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        addSafeHeader(headersBuilder, "common", NeoUtils.buildCommonInfoJson());
        addSafeHeader(headersBuilder, "sdkVersionTime", SdkConfig.getInstance().getSdkVersionTime());
        addSafeHeader(headersBuilder, "newSDKResourceVersion", SdkConfig.getInstance().getNewSdkResourceVersion());
        addSafeHeader(headersBuilder, "requestId", NeoUtils.getSessionId());
        headersBuilder.add("sign2","");
        return headersBuilder.build();
    }

    /**
     * Reports failures and decides whether to toast the server message. The sign and key arguments
     * are passed to the reporter in that order.
     */
    public static void handleResponseBody(String url, String key, String sign, String response) {
        if (TextUtils.isEmpty(response)) {
            // An empty body is reported with an empty payload and nothing is parsed.
            ApiLogReporter.reportApiErrorNoCode(url, sign, key, "");
            return;
        }
        try {
            // If any of code, type or msg is missing or of the wrong type, a JSONException ends
            // processing silently with no report and no toast.
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            int type = jsonObject.getInt("type");
            String msg = jsonObject.getString("msg");

            // A non-zero code is reported whatever the URL, before the URL-specific toast rules
            // below.
            if (code != 0) {
                ApiLogReporter.reportApiErrorNoCode(url, sign, key, response);
            }
            if (ApiUrls.getCheckUpdateUrl().equals(url) || ApiUrls.getCheckStatusUrl().equals(url)){
                return;
            }
            else if (ApiUrls.getGiftUrl().equals(url)){
                if (type == 1 && !TextUtils.isEmpty(msg)){
                    ToastHelper.showMessage(NeoManager.getInstance().getActivityInstance(), msg);
                }

                return;
            }
            if (code != 0){
                // For other URLs, a toast needs a non-zero code, type 1, a non-empty msg and a URL
                // other than upgrade-transfer. For example, code 5, type 1, msg "x" is toasted,
                // but on the upgrade-transfer URL it is only reported.
                if (type == 1 && !TextUtils.isEmpty(msg) && !ApiUrls.getUpgradeTransferUrl().equals(url)){
                    ToastHelper.showMessage(NeoManager.getInstance().getActivityInstance(), msg);
                }
            }
        }catch (JSONException e){

        }
    }

    /**
     * Posts the init request asynchronously and hands the result to InitCallback. params must not
     * be null here. signKey becomes the SIGN header.
     */
    public static void postAsync(final String url, final HashMap params, final String signKey, final SessionData sessionData) {
        final FormBody.Builder builder = new FormBody.Builder();
        for (final String key : (Set<String>) params.keySet()) {
            builder.add(key, (params.get(key) != null) ? ("" + params.get(key)) : "");
        }
        // enqueue returns at once. OkHttp calls InitCallback on its own dispatcher thread with the
        // outcome.
        HttpUtil.client.newCall(new Request.Builder().url(url).headers(buildHeaders(signKey)).removeHeader("User-Agent").addHeader("User-Agent", getUserAgent()).post(builder.build()).build()).enqueue(new InitCallback(sessionData));
    }

    /**
     * OkHttp's add throws for a null value or illegal characters. The fallback then adds the same
     * name with an empty value, so the header is still present.
     */
    public static void addSafeHeader(final Headers.Builder builder, final String name, final String value) {
        try {
            Logger.logHeader(name, value);
            builder.add(name, value);
        }
        catch (Exception ex) {
            builder.add(name, "");
            Logger.logInfo("initHeader", "setRequestProperty " + name + " Exception", "");
        }
    }

    /**
     * Sends one analytics event with device, account and session fields as a form POST to the
     * report URL. The outcome always reaches result: 1 right away when offline or when building
     * the request throws, otherwise through LogSaveCallback.
     */
    public static void reportEvent(String eventName, int eventType, String content, String requestId, ValueCallback2 result) {
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            result.onResult(1);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The same reportTime is sent as a form field and used to build the JWT, so both carry one
        // timestamp.
        long reportTime = NeoUtils.getServerTime(false);
        params.put("opId", SdkConfig.getInstance().getOpId());
        params.put("gameId", SdkConfig.getInstance().getGameId());
        params.put("deviceId", NeoUtils.getDeviceId(NeoManager.getInstance().getActivityInstance()));
        params.put("deviceName", Build.MANUFACTURER);
        params.put("memory", String.valueOf(NeoUtils.getTotalMemoryGb()));
        params.put("networkType", SdkConfig.getInstance().getNetworkType());
        params.put("cpunum", NeoUtils.getCpuCoreCount() + "");
        params.put("machineModel", NeoUtils.getModel());
        params.put("systemVersion", Build.VERSION.RELEASE);
        params.put("reportTime", reportTime + "");
        params.put("requestId", requestId);
        params.put("sdkVersion", SdkConfig.getInstance().getSdkVersion());
        params.put("sdkResourceVersion", SdkConfig.getInstance().getSdkResourceVersion());
        params.put("newSDKResourceVersion", SdkConfig.getInstance().getNewSdkResourceVersion());
        params.put("gameVersion", ThirdLoginManager.getInstance().gameVersion);
        params.put("lang", LanguageUtils.getLanguage(NeoManager.getInstance().getActivityInstance()));
        params.put("reportUrl", ApiUrls.getReportUrl());
        params.put("ip", NeoUtils.getClientIp());
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(NeoManager.getInstance().getActivityInstance());
        if (userInfo != null) {
            // With no logged-in user the account is sent as an empty string; serverId and roleId
            // below also fall back to "".
            params.put("account", userInfo.getAccount());
        }
        else {
            params.put("account", "");
        }
        String serverId = NeoManager.getInstance().getServerId();
        params.put("serverId", TextUtils.isEmpty(serverId) ? "" : serverId);
        String roleId = NeoManager.getInstance().getRoleId();
        params.put("roleId", TextUtils.isEmpty(roleId) ? "" : roleId);
        params.put("eventName", eventName);
        params.put("eventType", eventType + "");

        JSONObject internetSpeedObject = new JSONObject();
        String internetSpeedStr;
        try {
            String netSpeed = ApiLogReporter.netSpeed;
            String result2 = "";
            String result3 = null;
            internetSpeedObject.put("NEONetSpeed", TextUtils.isEmpty(netSpeed) ? "" : netSpeed);
            internetSpeedObject.put("NEONetIpPort", "https://api.service.example:443");
            internetSpeedObject.put("NEOServerSpeed", TextUtils.isEmpty(result3) ? "" : result3);

            if (TextUtils.isEmpty(result2) || TextUtils.isEmpty(result3)) {
                internetSpeedObject.put("NEOServerIpPort", "");
            } else {
                String neoServerIpPort = result2 + ":" + result3;
                internetSpeedObject.put("NEOServerIpPort", neoServerIpPort);
            }
            internetSpeedStr = internetSpeedObject.toString();
        }catch (Exception e){
            e.printStackTrace();
            internetSpeedStr = "";
        }
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. The form encoder
        // escapes those characters in the body.
        String base64Result = Base64.encodeToString(internetSpeedStr.getBytes(), Base64.DEFAULT);
        params.put("InternetSpeed", base64Result);

        // 假设你已经有了content的字符串
        byte[] bytes = content.getBytes();
        String contentStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        params.put("content", contentStr);

        // Device flags are collected as a JSON object and sent Base64-encoded in the ext field; if
        // building it throws, an empty string is encoded.
        JSONObject extObject = new JSONObject();
        String extStr;
        try {
            extObject.put("isEmulator", EmulatorDetector.isEmulator());
            extObject.put("isOpenVPN", NeoUtils.hasVpn(IxdaTor.appContext));
            extObject.put("devicesDark", NeoUtils.isDarkMode(IxdaTor.appContext));
            extObject.put("isFoldableDevice", SdkState.isReady());
            extStr = extObject.toString();
        }catch (Exception e){
            e.printStackTrace();
            extStr = "";
        }
        String extResult = Base64.encodeToString(extStr.getBytes(), Base64.DEFAULT);
        params.put("ext", extResult);

        try {
            // 创建Headers构建器
            Headers.Builder headersBuilder = new Headers.Builder();
            // A failure in building the JWT or the request lands in the catch below and reports
            // result 1.
            headersBuilder.add("Authorization", "Bearer " + JwtUtil.generateJwt(reportTime));
            // 创建FormBody.Builder
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBuilder.add(key, (params.get(key) != null ? ("" + params.get(key)) : ""));
            }

            // 创建Request
            Request request = new Request.Builder()
                    .url(ApiUrls.getReportUrl())
                    .headers(headersBuilder.build())
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .post(formBuilder.build())
                    .build();
            client.newCall(request).enqueue(new LogSaveCallback(result));
        }catch (Exception e){
            e.printStackTrace();
            result.onResult(1);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception object is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
