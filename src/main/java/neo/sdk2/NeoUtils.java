/*
 * Collects device, network and account details, wraps AES and RSA helpers, and reports analytics
 * events for the SDK, all through static methods that share static state. logAdEventFull and
 * buildLogParams build the same event map from the device getters here (CPU, memory, storage,
 * screen, GPU renderer, locale), add login and extra fields from NeoManager, and stamp it with
 * getServerTime. logAdEventFull then sends the map to AnalyticsManager when the event has a
 * configured token, and to logBaEvent otherwise. Server time, the client IP and the device id are
 * cached in static fields after their first successful lookup, so later calls skip the network or
 * preference reads. isNetworkConnected gates most network work and also records the current
 * network type in SdkConfig as a side effect.
 */
package neo.sdk2;

import review.ReviewClient;
import review.ReviewClientFactory;

import neo.sdk.ZipUtils;
import neo.sdk.LanguageUtils;
import neo.sdk.StringUtils;
import neo.sdk.AdvertisingIdHelper;
import neo.sdk.GlRendererDetector;
import neo.sdk.SdkState;
import neo.sdk.AppSignatureUtils;
import neo.sdk.LogEventTask;
import neo.sdk.SdkHelper;
import neo.sdk.Md5FileManager;
import neo.sdk.HttpUtil;
import neo.sdk.ThirdLoginManager;
import neo.sdk.ApiLogReporter;
import neo.sdk.EmulatorDetector;
import neo.sdk.PreferenceUtil;
import neo.sdk.ValueFlag;

import neo.sdk3.NeoManager;
import ad.tracker.AnalyticsManager;
import ads.RewardedAdController;
import ixdator.IxdaTor;
import app.login.LoginManager;
import app.login.UserInfo;
import config.SdkConfig;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import neo.util.Logger;
import neo.sdk.ResourceUtil;
import neo.util.TaskRunner;
import neo.util.ToastHelper;

/**
 * The class is abstract and holds only static members, so callers use it without creating an
 * instance.
 */
public abstract class NeoUtils {

    /**
     * Seconds to add to SystemClock.elapsedRealtime()/1000 to get server time.
     * getServerTimeInternal sets it on each fetch or fallback and reads it on cached calls.
     */
    private static Long timeOffset = 0L;

    /**
     * Last fetched or fallback server timestamp in seconds. A value of 0 means no lookup has
     * happened yet, which forces a request in getServerTimeInternal.
     */
    private static Long serverTimestamp = 0L;

    private static String clientIpCache = null;
    /**
     * Client IP from the last successful lookup; once it is non-empty, getClientIp returns it and
     * stops requesting. The package-private setters below let same-package code fill it and
     * clientIpType.
     */
    private static String clientIp = null;
    private static int clientIpType;
    private static long lastTime = 0l;
    private static boolean enabled = false;

    private static Timer timer = null;
    static String cachedValue = "";
    private static String savedValue = "";

    public static long getAvailableStorageGb() {

        // Initialize the (required) filesystem statistics object.
        // dataDirectory  /data/
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        // Initialize variables for our storage math.
        long blockSize = stat.getBlockSize();
        // getBlockSize and getAvailableBlocks return int, so each is widened to long by assignment
        // before the product is taken.
        long availableBlocks = stat.getAvailableBlocks();

        // Math out the available storage. (Blocks * blocksize)
        availableBlocks = (availableBlocks * blockSize) / (1000000000l);

        // The division gives decimal gigabytes and truncates: 2,000,000 free blocks of 4096 bytes
        // are 8,192,000,000 bytes, reported as 8.
        return availableBlocks;
    }

    /**
     * Looks the color up by resource name under the color type through ResourceUtil, then resolves
     * that id to an ARGB int.
     */
    public static int getColorByName(Context context, String name) {
        ResourceUtil ru = ResourceUtil.getInstance(context);
        int colorId = ru.getResourceId(name, "color");
        return ContextCompat.getColor(context, colorId);
    }


    /**
     * Builds the device and SDK summary JSON. A failure while gathering any field discards the
     * whole object and returns an empty string instead of partial JSON.
     */
    public static String buildCommonInfoJson() {
        JSONObject commonObject = null;
        try {
            commonObject = new JSONObject();
            commonObject.put("v", SdkConfig.getInstance().getVersion());
            commonObject.put("sdkVersionTime", SdkConfig.getInstance().getSdkVersionTime());
            commonObject.put("newSDKResourceVersion", SdkConfig.getInstance().getResourceVersion());
            commonObject.put("deviceName", getBluetoothName());
            commonObject.put("systemVersion", Build.VERSION.RELEASE);
            commonObject.put("machineModel", getModel());
            commonObject.put("manufacturer", Build.MANUFACTURER);
            commonObject.put("systemCountry", getCountry2());
            commonObject.put("timeZoneID", SdkHelper.getTimeZoneId());
            commonObject.put("neo", "FENLEVO");
            commonObject.put("isEmulator", EmulatorDetector.isEmulator());
            // The signature, VPN and dark-mode fields read IxdaTor.appContext rather than a passed
            // context. If it is not set, these calls fail and the method returns the empty string.
            commonObject.put("signM", AppSignatureUtils.getSignatureInfo(IxdaTor.appContext));
            commonObject.put("isOpenVPN", hasVpn(IxdaTor.appContext));
            commonObject.put("devicesDark", isDarkMode(IxdaTor.appContext));
            commonObject.put("isFoldableDevice", SdkState.isReady());
            return commonObject.toString();
        } catch (Exception e) {
            Logger.error("getCommon", "getCommon Exception:", e);
        }
        return "";
    }

    public static String getCpuInfo() {

        // Returns Build.HARDWARE plus the value part of the first line of this file. The line is
        // split once on a colon followed by whitespace, so "Processor\t: ARMv8 rev 4" yields
        // "ARMv8 rev 4", and the limit of 2 keeps any later colons in the value. If the file
        // cannot be opened or read, the value part is 0.
        String path = "/proc/cpuinfo";
        String firstLine = "";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr);
            firstLine = reader.readLine();
            reader.close();
            String[] parts = firstLine.split(":\\s+", 2);
            return android.os.Build.HARDWARE + " " + parts[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return android.os.Build.HARDWARE + " " + 0;
    }


    /**
     * Counts the entries of /sys/devices/system/cpu/ that CpuFileFilter accepts. If listing
     * throws, for example when listFiles returns null and .length then fails, the count becomes 1.
     * A readable directory with no matching entries gives 0.
     */
    public static int getCpuCoreCount() {
        int cpuCore = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFileFilter());
            cpuCore = files.length;
        } catch (Exception e) {
            e.printStackTrace();
            cpuCore = 1;
        }
        return cpuCore;
    }

    /**
     * The file holds cpu0's highest frequency in kHz, so dividing by 1000 gives MHz: 2841600
     * becomes 2841. If the file cannot be read, result stays 0 and 0 is returned. The event
     * builders store this MHz value under the key cpu_ghz.
     */
    public static int getCpuMaxFreqMhz() {
        int result = 0;
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = Integer.parseInt(text);
            br.close();
        } catch (IOException e) {

        }
        return result / 1000;
    }


    /**
     * Cached device id. Both "0" and the nullDeviceId value count as unresolved, so getDeviceId
     * keeps trying to fill the id until it holds something else.
     */
    private static String deviceId = "0";
    private static String nullDeviceId = "00000000-0000-0000-0000-000000000000";

    /**
     * Generated once when the class loads and shared by every caller for the life of the process;
     * getSessionId returns it.
     */
    public static String sessionId = UUID.randomUUID().toString();

    // Get the device id: the cached one, the stored guest id, the advertising id or a random UUID
    public static String getDeviceId(Context context) {
        // Once deviceId holds a usable value, every later call returns it without touching
        // preferences. The stored guest id is preferred over the advertising id, so the id stays
        // the same across process restarts. A newly chosen id is written back under the
        // login_guest key.
        try {

            if (deviceId.equals("0") || deviceId.equals(nullDeviceId) || TextUtils.isEmpty(deviceId)) {
                try {
                    if (!TextUtils.isEmpty(PreferenceUtil.readPreference(context, "login_guest", "login_guest"))) {
                        deviceId = PreferenceUtil.readPreference(context, "login_guest", "login_guest");
                        return deviceId;
                    }
                } catch (Exception ea) {
                    Logger.error("getDEVICE_ID", "Exception", ea);
                }
                // The advertising info's label becomes the id; its enabled flag is only logged.
                ValueFlag gaid = AdvertisingIdHelper.getAdvertisingInfo(context);
                deviceId = gaid.label;

                // An empty advertising id, or one equal to nullDeviceId, is replaced by a random
                // UUID, which is then saved like any other chosen id.
                if (deviceId.equals(nullDeviceId) || TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }
                Logger.info("getDEVICE_ID", "AdvertisingIdClient advertisingId:" + deviceId, "");
                PreferenceUtil.savePreference(context, "login_guest", "login_guest", deviceId);
                Logger.info("getDEVICE_ID", "optOutEnabled:" + gaid.enabled, "");
            }
        } catch (Throwable e) {
            Logger.error("getDEVICE_ID", "get ad id error,use custom guest \uff01", e);
            // Throwable is caught, so errors as well as exceptions from the lookups above end up
            // here. When this path is reached with a null context, deviceId is returned as it
            // stands.
            if (context != null) {
                if (!TextUtils.isEmpty(PreferenceUtil.readPreference(context, "login_guest", "login_guest"))) {
                    deviceId = PreferenceUtil.readPreference(context, "login_guest", "login_guest");
                } else {
                    deviceId = UUID.randomUUID().toString();
                    PreferenceUtil.savePreference(context, "login_guest", "login_guest", deviceId);
                }
                Logger.info("getDEVICE_ID", "randomUUID advertisingId:", deviceId);
            }
        }
        return deviceId;
    }


    /**
     * Gives the same result as encryptAesBase64Single, which is single-line Base64 of the AES
     * ciphertext; encrypt below is a further alias.
     */
    public static String encryptAesBase64Oneline(String content, String password, String iv) {
        return encryptAesBase64Single(content, password, iv);
    }
    public static String encrypt(String content, String password, String iv) { return encryptAesBase64Oneline(content, password, iv); }


    /**
     * Device brand
     */
    public static String getBrand() {
        return android.os.Build.BRAND;

    }

    /**
     * Machine Model
     */
    public static String getModel() {
        return android.os.Build.MODEL;

    }

    /**
     * Produces {"code":...,"errormsg":...}, and buildError is an alias. A null errormsg leaves
     * that key out, because JSONObject.put with a null value removes the mapping.
     */
    public static String buildErrorJson(int code, String errormsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("errormsg", errormsg);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return json.toString();
    }
    public static String buildError(int code, String errormsg) { return buildErrorJson(code, errormsg); }


    /**
     * Reads the file in the platform default charset and joins lines without separators, so "a\nb"
     * comes back as "ab". Any error returns an empty string, because result is assigned only after
     * the whole read.
     */
    public static String readFileToString(File file) {
        String result = "";
        try {
            BufferedReader bufferedReader;
            InputStream inputStream = new FileInputStream(file);

            StringBuilder sb = new StringBuilder();
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            result = sb.toString();
        } catch (Exception e) {
            Logger.error("getFileString", "getFileString Exception:", e);
        }
        return result;
    }

    /**
     * Screen height (pixels)
     */
    public static int getScreenHeight(Activity activity) {
        // getRealMetrics measures the full display, including system bars, not just the app
        // window. The method returns 0 when no WindowManager is available.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            android.view.Display display = wm.getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }


    //Get clientIp
    public static String getClientIp() {
        // Returns the cached IP when there is one, and an empty string otherwise, including when
        // there is no network. A lookup started here does not feed this call's result. On the main
        // thread the request runs in ClientIpTask on TaskRunner. On a worker thread the response
        // fills clientIp, but the method still returns an empty string, so callers only see the IP
        // on a later call.
        if (!isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            return "";
        }
        if (!TextUtils.isEmpty(clientIp)) {
            return clientIp;
        }
        // Network requests cannot run on Android's main thread, so there the lookup is handed to a
        // background task.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.execute(new ClientIpTask());
        } else {
            try {
                HashMap map = new HashMap<>();
                map.put("client_ip", "1");

                String ipUrlRsp = HttpUtil.request(ApiUrls.getClientIpUrl(), map);
                Logger.log("getClientIp  Str:" + ipUrlRsp);
                // The response wraps its payload as a JSON string under "data". That inner object
                // carries client_ip and a numeric type.
                JSONObject jsonObject = new JSONObject(ipUrlRsp);
                String data = jsonObject.getString("data");
                JSONObject data1 = new JSONObject(data);
                clientIp = data1.getString("client_ip");
                clientIpType = data1.getInt("type");
                // The server list is loaded after the IP lookup whether the lookup succeeded or
                // failed, but only while the list is still empty.
                if (SdkConfig.getInstance().serverList.isEmpty()) {
                    SdkConfig.getInstance().loadServerList();
                }
            } catch (Exception e) {
                Logger.error("getIP", "getClientIp Exception:", e);
                e.printStackTrace();
                if (SdkConfig.getInstance().serverList.isEmpty()) {
                    SdkConfig.getInstance().loadServerList();
                }
                ApiLogReporter.reportException("server", ApiUrls.getClientIpUrl(), e);
            }
        }
        return "";
    }


    /**
     * Copies each entry into a JSONObject and logs it. Keys are cast to String, so the first
     * non-String key throws; the exception is caught and the entries copied so far are still
     * returned. toJsonString is an alias.
     */
    public static String mapToJsonString(Map map) {

        JSONObject jsonObject = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : (Set<Map.Entry>) map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
                Logger.log("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
    public static String toJsonString(Map map) { return mapToJsonString(map); }

    /**
     * Every value is read with getString, which turns numbers, booleans and nested objects into
     * their string forms. A failure stops the loop and returns the entries copied so far.
     */
    public static Map jsonToMap(JSONObject json) {//Converts json to map
        HashMap map = new HashMap();
        try {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return map;
    }

    /**
     * Obtain Android version information
     */
    public static String getOsVersion() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Wraps data and sign as {"DATA":...,"SIGN":...}; buildExtra and buildInfo are aliases with
     * the same output.
     */
    public static String buildSignedJson(String data, String sign) {
        JSONObject json = new JSONObject();
        try {
            json.put("DATA", data);
            json.put("SIGN", sign);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return json.toString();
    }
    public static String buildExtra(String data, String sign) { return buildSignedJson(data, sign); }
    public static String buildInfo(String data, String sign) { return buildSignedJson(data, sign); }

    /**
     * Decodes the Base64 public key as an X.509 SubjectPublicKeyInfo, encrypts the UTF-8 bytes
     * with RSA and PKCS#1 v1.5 padding, and returns single-line Base64. The padding takes 11
     * bytes, so a 2048-bit key accepts at most 256 - 11 = 245 input bytes; longer data throws
     * IllegalBlockSizeException. sign below returns this same encryption.
     */
    public static String rsaEncrypt(String data, String publickey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(publickey, Base64.NO_WRAP);
        // ASN.1 X.509 key format
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        // RSA encrypt
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }
    public static String sign(String data, String publickey) throws Exception { return rsaEncrypt(data, publickey); }

    /**
     * Reads total RAM from ActivityManager through NeoManager's current activity, so that activity
     * must be set. Bytes are divided by 10^9 and rounded half up to two places: 3,876,000,000
     * bytes give 3.876, reported as 3.88.
     */
    public static double getTotalMemoryGb() {
        ActivityManager am = (ActivityManager) NeoManager.getInstance().getActivityInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        double totalBytes = mi.totalMem;
        double ramInfo = totalBytes / 1000000000;
        BigDecimal big = new BigDecimal(ramInfo);
        ramInfo = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return ramInfo;
    }


    /**
     * Get the current app's sessionId
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Measures the external storage volume, unlike getAvailableStorageGb, which reads the data
     * directory. The block size is cast to long before multiplying, so the byte count does not
     * overflow int. The result is truncated decimal gigabytes, and any exception returns 0.
     */
    public static long getTotalStorageGb() {
        long totalGb = 0;
        try {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            totalGb = (long) sf.getBlockSize() * sf.getBlockCount() / (1000000000);
            return totalGb;
        } catch (Exception e) {

            Logger.error("getRom", "getRom Exception", e);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Country code of the first locale in the default locale list. It is an empty string when that
     * locale has no country.
     */
    public static String getCountry2() {
        return LocaleList.getDefault().get(0).getCountry();
    }

    /**
     * A true argument forces a fresh request; false reuses the cached offset once a timestamp
     * exists. Failures here never return 0, because reportError is false and errors fall back to
     * the device clock.
     */
    public static long getServerTime(boolean cacheResult) {
        return getServerTimeInternal(cacheResult, false);
    }

    /**
     * Results are Unix seconds. Without a network, or when the timestamp URL contains the text
     * null, the device clock is returned and the cache is not touched.
     */
    public static long getServerTimeInternal(boolean getTimeUrl, boolean reportError) {
        if (!isNetworkConnected(NeoManager.getInstance().getActivityInstance()))
            return System.currentTimeMillis() / 1000;

        // Boot-relative seconds, which do not jump when the user changes the wall clock; the
        // cached offset is applied to this value.
        long systime = SystemClock.elapsedRealtime() / 1000;
        try {
            String getTimestampUrl = ApiUrls.getTimestampUrl();

            if (getTimestampUrl.contains("null")) {
                Logger.log("getTimes getTimeUrl has null !!!");
                return System.currentTimeMillis() / 1000;
            }
            // A request is made when forced or when no timestamp is cached yet. Example: the
            // server answers 5000 while systime is 200, so timeOffset becomes 4800. A cached call
            // 60 seconds later has systime 260 and returns 5060.
            if (getTimeUrl || serverTimestamp == 0) {
                Logger.info("getTimes", "getTimes old timestamp:" + timeOffset, "");
                HashMap map = new HashMap<>();
                map.put("timestamp", "1");
                String str = HttpUtil.request(ApiUrls.getTimestampUrl(), map);

                Logger.info("getTimes", "getTimes timestampStr:" + str, "");
                // The response body must be a bare integer. Anything else throws
                // NumberFormatException and takes the fallback below.
                serverTimestamp = Long.valueOf(str);
                timeOffset = serverTimestamp - systime;
                Logger.info("getTimes", "getTimes timestamp:" + serverTimestamp + " , startTime:" + timeOffset, "");
            } else {
                return timeOffset + systime;
            }
            return serverTimestamp;
        } catch (Exception e) {
            Logger.error("getTimes", "not Exception getTimestamp: , to get currentTimeMillis"
                    + ApiUrls.getTimestampUrl(), e);
            // With reportError set, a failed lookup returns 0 and leaves the cache unchanged.
            // Otherwise the device clock becomes the new base and a new offset is computed from
            // it.
            if (reportError) {
                return 0l;
            }
            serverTimestamp = System.currentTimeMillis() / 1000;
            timeOffset = serverTimestamp - systime;
            Logger.info("getTimes", "getTimes timestamp over:" + serverTimestamp + " , startTime:" + timeOffset, "");

        }

        return serverTimestamp;

    }

    /**
     * Any failure returns an empty string, including a device with no default Bluetooth adapter or
     * a refused permission.
     */
    public static String getBluetoothName() {
        try {
            return BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception ea) {
            return "";
        }
    }

    /**
     * Screen width（pixel）
     */
    public static int getScreenWidth(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark; NO and
     * UNDEFINED both give false.
     */
    public static boolean isDarkMode(Context context) {
        Configuration newConfig;
        Resources res = context.getResources();
        newConfig = res.getConfiguration();
        int flag = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        boolean devicesDark = flag == Configuration.UI_MODE_NIGHT_YES;
        return devicesDark;
    }

    /**
     * Package-private, so only code in neo.sdk2 can set the IP type; setClientIp below follows the
     * same rule.
     */
    static void setClientIpType(int clientIpType) {
        NeoUtils.clientIpType = clientIpType;
    }

    /**
     * The whole string must match Patterns.EMAIL_ADDRESS, not just a part of it.
     */
    public static boolean isEmailValid(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static void setClientIp(String ip) {
        NeoUtils.clientIp = ip;
    }

    /**
     * Returns true when the device reports the HPE_EXPERIENCE system feature, and false on any
     * error. isNetworkConnected treats such devices as online without checking further.
     */
    public static boolean isGooglePlay(Context context) {
        try {
            Logger.info("isGooglePC", "isGooglePC?", "");
            boolean result = context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does the same conversion as jsonToMap but parses the string first. It returns null, not a
     * partial map, when parsing or reading any key fails.
     */
    public static Map jsonStringToMap(String jsonString) {
        try {
            HashMap map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jsonObject.getString(key));
            }
            return map;
        } catch (Exception e) {
            Logger.error("StringToMap", "StringToMap Exception:", e);
        }
        return null;
    }

    /**
     * Judging whether the mobile phone has Internet access
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context returns false. When isGooglePlay is true, the method returns true at once
        // and leaves the network type in SdkConfig as it was.
        if (context != null) {
            if (isGooglePlay(context)) {
                return true;
            }

            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network's type is mapped to SdkConfig codes: 1 mobile, 2 wifi, 3 VPN,
                // 4 other. With no active network, getActiveNetworkInfo returns null, and the
                // resulting exception records type 0, "none", and returns false.
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    SdkConfig.getInstance().setNetworkType(2);
                    SdkConfig.getInstance().setNetworkName("wifi");
                } else if (ni.getType() == ConnectivityManager.TYPE_VPN) {
                    SdkConfig.getInstance().setNetworkType(3);
                    SdkConfig.getInstance().setNetworkName("VPN");
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    SdkConfig.getInstance().setNetworkType(1);
                    SdkConfig.getInstance().setNetworkName("mobile");
                } else {
                    SdkConfig.getInstance().setNetworkType(4);
                    SdkConfig.getInstance().setNetworkName("other");
                }
                return ni.isAvailable();
            } catch (Exception e) {
                SdkConfig.getInstance().setNetworkType(0);
                SdkConfig.getInstance().setNetworkName("none");
                Logger.error("isNetworkConnected", "isNetworkConnected Exception:", e);
            }
        }
        return false;
    }

    /**
     * Sends the event map on a background LogEventTask, and only when the network check passes.
     * Any exception is swallowed.
     */
    public static void logBaEvent(final Map m) {

        Logger.debug("baLogEvent :");
        try {
            String userAgent = HttpUtil.userAgent;
            if (isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
                TaskRunner.execute(new LogEventTask(m));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns true whatever the name; isFeatureEnabled delegates here.
     */
    public static boolean isAllowed(String name) {
        return true;
    }
    public static boolean isFeatureEnabled(String name) { return isAllowed(name); }

    public static String unscrambleBase64(String base64String) { return unscrambleBase64String(base64String); }

    /**
     * Removes three characters, highest index first, so that the earlier positions stay valid. For
     * a 43-character input, lengthResult is (43 - 3) / 2 = 20 and 20 % 4 = 0, so original indices
     * 28, 8 and 0 are removed, leaving 40 characters. For length 47, lengthResult is 22 with
     * remainder 2, giving indices 32, 8 and 0.
     */
    public static String unscrambleBase64String(String base64String) {
        String str = base64String;
        try {
            if (!TextUtils.isEmpty(str)) {
                StringBuilder stringBuilder = new StringBuilder(base64String);
                // Inputs too short for the second index make replace throw. For 20 characters,
                // lengthResult is 8, so the second index 8 - 12 is negative. The exception is
                // caught and an empty string is returned, as for an empty input.
                int lengthResult = ((str.length() - 3) / 2);
                int lengthResult4 = lengthResult % 4;
                stringBuilder.replace((lengthResult + 8) + lengthResult4, (lengthResult + 8) + lengthResult4 + 1, "");
                stringBuilder.replace((lengthResult - 12) - lengthResult4, (lengthResult - 12) - lengthResult4 + 1, "");
                stringBuilder.replace(0, 1, "");
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            Logger.error("base64solu", "base64solu Exception:", e);
        }

        return "";
    }


    /**
     * Shortcut for logAdEventFull with no ping, no gift code and no params. With no params, the
     * analytics settings mark firebase and facebook as false.
     */
    public static void logAdEvent(final Activity context, final String eventName, final String level, final int result) {
        Logger.trace("baLogEvent", "##### NeoUtils baLogEvent", "");
        logAdEventFull(context, eventName, level, result, new String[]{""}, "", null);

    }

    /**
     * Does nothing; trackEvent and recordStep below call it, so they do nothing either.
     */
    public static void noopLog(String eventName, int code) {
    }
    public static void trackEvent(String eventName, int code) { noopLog(eventName, code); }
    public static void recordStep(String eventName, int code) { noopLog(eventName, code); }


    /**
     * Like logAdEvent, but it forwards params. Passing any params turns on the firebase and
     * facebook flags in logAdEventFull.
     */
    public static void logAdEventWithParams(final Activity context, final String eventName, final String level, final int result, final Map params) {
        Logger.trace("baLogEvent", "##### NeoUtils baLogEvent params", "");
        logAdEventFull(context, eventName, level, result, new String[]{""}, "", params);

    }

    /**
     * Keys are turned into strings by concatenation, so non-String keys are accepted and a null
     * key becomes the text "null".
     */
    public static JSONObject mapToJson(Map map) {
        JSONObject json = new JSONObject();
        try {
            Iterator<Object> iterator = map.keySet().iterator();
            Object key;
            while (iterator.hasNext()) {
                key = iterator.next();
                json.put(key + "", map.get(key));
            }
        } catch (Exception e) {
            Logger.error("mapToJSON", "mapToJSON Exception:", e);
        }
        return json;
    }

    /**
     * Hands the click event to a LogOnClickTask on TaskRunner and returns at once. Unlike
     * logAdEventFull, it does no network check of its own.
     */
    public static void logOnClick(String eventName, int result, String level, boolean isLog) {
        Logger.info("logOnClick", "logOnClick" + eventName, "");
        TaskRunner.execute(new LogOnClickTask(eventName, result, level, isLog));

    }

    /**
     * 事件上报
     *
     * @param eventName 如果是dc_activation_cache_log，eventName就用dc_activation_log上传，如果不是直接使用eventName上传
     */
    public static void logAdEventFull(final Activity context, final String eventName, final String level, final int result, final String[] ping, final String gift, final Map params) {
        // Nothing is recorded when the network check fails. Keys are filled in a fixed order, and
        // later puts overwrite earlier ones. Caller params can replace base fields such as game_id
        // or device_model. They are in turn replaced by the login fields, NeoManager's extra map,
        // and the hardware and version fields added afterwards.
        if (isNetworkConnected(NeoManager.getInstance().getActivityInstance())) {
            String message = "adEvent:" + eventName;
            Logger.trace("baLogEvent", message, "");
            HashMap m = new HashMap<>();
            // The pattern starts with a space, which trim() removes later, and the date is
            // rendered in GMT+8 whatever the device zone is. Server seconds are multiplied by 1000
            // because Date expects milliseconds.
            DateFormat df = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss", Locale.US);
            long eventTime = getServerTime(false);

            TimeZone tz = TimeZone.getTimeZone("GMT+8");
            df.setTimeZone(tz);
            String eventDate = df.format(new Date(eventTime * 1000));
            m.put("game_id",
                    SdkConfig.getInstance().getGameId());

            if (!TextUtils.isEmpty(ThirdLoginManager.getInstance().gameVersion))
                m.put("gameVersion", ThirdLoginManager.getInstance().gameVersion);

            m.put("event_date", eventDate.trim());
            m.put("event_time", eventTime);

            m.put("platform", "android");

            m.put("channel",
                    SdkConfig.getInstance().getChannel());
            m.put("device_id", getDeviceId(context));
            m.put("device_model", getModel());
            m.put("device_os_version", getOsVersion());
            m.put("device_brand", getBrand());

            try {
                if (params != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                        Logger.info("baLogEvent", "adEvent game key :" + entry.getKey() + ", game value:" + entry.getValue(), "");
                        m.put((String) entry.getKey(), entry.getValue());
                    }
                }
                // Login fields are added only when a user is signed in. A failure here skips them
                // but still sends the event.
                UserInfo user = LoginManager.getInstance().getUserInfo(NeoManager.getInstance().getActivityInstance());
                if (user != null) {
                    String token = user.getAccessToken();
                    String account = user.getAccount();
                    String server = NeoManager.getInstance().getServerId();
                    String roleId = NeoManager.getInstance().getRoleId();
                    m.put("token", token);
                    m.put("account", account);
                    m.put("server", server);
                    m.put("role_id", roleId);
                    Logger.verbose("baLogEvent", "event,account,server,role:", (eventName + "," + account + "," + server + "," + roleId));
                }
            } catch (Exception e) {
                Logger.error("baLogEvent", "logOnClick account server role_id Exception:", e);
            }

            try {
                if (NeoManager.getInstance().getExtraMap() != null) {
                    for (Map.Entry<String, Object> entry : NeoManager.getInstance().getExtraMap().entrySet()) {
                        Logger.info("baLogEvent", "adEvent EventData key :" + entry.getKey() + ", EventData value:" + entry.getValue(), "");
                        m.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                Logger.error("baLogEvent", "logOnClick map_id Exception:", e);

            }

            m.put("network", SdkConfig.getInstance().getNetworkName());
            m.put("cpu_num", getCpuCoreCount());
            m.put("cpu_hardware", getCpuInfo());
            m.put("cpu_ghz", getCpuMaxFreqMhz());
            m.put("cpu_abi", Build.CPU_ABI);
            m.put("screen_h", getScreenHeight(context));
            m.put("memory", getTotalMemoryGb());
            String gpuParams = "";
            // The renderer detector is created on first use and kept in its static instance field
            // for later events.
            if (GlRendererDetector.instance == null) {
                GlRendererDetector.instance = new GlRendererDetector();
            }
            gpuParams += GlRendererDetector.instance.getRenderer();
            m.put("gpu", gpuParams);
            m.put("storage_total", getTotalStorageGb());
            m.put("storage_remain", getAvailableStorageGb());
            m.put("network_details", "");

            m.put("g_distinct_id", RewardedAdController.adjustId);

            m.put("screen_w", getScreenWidth(context));

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(NeoManager.getInstance().getActivityInstance().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                if (!TextUtils.isEmpty(versionName)) {
                    m.put("client_version", versionName);
                }

                String language = LanguageUtils.getLanguage(context);
                if (!TextUtils.isEmpty(language)) {
                    m.put("language", language);
                }
                String language_device = LanguageUtils.getSystemLanguage();
                if (!TextUtils.isEmpty(language_device)) {
                    m.put("language_device", language_device);
                }
            } catch (Exception e) {
                Logger.error("baLogEvent", " logOnClick client_version Exception:", e);
            }

            // Ping data is added only when the array has at least two elements: ping[0] as ping,
            // ping[1] as duration, and type fixed at -1. The shortcuts above pass a one-element
            // array, so these keys are left out.
            if (ping.length > 1) {
                m.put("ping", ping[0]);
                m.put("type", -1);
                m.put("duration", ping[1]);
            }
            if (!TextUtils.isEmpty(gift)) {
                m.put("gift_code", gift);
            }

            m.put("neo_reserved_trigger", level);
            m.put("result", result);
            // The whole map is serialized into one JSON string and sent under the "data" key.
            String enmdata = NeoUtils.mapToJson(m).toString();
            HashMap configMap = new HashMap<>();
            configMap.put("data", enmdata);
            try {
                String eventToken = "";
                // Example: if the event config maps dc_activation_log to a token, a
                // dc_activation_cache_log event goes out with that token under the
                // dc_activation_log key. Every other event uses its own name as the key.
                if ("dc_activation_cache_log".equals(eventName)) {
                    if (SdkConfig.getInstance().getEventConfig().has("dc_activation_log")) {
                        eventToken = SdkConfig.getInstance().getEventConfig().getString("dc_activation_log");
                    }
                } else {
                    if (SdkConfig.getInstance().getEventConfig().has(eventName)) {
                        eventToken = SdkConfig.getInstance().getEventConfig().getString(eventName);
                    }
                }

                // A configured token sends the event to AnalyticsManager, with adjust always on.
                // Without a token, the event falls back to logBaEvent with event_name added to the
                // map.
                if (!TextUtils.isEmpty(eventToken)) {
                    if ("dc_activation_cache_log".equals(eventName)) {
                        configMap.put("dc_activation_log", eventToken);
                    } else {
                        configMap.put(eventName, eventToken);
                    }
                    Map<String, Object> setting = new HashMap<>();
                    if (params != null) {
                        setting.put("firebase", "true");
                        setting.put("facebook", "true");
                    } else {
                        setting.put("firebase", "false");
                        setting.put("facebook", "false");
                    }
                    setting.put("adjust", "true");
                    //设置是否使用 firebase facebook
                    AnalyticsManager.getInstance().trackAdEvent(context, setting, eventName, configMap);
                } else {
                    Logger.debug("baLogEvent eventName:" + eventName + " , token is null!");
                    m.put("event_name", eventName);
                    logBaEvent(m);
                }
            } catch (JSONException e) {
                Logger.error("baLogEvent", "eventName:" + eventName + " , token is null! Exception:", e);
            }

        }
    }

    /**
     * Logs through logOnClick with an empty level, then to the local logger. Exceptions from
     * either are printed and swallowed.
     */
    public static void logEventSafe(final String eventName, final int errorCode, final String error) {
        try {
            logOnClick(eventName, errorCode, "", false);
            Logger.event(eventName, String.valueOf(errorCode), error);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks for the file under NeoManager.sdkDirectory plus "fenlevo/". The path is built by
     * string concatenation, so sdkDirectory must end with a separator for the parts to join.
     */
    public static boolean isFileExists(String fileName) {
        String path = NeoManager.sdkDirectory + "fenlevo/";
        File file = new File(path, fileName);
        if (file.exists()) {
            Logger.info("checkFile", "file exists", "");
            return true;
        }
        return false;
    }

    //Prevent fast click
    private static volatile long lastClickTime = 0;
    /**
     * Name of the last action that passed the shared check. The next name is compared with it
     * using endsWith.
     */
    private static String lastClickKey = "";
    /**
     * Names in this set are throttled on their own 1500 ms timer in lastClickTimes, not in the
     * shared 1000 ms window.
     */
    private static HashSet throttledActions = new HashSet() {
        {
            add("levelUp");
        }
    };
    private static ConcurrentHashMap lastClickTimes = new ConcurrentHashMap<>();
    //checking if the clicks are too frequently.
    public static synchronized boolean isFastClick(String methodName, Activity activity, boolean printLog) {
        // Returns true when the call should be ignored. The method is synchronized on the class,
        // so concurrent callers see one consistent time and key. A throttled name is checked only
        // against its own last accepted time, and a blocked attempt does not restart the wait:
        // levelUp at 0 ms passes, at 1000 ms is blocked, and at 1600 ms passes because 1600
        // exceeds 1500.
        long currentTimestamp = System.currentTimeMillis();
        Logger.info("onCheck", " onCheck::" + methodName, "");
        if (throttledActions.contains(methodName)) {
            if (!lastClickTimes.containsKey(methodName)) {
                currentTimestamp = System.currentTimeMillis();
                lastClickTimes.put(methodName, currentTimestamp);
                return false;
            }
            Long lastAccess = (Long) lastClickTimes.get(methodName);
            if (lastAccess != null && currentTimestamp - lastAccess > 1500) {
                currentTimestamp = System.currentTimeMillis();
                lastClickTimes.put(methodName, currentTimestamp);
                return false;
            } else {
                lastAccess = System.currentTimeMillis();
                Logger.info("onCheck", " onCheck: Do not click more than 1 seconds!:" + lastClickKey, "");
                return true;
            }
        }
        // The very first call only records the time and the name. After that, a call passes when
        // more than 1000 ms have gone since the last accepted call; a gap of exactly 1000 ms is
        // still blocked.
        if (lastClickTime == 0) {
            lastClickTime = currentTimestamp;
            lastClickKey = methodName;
            return false;
        }
        if (lastClickTime != 0 && (currentTimestamp - lastClickTime) > 1000) {

            lastClickTime = currentTimestamp;
            lastClickKey = methodName;
            return false;
        } else if (lastClickKey.endsWith(methodName) == false) {

            // A different name passes immediately and resets the time and the key. Matching uses
            // endsWith, so "googleLogin" followed by "Login" counts as the same action. Example:
            // "login" at 0 ms passes, "login" at 600 ms is blocked, "pay" at 700 ms passes, and
            // "pay" at 1200 ms is blocked because only 500 ms have passed since 700 and the key is
            // now "pay".
            lastClickTime = currentTimestamp;
            lastClickKey = methodName;
            return false;
        } else {
            Logger.info("onCheck", " onCheck: Do not click more than 1 seconds!:" + lastClickKey, "");
            return true;
        }

    }


    //check if it is Google environment，return true，else return false

    /**
     * 检查是否是Google环境
     *
     * @param context
     * @return 是GooglePlay返回true，否则返回false
     */
    public static boolean isGoogleAvailable(Activity context) {

        // Any Throwable from the availability check, not just exceptions, counts as no Google
        // environment. Only ConnectionResult.SUCCESS returns true.
        int result = 0;
        try {
            result = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context);
        } catch (Throwable e) {
            Logger.error("checkGoogle", "Google environment check error：", e);
            return false;
        }
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        Logger.info("checkGoogle", "There is a Google environment, you can log in", "");
        return true;
    }

    /**
     * Opens the web store page for the package in whatever app handles it. If no activity resolves
     * the intent, the localized Neo_no_market toast is shown instead.
     */
    private static void openMarketFallback(Activity context, String packageName) {
        String marketUrl = StringUtils.concat("market://details?id=", packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(marketUrl));
        try {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastHelper.show(context, LocalizedStrings.getInstance().getString("Neo_no_market"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    // Check if the password has the same character four times in a row
    public static boolean hasRepeatedChars(String password) {
        // find() looks anywhere in the string for a character followed by three copies of itself:
        // "aaaa" and "x1111y" match, while "aaab" and "abababab" do not.
        Logger.info("checkPasswordditto", "checkPasswordditto", "");
        String REPEAT_PATTERN = "(.)\\1{3}";
        Pattern pattern = Pattern.compile(REPEAT_PATTERN);
        Matcher matcher = pattern.matcher(password);
        boolean matches = matcher.find();

        if (matches == true) {
            Logger.info("checkPasswordditto", "checkPasswordditto matches false", "");
            return true;
        }
        return false;

    }


    /**
     * The length of the password is less than 8
     */
    public static boolean isPasswordTooShort(String password) {
        // Length counts UTF-16 chars, so a 7-character password is too short and an 8-character
        // one is not.
        Logger.info("checkPasswordlength", "checkPasswordlength", "");
        if (password.length() < 8) {
            Logger.info("checkPasswordlength", "checkPasswordlength false", "");
            return true;
        }
        return false;
    }

    // Whether the assets folder "NeoPlatform" starts with a "NeoPlatform" entry
    public static boolean checkPlatform(Context context) {
        // Only the first listed entry is compared. An empty listing, or an error while listing,
        // returns false.
        AssetManager assets = context.getAssets();
        try {
            String[] files = assets.list("NeoPlatform");
            if (files.length > 0) {
                if (files[0].equals("NeoPlatform")) {
                    Logger.info("checkPlatform", "NeoPlatform exists", "");
                    return true;
                }
                Logger.info("checkPlatform", "NeoPlatform not exists\uff01\uff01\uff01\uff01", "");
                return false;
            }
        } catch (Exception e) {
            Logger.error("checkPlatform", "Exception:", e);
        }
        return false;
    }


    /**
     * Replaces the key listener with DisabledKeyListener; disableEditInputAlt does the same with
     * DisabledInputKeyListener.
     */
    public static void disableEditInput(EditText edittext) {
        edittext.setKeyListener(new DisabledKeyListener());
    }

    public static void disableEditInputAlt(EditText edittext) {
        edittext.setKeyListener(new DisabledInputKeyListener());
    }

    public static void setTouchFeedback(View mBtn) {
        setTouchListener(mBtn, false);
    }

    /**
     * Installs a TouchFeedbackListener on the view and passes openColorFilter to it;
     * setTouchFeedback passes false.
     */
    public static void setTouchListener(View mBtn, boolean openColorFilter) {

        mBtn.setOnTouchListener(new TouchFeedbackListener(mBtn, openColorFilter));
    }

    /**
     * Base64.DEFAULT inserts line breaks into long output, so this result can span several lines.
     * encryptAesBase64Single below strips them.
     */
    public static String encryptAesBase64(String content, String password, String iv) {

        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = password.getBytes(StandardCharsets.UTF_8);

        byte[] aesCipher = aesEncrypt(contentBytes, keyBytes, iv);
        return new String(Base64.encode(aesCipher, Base64.DEFAULT));
    }

    public static String encryptAesBase64Single(String content, String password, String iv) {
        byte[] contentBytes = content.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = password.getBytes(StandardCharsets.UTF_8);

        byte[] aesCipher = aesEncrypt(contentBytes, keyBytes, iv);

        String encoded = new String(Base64.encode(aesCipher, Base64.DEFAULT));
        // Removes CRLF, CR and LF breaks so the Base64 text comes out as a single line.
        return encoded.replaceAll("\r\n|\r|\n", "");
    }

    /**
     * Returns an empty string on any failure, such as bad Base64, a wrong key length or bad
     * padding. Every "[]" in the plaintext becomes "null", so {"list":[]} is returned as
     * {"list":null}.
     */
    public static String decryptFromBase64(String content, String password, String iv) {
        try {
            byte[] plainBytes;
            plainBytes = aesDecrypt(Base64.decode(content.getBytes(), Base64.DEFAULT), password.getBytes("UTF-8"), iv);
            String str = new String(plainBytes, "UTF-8");
            if (str.contains("[]")) {
                return str.replaceAll("\\[]", "null");
            } else {
                return str;
            }
        } catch (Exception e) {
            Logger.error("decryptFromBase64", "", e);
            return "";
        }
    }

    /**
     * AES-128 in CBC mode with PKCS7 padding from the BC provider. The key must be exactly 16
     * bytes, and the IV string must encode to 16 bytes in the platform charset. Otherwise a
     * RuntimeException is thrown, the same as for any other cipher failure.
     */
    public static byte[] aesEncrypt(byte[] content, byte[] key, String iv) {
        if (key.length != 16)
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        try {
            SecretKey secretKey = new SecretKeySpec(key, "AES");

            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKey secretKey1 = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey1, ivSpec);

            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("encrypt fail!", e);
        }
    }

    /**
     * Decrypts with the same key, IV and provider rules as aesEncrypt; every failure is wrapped in
     * a RuntimeException.
     */
    public static byte[] aesDecrypt(byte[] content, byte[] key, String iv) {
        if (key.length != 16)
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        try {
            SecretKey secretKey = new SecretKeySpec(key, "AES");

            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKey secretKey1 = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey1, ivSpec);

            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("decrypt fail!", e);
        }
    }


    /**
     * Shows the message with the code in parentheses, so "Failed" with code 1002 is shown as
     * "Failed(1002)".
     */
    public static void showToastWithCode(final Activity context, String toastStr, int code) {
        ToastHelper.show(context, toastStr + "(" + code + ")");

    }

    /**
     * Builds the same base, login, extra and device fields as logAdEventFull and returns them as a
     * JSON string. Unlike logAdEventFull, it skips the network check and adds no caller params,
     * g_distinct_id, ping, gift, trigger or result. Failures reading the login fields are ignored
     * without logging.
     */
    public static String buildLogParams(final Activity context) {
        HashMap m = new HashMap<>();

        DateFormat df = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss", Locale.US);
        long eventTime = getServerTime(false);

        TimeZone tz = TimeZone.getTimeZone("GMT+8");
        df.setTimeZone(tz);
        String eventDate = df.format(new Date(eventTime * 1000));
        m.put("game_id",
                SdkConfig.getInstance().getGameId());

        if (!TextUtils.isEmpty(ThirdLoginManager.getInstance().gameVersion))
            m.put("gameVersion", ThirdLoginManager.getInstance().gameVersion);

        m.put("event_date", eventDate.trim());
        m.put("event_time", eventTime);

        m.put("platform", "android");

        m.put("channel",
                SdkConfig.getInstance().getChannel());
        m.put("device_id", getDeviceId(context));
        m.put("device_model", getModel());
        m.put("device_os_version", getOsVersion());
        m.put("device_brand", getBrand());

        try {
            UserInfo user = LoginManager.getInstance().getUserInfo(NeoManager.getInstance().getActivityInstance());

            if (user != null) {
                String token = user.getAccessToken();
                String account = user.getAccount();
                String server = NeoManager.getInstance().getServerId();
                String roleId = NeoManager.getInstance().getRoleId();


                m.put("token", token);
                m.put("account", account);
                m.put("server", server);
                m.put("role_id", roleId);

            }
        } catch (Exception e) {

        }

        try {
            if (NeoManager.getInstance().getExtraMap() != null) {
                for (Map.Entry<String, Object> entry : NeoManager.getInstance().getExtraMap().entrySet()) {
                    m.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            Logger.error("baLogEvent", "logOnClick map_id Exception:", e);

        }

        m.put("network", SdkConfig.getInstance().getNetworkName());
        m.put("cpu_num", getCpuCoreCount());
        m.put("cpu_hardware", getCpuInfo());
        m.put("cpu_ghz", getCpuMaxFreqMhz());
        m.put("cpu_abi", Build.CPU_ABI);
        m.put("screen_h", getScreenHeight(context));
        m.put("memory", getTotalMemoryGb());
        String gpuParams = "";
        if (GlRendererDetector.instance == null) {
            GlRendererDetector.instance = new GlRendererDetector();
        }
        gpuParams += GlRendererDetector.instance.getRenderer();
        m.put("gpu", gpuParams);
        m.put("storage_total", getTotalStorageGb());
        m.put("storage_remain", getAvailableStorageGb());
        m.put("network_details", "");
        m.put("screen_w", getScreenWidth(context));

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(NeoManager.getInstance().getActivityInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!TextUtils.isEmpty(versionName)) {
                m.put("client_version", versionName);
            }

            String language = LanguageUtils.getLanguage(context);
            if (!TextUtils.isEmpty(language)) {
                m.put("language", language);
            }
            String language_device = LanguageUtils.getSystemLanguage();
            if (!TextUtils.isEmpty(language_device)) {
                m.put("language_device", language_device);
            }
        } catch (Exception e) {
        }

        return mapToJson(m).toString();

    }

    /**
     * Review prompts are spaced at least 30 days apart: 60*60*24*30 = 2,592,000 seconds are added
     * to the stored server time. The review flow is requested when no time is stored or once that
     * interval has passed. Otherwise the store page opens directly.
     */
    public static void checkUserRating(final Activity activity) {
        String lastRatingTime = "";
        try {
            lastRatingTime = PreferenceUtil.readPreference(activity, "userRating", "userRating");
        } catch (Exception e) {
            Logger.error("userRating", "userRating Exception:", e);
        }
        if (TextUtils.isEmpty(lastRatingTime)) {
            lastRatingTime = "0";
        }
        long currentRatingTime = NeoUtils.getServerTime(false);
        long nextRatingTime = Long.valueOf(lastRatingTime) + 60 * 60 * 24 * (30);
        Logger.info("userRating", "userRating:" + lastRatingTime, "");
        if (lastRatingTime.equals("0") || nextRatingTime < currentRatingTime) {
            ReviewClient manager = ReviewClientFactory.create(activity.getApplicationContext());
            manager.requestReview().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    //传递评论信息并调起评论
                    manager.launchReview(activity, task.getResult()).addOnCompleteListener(task1 -> {
                        Logger.info("userRating", "task addOnCompleteListener!", "");
                        // The timestamp is saved only after the review flow completes. A failed
                        // request leaves the old value, so the next call asks again.
                        PreferenceUtil.savePreference(activity, "userRating", "userRating", NeoUtils.getServerTime(false) + "");

                    });
                } else {
                    //直接前往googleplay评价
                    Logger.warn("userRating", "task. ont ok!", "");
                    openMarket(activity);

                }
            });


        } else {

            openMarket(activity);
        }
    }

    public static void openMarket(final Activity context) {
        openMarketWithPackage(context, "");
    }

    /**
     * An empty package name means this app's own package. The market: intent is resolved before it
     * is pinned to the com.android.vending package. If the pinned intent then cannot start, the
     * exception sends the call to the web fallback, and so does an intent that no activity
     * resolves.
     */
    public static void openMarketWithPackage(final Activity context, String packagename) {

        Logger.trace("openMarket", " openMarket!", "" + packagename);
        String packageName;
        if (TextUtils.isEmpty(packagename)) {
            packageName = context.getPackageName();
        } else {
            packageName = packagename;
        }

        String marketUrl = StringUtils.concat("market://details?id=", packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(marketUrl));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                openMarketFallback(context, packageName);
                e.printStackTrace();
                return;
            }

        }
        openMarketFallback(context, packageName);
    }

    /**
     * For each character, one of digit, uppercase or lowercase is first picked with equal chance,
     * then a value within that class. So each digit appears with probability 1/30 and each letter
     * with 1/78. A length of 0 or less returns an empty string.
     */
    public static String randomString(int strLen) {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        Random randdata = new Random();
        for (int i = 0; i < strLen; i++) {
            switch (rand.nextInt(3)) {
                case 0:
                    sb.append(randdata.nextInt(10));
                    break;
                case 1:
                    sb.append((char) (randdata.nextInt(26) + 'A'));
                    break;
                case 2:
                    sb.append((char) (randdata.nextInt(26) + 'a'));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Scans every network, not just the active one, and returns true if any of them has a VPN
     * transport. Networks without capabilities are skipped.
     */
    public static boolean hasVpn(Context context) {
        boolean hasVpn = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);

            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                hasVpn = true;
            }
        }
        return hasVpn;
    }

    /**
     * strokeWidth is in pixels, and cornerRadius applies to all four corners. On any exception a
     * default GradientDrawable is returned.
     */
    public static GradientDrawable createRoundedDrawable(int backColor, int borderColor, int strokeWidth, float cornerRadius) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // Set the background color
            gradientDrawable.setColor(backColor);

            // Set the border width and color
            gradientDrawable.setStroke(strokeWidth, borderColor);
            gradientDrawable.setCornerRadius(cornerRadius);

            return gradientDrawable;
        } catch (Exception e) {
        }
        return new GradientDrawable();

    }

    /**
     * Adds decorations to the layout: a 25x25 dp image in the bottom-right corner, a 100x40 dp
     * image at the top right 3 dp below the top, and a bar 3 dp tall and lineWidth dp wide. At
     * density 3.0, 25 dp become 75 px. Any exception is printed and the method returns.
     */
    public static void addCornerButtons(Activity context, RelativeLayout layout, int lineWidth, boolean isCheck) {
        try {

            // All sizes are given in dp and converted to pixels.
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.height = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()));
            bottomParams.width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()));
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ImageView bottomCorner = new ImageView(context);
            bottomCorner.setImageBitmap(ResourceUtil.loadBitmap(context, "fenlevo/img/right_buttom"));

            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topParams.height = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()));
            topParams.width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics()));
            topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            topParams.topMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            ImageView topCorner = new ImageView(context);
            topCorner.setImageBitmap(ResourceUtil.loadBitmap(context, "fenlevo/img/right_top"));
            // When isCheck is set, the top image is left out of the layout.
            if (isCheck) {
                topCorner.setVisibility(View.GONE);
            } else {
                layout.addView(topCorner, topParams);
            }
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams.height = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            lineParams.width = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth, context.getResources().getDisplayMetrics()));
            lineParams.topMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
            TextView line = new TextView(context);
            // The bar color comes from the colorMediumSeaGreen resource. Its border width is 0, so
            // only the fill shows.
            GradientDrawable lineBackground = NeoUtils.createRoundedDrawable(NeoUtils.getColorByName(context, "colorMediumSeaGreen"), Color.WHITE, 0, 0);
            line.setBackground(lineBackground);
            // Children are added in the order top image, bottom image, bar, and later children
            // draw above earlier ones where they overlap. The bar has no alignment rules, so it
            // sits at the layout's top-left.
            layout.addView(bottomCorner, bottomParams);
            layout.addView(line, lineParams);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void focusEditTextDelayed(EditText editText) {
        try {
            editText.requestFocus();
            // Focus is requested now and KeyboardShower is posted to run 200 ms later.
            editText.postDelayed(new KeyboardShower(editText), 200);
        } catch (Exception e) {

        }

    }

    /**
     * Reads an asset as text in the default charset and joins lines without separators. A missing
     * file or a read error returns an empty string.
     */
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            AssetManager manager = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(fileName)));

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            return builder.toString();
        } catch (Exception ea) {
            return "";
        }

    }

    /**
     * Reads the file from the .neohot folder under ZipUtils.getBaseDir(IxdaTor.appContext),
     * creating Md5FileManager's shared instance first if it is absent. Lines are joined without
     * separators, and a missing or unreadable file returns an empty string.
     */
    public static String readNeohotFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        String line;
        try {

            if (Md5FileManager.instance == null) {
                Md5FileManager.instance = new Md5FileManager();
            }
            Md5FileManager.instance.getClass();

            File file = new File(ZipUtils.getBaseDir(IxdaTor.appContext), ".neohot/" + fileName);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prefers the .neohot copy of the file and reads the bundled asset only when that copy is
     * absent or throws while being read. This way, hot-updated content overrides the asset.
     */
    public static String readNeohotOrAssetFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        String i;
        try {

            if (Md5FileManager.instance == null) {
                Md5FileManager.instance = new Md5FileManager();
            }
            Md5FileManager.instance.getClass();

            File file = new File(ZipUtils.getBaseDir(IxdaTor.appContext), ".neohot/" + fileName);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                while ((i = reader.readLine()) != null) {
                    builder.append(i);
                }
                reader.close();
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AssetManager manager = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(fileName)));

            while ((i = reader.readLine()) != null) {
                builder.append(i);
            }
            reader.close();

            return builder.toString();
        } catch (Exception ea) {
            return "";
        }

    }
}
