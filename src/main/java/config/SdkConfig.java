/*
 * Process-wide singleton that holds configuration as plain fields. The loaders fill it through
 * setters, and request and UI code read it through getters. The session AES key and IV are created
 * lazily on the first read and then stay fixed; each alias getter only delegates, so every alias
 * of a value returns the same string. The JSON-backed getters never return null: a missing config
 * yields a fresh empty JSONObject, so writes to that result are not kept.
 */
package config;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;

/**
 * The SDK's configuration, filled by NeoManager.loadGameConfig from the game's config assets
 * (neoConfig, serverConfig, inner_neoconfig, fenlevo/NeoLanguage) and by NeoUtils with the
 * network state.
 *
 * Requests are AES-encrypted with a key and IV that this client makes once per process; the
 * RSA public key from inner_neoconfig wraps them into each request's sign. The callers read
 * these three values under several names:
 * - AES key: getAesKey, getAppKey, getEncryptKey, getSymmetricKey, getParentSecretKey, getAppId;
 * - AES IV: getAesIv, getAppSecret, getEncryptIv, getLogKey, getChildrenSecretKey;
 * - RSA public key: getRsaPublicKey, getPublicKey, getSignKey, getRsaKey.
 * (IaaLogTask and QrCodeUtil encrypt with getAppSecret as key and getAppId as IV and sign
 * getAppId + getAppSecret, so the IV-then-key order of the sign still holds for them.)
 */
public class SdkConfig {

    /**
     * Created by the first getInstance call; the synchronized getter keeps two threads from
     * building two instances.
     */
    private static SdkConfig instance;

    /**
     * Both stay null until makeSessionKey runs on the first read of the key or IV.
     */
    private String aesKey;
    private String aesIv;
    private String pubKey = "";

    private JSONObject gameConfig;
    private String gameId = "";
    private String opId = "";
    private String gameMode = "";
    private String gameModeExtra = "";
    private String discordId = "";
    private String discordUrl = "";
    private String discordFansPage = "";
    private boolean jp;
    private boolean pix;
    private boolean xCompute;
    private int saveDataSize;

    private String neoSdkVersion = "";
    private String neoSdkResourceVersion = "";
    private String sdkVersion = "";
    private String newSdkResourceVersion = "";

    /**
     * 0 means serverConfig gave no time, and getSdkVersionTime then returns "".
     */
    private long serverTime;
    /**
     * Raw JSON text; getUrlConfig parses it afresh on every call.
     */
    private String serverJson;
    private String languageType = "";

    /**
     * Stored as an int and handed out as text, so the default 0 reads as "0".
     */
    private int networkType;
    private String networkName = "";

    // Switches that no config key in this SDK sets; they keep these defaults.
    private boolean clientPay;
    private boolean payDisabled;
    private boolean autofillDisabled;
    private boolean udpDisabled;
    private boolean goc;
    private boolean alternateLegalUrls;
    private boolean secondaryDomain;
    private boolean tertiaryDomain;
    private String regionCode = "";
    private String channel = "";

    /** The server URLs of the url config, filled by loadServerList. */
    public final List<String> serverList = new ArrayList<>();

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    // ---- AES key / IV (made once per process) and the RSA public key ----

    private synchronized void makeSessionKey() {
        // The method is synchronized and guarded by this null check, so the pair is made once per
        // process. Every later read, under any alias, sees the same two 16-character strings; a
        // new process makes a new pair.
        if (aesKey == null) {
            aesKey = NeoUtils.randomString(16);
            aesIv = NeoUtils.randomString(16);
        }
    }

    public String getAesKey() {
        // Called on every read, so the first reader triggers creation, whichever getter it uses.
        makeSessionKey();
        return aesKey;
    }

    public String getAesIv() {
        makeSessionKey();
        return aesIv;
    }

    /**
     * Aliases of getAesKey; callers use these names interchangeably.
     */
    public String getAppKey() { return getAesKey(); }
    public String getEncryptKey() { return getAesKey(); }
    public String getSymmetricKey() { return getAesKey(); }
    public String getParentSecretKey() { return getAesKey(); }
    public String getAppId() { return getAesKey(); }

    /**
     * Aliases of getAesIv: getAppSecret is the IV, which FastLoginTask passes as its second AES
     * argument.
     */
    public String getAppSecret() { return getAesIv(); }
    public String getEncryptIv() { return getAesIv(); }
    public String getLogKey() { return getAesIv(); }
    public String getChildrenSecretKey() { return getAesIv(); }

    public void setPubKey(String pubKey) {
        // Stored as given, without trimming.
        this.pubKey = pubKey;
    }

    public String getRsaPublicKey() {
        return pubKey;
    }

    /**
     * Aliases of getRsaPublicKey; all of them read the value that setPubKey stored.
     */
    public String getPublicKey() { return getRsaPublicKey(); }
    public String getSignKey() { return getRsaPublicKey(); }
    public String getRsaKey() { return getRsaPublicKey(); }

    // ---- neoConfig ----

    public void setGameConfig(JSONObject gameConfig) {
        this.gameConfig = gameConfig;
    }

    /** The whole neoConfig JSON; empty before it is loaded. */
    public JSONObject getConfig() {
        // While neoConfig is unset, a fresh empty object is returned, so changes made to it are
        // lost.
        return gameConfig != null ? gameConfig : new JSONObject();
    }

    public JSONObject getConfigJson() { return getConfig(); }

    /** The SDKAdjust block of neoConfig: its token and the event name → event token pairs. */
    public JSONObject getEventConfig() {
        // optJSONObject gives null when SDKAdjust is missing or is not an object, and that null is
        // replaced by an empty object.
        JSONObject adjust = getConfig().optJSONObject("SDKAdjust");
        return adjust != null ? adjust : new JSONObject();
    }

    /** Loads the config assets again when nothing has loaded them yet. */
    public void checkConfig() {
        Activity activity = NeoManager.getInstance().getActivityInstance();
        // Reloads only when neoConfig is still unset and NeoManager has an activity; otherwise it
        // does nothing.
        if (gameConfig == null && activity != null) {
            NeoManager.getInstance().initGameData(activity);
        }
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getOpId() {
        return opId;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameModeExtra(String gameModeExtra) {
        this.gameModeExtra = gameModeExtra;
    }

    public void setDiscordId(String discordId) {
        this.discordId = discordId;
    }

    public void setDiscordUrl(String discordUrl) {
        this.discordUrl = discordUrl;
    }

    public void setDiscordFansPage(String discordFansPage) {
        this.discordFansPage = discordFansPage;
    }

    public void setJp(boolean jp) {
        this.jp = jp;
    }

    public void setPix(boolean pix) {
        this.pix = pix;
    }

    public boolean isPix() {
        return pix;
    }

    public void setXCompute(boolean xCompute) {
        this.xCompute = xCompute;
    }

    public boolean isXCompute() {
        return xCompute;
    }

    /** PlayerSaveDataSize: the upload limit in megabytes, 0 for none. */
    public void setSaveDataSize(int saveDataSize) {
        this.saveDataSize = saveDataSize;
    }

    /**
     * The megabyte limit stored by setSaveDataSize, returned unconverted; it is 0 until set.
     */
    public int getMaxFileSizeMb() {
        return saveDataSize;
    }

    // ---- inner_neoconfig ----

    public void setNeoSdkVersion(String neoSdkVersion) {
        this.neoSdkVersion = neoSdkVersion;
    }

    /** The "v" of the common info: neoSdkVersion. */
    public String getVersion() {
        return neoSdkVersion;
    }

    public void setNeoSdkResourceVersion(String neoSdkResourceVersion) {
        this.neoSdkResourceVersion = neoSdkResourceVersion;
    }

    public String getSdkResourceVersion() {
        return neoSdkResourceVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setNewSdkResourceVersion(String newSdkResourceVersion) {
        this.newSdkResourceVersion = newSdkResourceVersion;
    }

    public String getNewSdkResourceVersion() {
        return newSdkResourceVersion;
    }

    /**
     * An alias of getNewSdkResourceVersion, not of getSdkResourceVersion; the two resource
     * versions come from different setters.
     */
    public String getResourceVersion() { return getNewSdkResourceVersion(); }

    // ---- serverConfig ----

    /** The "time" of serverConfig, sent as sdkVersionTime. */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getSdkVersionTime() {
        // Example: 1234 gives "1234", while 0, the default, gives "" so the field is sent empty.
        return serverTime == 0 ? "" : String.valueOf(serverTime);
    }

    public void setServerJson(String serverJson) {
        this.serverJson = serverJson;
    }

    /** The "serverJson" object of serverConfig (serverUrl, apiBaseUrl, …); empty if unset. */
    public JSONObject getUrlConfig() {
        // Parsed on every call. Empty text gives an empty object, and malformed text prints the
        // stack trace and also gives an empty object.
        try {
            if (!TextUtils.isEmpty(serverJson)) {
                return new JSONObject(serverJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /** Fills serverList with the URLs of the url config. */
    public synchronized void loadServerList() {
        // Rebuilt from scratch each time, under the instance lock.
        serverList.clear();
        JSONObject urls = getUrlConfig();
        Iterator<String> keys = urls.keys();
        while (keys.hasNext()) {
            // optString turns a non-string value into text; a nested object becomes JSON text
            // starting with "{", which the check below skips.
            String url = urls.optString(keys.next(), "");
            // startsWith("http") admits https too, and contains keeps only the first of duplicate
            // URLs. Example: three keys, two sharing one URL and one holding a non-http value,
            // give a one-item list. The list order follows key iteration.
            if (url.startsWith("http") && !serverList.contains(url)) {
                serverList.add(url);
            }
        }
    }

    /** Pages under this base (the SDK's web base) use the normal web cache. */
    public String getBaseUrl() {
        String base = ApiUrls.getWebBase();
        // A null web base becomes "", so getCallbackUrl then yields just "/callback".
        return base != null ? base : "";
    }

    /** The page a web login returns to with "?code=". */
    public String getCallbackUrl() {
        return getBaseUrl() + "/callback";
    }

    // ---- fenlevo/NeoLanguage ----

    public void setLanguageType(String languageType) {
        // Trimmed so stray spaces in the language value do not reach string keys; null becomes "".
        this.languageType = languageType != null ? languageType.trim() : "";
    }

    /** "_" + the language type ("" when none), appended to string keys. */
    public String getLanguageSuffix() {
        if (TextUtils.isEmpty(languageType)) {
            return "";
        }
        // Example: "en" gives "_en", "_en" stays "_en", and an unset type gives "".
        return languageType.startsWith("_") ? languageType : "_" + languageType;
    }

    // ---- network state (NeoUtils.isNetworkConnected) ----

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNetworkType() {
        return String.valueOf(networkType);
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    /** "mobile" while on cellular data, where an optional update is not offered. */
    public String getPlatformType() { return getNetworkName(); }

    // ---- switches ----

    public boolean isReviewMode() {
        // Not stored here; it is read from NeoManager on every call.
        return NeoManager.getInstance().isReview();
    }

    public boolean isPayDisabled() {
        return payDisabled;
    }

    public boolean isRestricted() { return isPayDisabled(); }

    public boolean isClientPay() {
        return clientPay;
    }

    public void setClientPay(boolean clientPay) {
        this.clientPay = clientPay;
    }

    public boolean isAutofillDisabled() {
        return autofillDisabled;
    }

    public boolean isUdpDisabled() {
        return udpDisabled;
    }

    public boolean isGoc() {
        return goc;
    }

    public boolean useAlternateLegalUrls() {
        return alternateLegalUrls;
    }

    public boolean usesSecondaryDomain() {
        return secondaryDomain;
    }

    public boolean usesTertiaryDomain() {
        return tertiaryDomain;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getChannel() {
        return channel;
    }
}
