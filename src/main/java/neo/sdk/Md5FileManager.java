/*
 * Compares hot-update files on the device with a server list and downloads the ones that differ.
 * collectMd5 walks the local ".neohot/" tree and fills md5Map with MD5 values keyed by the path
 * after ".neohot/". fetchUpdateList then sends an encrypted request, and if the server's
 * versionMd5 differs from ClockUtil's, it returns (cdnUrl, filePath) pairs for changed or missing
 * files. downloadFiles starts one asynchronous download per pair. shouldSkipFile keeps
 * other-language and "fenlevo/slan/" files out of both steps.
 */
package neo.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import ixdator.IxdaTor;
import neo.sdk2.ApiUrls;
import neo.sdk2.NeoUtils;
import neo.sdk3.NeoManager;
import neo.util.Logger;
import clock.ClockUtil;
import config.SdkConfig;

public final class Md5FileManager {
	public static Md5FileManager instance;

	/**
	 * Maps a relative path such as "fenlevo/a.png" to its lowercase hex MD5; it is filled only by
	 * collectMd5.
	 */
	public HashMap md5Map = new HashMap();

	/**
	 * Returns the file's MD5 as lowercase hex, or null on any failure. This includes an asset that
	 * fails to open, because the stream stays null and the read then throws inside the outer try.
	 */
	public static String computeMd5(Context context, boolean useAssets,
			String filePath) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			InputStream inputStream = null;
			// With useAssets the path is relative to the APK assets root; otherwise it is a
			// filesystem path.
			if (useAssets) {
				try {
					inputStream = context.getAssets().open(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				inputStream = new FileInputStream(new File(filePath));
			}
			byte[] buffer = new byte[8192];
			int i;
			// Reads in 8 KB chunks and hashes only the i bytes actually read, so a short final
			// chunk is not padded.
			while ((i = inputStream.read(buffer)) != -1) {
				messageDigest.update(buffer, 0, i);
			}
			inputStream.close();
			byte[] digest = messageDigest.digest();
			StringBuilder hex = new StringBuilder();

			i = digest.length;
			for (int j = 0; j < i; j++) {
				byte b = digest[j];
				// Setting bit 0x100 forces three hex digits, and the first is then dropped to keep
				// a two-digit value with its leading zero. For example, byte 0x0A gives 0x10A,
				// then "10a", then "0a".
				hex.append(Integer.toHexString(b & 0xFF | 0x100).substring(1,
						3));
			}
			String md5Result = hex.toString();
			if (md5Result.length() < 16)
				md5Result = "0" + md5Result;
			return md5Result;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Enqueues one OkHttp call per pair and returns at once. A new client is built for each file,
	 * and handling of the results, including failures, is left to HotfixDownloadCallback.
	 */
	public static void downloadFiles(ArrayList<StringPair3> updateList) {
		for (int i = 0; i < updateList.size(); i++) {
            StringPair3 pair = updateList.get(i);
            String url = pair.first;
            OkHttpClient client = new OkHttpClient();
            Request request = (new Request.Builder()).url(url).build();
            client.newCall(request).enqueue(new HotfixDownloadCallback(pair));
        }
    }

	// Skips language files other than the current one and all files under fenlevo/slan/.
	public static boolean shouldSkipFile(String filePath) {
		// With language "en", "fenlevo/language/neo_en" is kept and "fenlevo/language/neo_fr" is
		// skipped.
		String language = NeoManager.getInstance().getLanguage();
		if (filePath.startsWith("fenlevo/language/neo_")
				&& !filePath.equals("fenlevo/language/neo_" + language))
			return true;
		if (filePath.startsWith("fenlevo/slan/"))
			return true;
		return false;
	}

	/**
	 * Returns null when offline, when the response code is not 0, when versionMd5 matches the
	 * local value, or on any exception. An empty list means the versions differ but no file needs
	 * downloading.
	 */
	public final ArrayList fetchUpdateList(Context context) {
		if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getActivityInstance()))
			return null;
		try {
			long serverTimestamp = NeoUtils.getServerTime(false);
			HashMap<String, Object> paramMap = new HashMap<>();
			paramMap.put("hashValue", AppSignatureUtils.getSignatureHash(context));
			paramMap.put("md5Value", AppSignatureUtils.getSignatureMd5(context));
			paramMap.put("opId", Integer.valueOf(SdkConfig.getInstance().getOpId()));
			paramMap.put("gameId", Integer.valueOf(SdkConfig.getInstance().getGameId()));
			paramMap.put("timestamp", Long.valueOf(serverTimestamp));
			paramMap.put("deviceId", NeoUtils.getDeviceId(IxdaTor.appContext));
			String sortParams = NeoUtils.mapToJsonString(paramMap);
			// Line breaks are stripped from the key, the secret and each encoded value, so they
			// are used as single lines.
			String neoKey = SdkConfig.getInstance().getAppKey().replaceAll("\r\n|\r|\n", "");
			String neoSecret = SdkConfig.getInstance().getAppSecret().replaceAll("\r\n|\r|\n", "");
			String encryptParams = NeoUtils.encryptAesBase64Oneline(sortParams, neoKey, neoSecret).replaceAll("\r\n|\r|\n", "");
			// The secret and the key are joined and encrypted with the configured public key, and
			// the result is sent alongside the AES-encrypted parameters.
			String rsaData = neoSecret + neoKey;
			String rsaSecret = NeoUtils.rsaEncrypt(rsaData, SdkConfig.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
			Map<String, Object> dataParams = new HashMap<>();
			dataParams.put("opId", SdkConfig.getInstance().getOpId());
			dataParams.put("gameId", SdkConfig.getInstance().getGameId());
			dataParams.put("data", encryptParams);
			String responseData = new neo.net.HttpClient().post(ApiUrls.getCheckHotUpdateUrl(), dataParams, encryptParams, rsaSecret);
			JSONObject jsonObject = new JSONObject(responseData);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				Logger.detail("loadMD5FileList", "loadMD5FileList result onSuccess!", "");
				String decryptData = NeoUtils.decryptFromBase64(jsonObject.getString("data"), neoKey, neoSecret);
				decryptData = decryptData.replaceAll("\r\n|\r|\n", "");
				Logger.detail("loadMD5FileList", "loadMD5FileList result onSuccess!", decryptData);
				JSONObject dataObject = new JSONObject(decryptData);
				String versionMd5 = dataObject.getString("versionMd5");
				// A non-empty list can only come from the branch below, which runs only when the
				// server's versionMd5 differs from ClockUtil.getVersionMd5().
				ArrayList<StringPair3> fileList = new ArrayList<>();
				// md5Map is filled by collectMd5; files it does not hold count as new.
				if (!versionMd5.equals(ClockUtil.getVersionMd5())) {
					JSONArray fileArray = dataObject.getJSONArray("file");
					for (int i = 0; i < fileArray.length(); i++) {
						JSONObject fileObject = fileArray.getJSONObject(i);
						String cdnUrl = fileObject.getString("cdnUrl");
						String filePath = fileObject.getString("filePath");
						String md5Value = fileObject.getString("md5");
						// Server paths may carry an "assets/" prefix that md5Map keys lack, so
						// "assets/fenlevo/a.png" becomes "fenlevo/a.png" before the lookup.
						if (filePath.startsWith("assets/")) {
							filePath = filePath.substring("assets/".length());
						}
						// A known file is queued only when its MD5 differs. An unknown file is
						// queued unless shouldSkipFile excludes it, so a file in another language
						// is never fetched.
						if (this.md5Map.containsKey(filePath)) {
							String localMd5 = (String) this.md5Map.get(filePath);
							if (!localMd5.equals(md5Value)) {
								fileList.add(new StringPair3(cdnUrl, filePath));
							}
						} else if (!shouldSkipFile(filePath)) {
							fileList.add(new StringPair3(cdnUrl, filePath));
						}
					}
					return fileList;
				}
			}
		} catch (SocketTimeoutException socketTimeoutException) {
			Logger.error("loadMD5FileList", "loadMD5FileList SocketTimeoutException:", socketTimeoutException);
		} catch (Exception exception) {
			Logger.error("loadMD5FileList", "loadMD5FileList Exception:", exception);
            ApiLogReporter.reportException("normal", ApiUrls.getCheckHotUpdateUrl(), exception);
        }
        return null;
    }

	/**
	 * Recurses into subdirectories and hashes each file into md5Map. It returns without change for
	 * a missing path, a non-directory, or a listing that fails and gives null.
	 */
	public final void collectMd5(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectMd5(file);
            } else {
                String path = file.getAbsolutePath();
                // 8 is the length of ".neohot/". For example, ".../.neohot/fenlevo/a.png" gives
                // "fenlevo/a.png".
                String relativePath = path.substring(path.indexOf(".neohot/") + 8);
                // Skipped files are not hashed, so they never appear in md5Map.
                if (!shouldSkipFile(relativePath)) {
                    String md5Value = computeMd5(IxdaTor.appContext, false, file.getAbsolutePath());
                    this.md5Map.put(relativePath, md5Value);
                }
            }
        }
    }
}
