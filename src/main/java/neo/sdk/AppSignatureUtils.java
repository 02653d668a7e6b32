/*
 * Collects data about the installed app: hex or Base64 digests of its signing certificate, and the
 * byte sizes of the .dex and .so entries inside its APK. getDexSizes and getSoSizes open the APK
 * at sourceDir and pass each matching entry to readEntrySize, which reads the entry and counts its
 * bytes. getSignatureInfo turns the two size lists into a JSON summary and caches it in the static
 * cachedSignature. It uses the computing flag to turn away calls that arrive while a build is
 * running. Both hex helpers hash with the algorithm named by DigestAlgorithm.getAlgorithmName().
 */
package neo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import neo.util.Logger;

/**
 * 获取app签名信息
 */
public abstract class AppSignatureUtils {
    /**
     * Set while getSignatureInfo builds the summary; a call that arrives meanwhile returns an
     * empty string instead of waiting for the result.
     */
    public static volatile boolean computing;

    /**
     * JSON summary from the first successful getSignatureInfo build; null until then and never
     * cleared in this class.
     */
    public static volatile String cachedSignature;

    /**
     * Returns the digest as lowercase hex, two characters per byte, or null after logging when the
     * algorithm is unavailable.
     */
    public static String digestHex(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance(DigestAlgorithm.getAlgorithmName());
            instance.update(bytes);
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Adding 256 forces a three-digit hex value whose first digit is then dropped, so
                // leading zeros survive: byte 0x0A gives 266, "10a", then "0a"; byte -1 gives 511,
                // "1ff", then "ff".
                sb.append(Integer.toString(256 + (b & 255), 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(" to calculate Exception byte:", e);
            return null;
        }
    }

    /**
     * Gives the same hex output as digestHex, but a missing algorithm is thrown to the caller
     * instead of logged.
     */
    public static String digestHexChecked(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(DigestAlgorithm.getAlgorithmName());
        messageDigest.update(bytes);
        byte[] digest = messageDigest.digest();
        if (digest == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 255 maps the signed byte into 0..255; a one-digit result such as 5 is padded to
            // "05", so each byte adds exactly two characters.
            String hexString = Integer.toString(b & 255, 16);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Returns the entry's uncompressed length as a decimal string, counted by reading it in
     * 4096-byte chunks, or an empty string if opening or reading the entry throws.
     */
    public static String readEntrySize(ZipEntry zipEntry, ZipFile zipFile) {
        try {
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            int totalBytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                totalBytesRead += bytesRead;
            }
            byteArrayOutputStream.close();
            inputStream.close();
            StringBuilder sb = new StringBuilder();
            sb.append(totalBytesRead);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * grab application dex
     */
    public static ArrayList getDexSizes(Context context) {
        // Holds one readEntrySize string per .dex entry, in archive order; stays empty if the APK
        // cannot be opened.
        ArrayList sizes = new ArrayList();
        try {
            ZipFile zipFile = new ZipFile(
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir);
            Iterator it = Collections.list(zipFile.entries()).iterator();
            while (it.hasNext()) {
                ZipEntry zipEntry = (ZipEntry) it.next();
                // Only the name suffix is tested, so a .dex file at any path in the archive is
                // counted.
                if (zipEntry.getName().endsWith(".dex")) {
                    sizes.add(readEntrySize(zipEntry, zipFile));
                }
            }
            zipFile.close();
        } catch (Exception e) {
            Logger.error("Failed to calculateD d Exception:", e);
        }
        return sizes;
    }

    /**
     * Same walk as getDexSizes, but collects sizes for entries whose names end in .so.
     */
    public static ArrayList getSoSizes(Context context) {
        ArrayList sizes = new ArrayList();
        try {
            ZipFile zipFile = new ZipFile(
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir);
            Iterator it = Collections.list(zipFile.entries()).iterator();
            while (it.hasNext()) {
                ZipEntry zipEntry = (ZipEntry) it.next();
                if (zipEntry.getName().endsWith(".so")) {
                    sizes.add(readEntrySize(zipEntry, zipFile));
                }
            }
            zipFile.close();
        } catch (Exception e) {
            Logger.error("Failed to calculateS Exception:", e);
        }
        return sizes;
    }

    /**
     * Returns the trimmed Base64 of a digest of the first signature reported for this package, or
     * null when the call fails or no signature is present; trim drops the newline that Base64 flag
     * 0 appends.
     */
    public static String getSignatureHash(Context context) {
        try {
            String packageName = context.getPackageName();
            // The class, method and field names and the digest algorithm are kept as Base64
            // strings, decoded at run time, and the method is called by reflection with the
            // package name and flag 64.
            Object result = context.getClassLoader()
                    .loadClass(new String(Base64.decode("YW5kcm9pZC5jb250ZW50LnBtLlBhY2thZ2VNYW5hZ2Vy", 0)))
                    .getMethod(new String(Base64.decode("Z2V0UGFja2FnZUluZm8=", 0)), String.class, Integer.TYPE)
                    .invoke(context.getPackageManager(), packageName, Integer.valueOf(64));
            for (Signature signature : (Signature[]) result.getClass()
                    .getField(new String(Base64.decode("c2lnbmF0dXJlcw==", 0))).get(result)) {
                MessageDigest instance = MessageDigest.getInstance(new String(Base64.decode("U0hB", 0)));
                instance.update(signature.toByteArray());
                String encodeToString = Base64.encodeToString(instance.digest(), 0);
                // Returning inside the loop means only the first signature is ever hashed.
                return encodeToString.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("getKeyHash", "keyhash error", e);
        }
        return null;
    }

    /**
     * 获取签名Md5
     */
    public static String getSignatureMd5(Context context) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which makes signatures filled in; an empty
            // array makes index 0 throw, and the catch then returns null.
            PackageInfo packageInfo = (PackageInfo) context.getClassLoader().loadClass("android.content.pm.PackageManager").getMethod("getPackageInfo", new Class[]{String.class, Integer.TYPE}).invoke(context.getPackageManager(), new Object[]{context.getPackageName(), Integer.valueOf(64)});
            return digestHexChecked(packageInfo.signatures[0].toByteArray());
        } catch (Exception e) {
            Logger.warn("getSignMD5", "getSignMD5 error", e);
            return null;
        }
    }

    /**
     * 获取签名信息
     */
    public static String getSignatureInfo(Context context) {
        // Builds the summary only once, then returns the cache; for two dex entries and three .so
        // entries the result is such as {"listD":2,"listDSize":2,"listSSize":3}.
        Logger.verbose("to getSignM ");
        if (TextUtils.isEmpty(cachedSignature) || cachedSignature.length() == 0) {
            // A call made during a build gets "" instead of a partial result.
            if (computing) {
                return "";
            }
            computing = true;
            try {
                JSONObject json = new JSONObject();
                ArrayList dexSizes = getDexSizes(context);
                json.put("listD", dexSizes.size());
                String joined = "";
                for (String size : (ArrayList<String>) dexSizes) {
                    joined = joined + size;
                }
                json.put("listDSize", dexSizes.size());
                json.put("listSSize", getSoSizes(context).size());
                // Set only when the whole build succeeds; after a failure the field keeps its
                // earlier value and the next call tries again.
                cachedSignature = json.toString();
                Logger.verbose("to put getSignM getSignature:" + cachedSignature);
            } catch (Exception e) {
                Logger.error("getSignM Exception:", e);
            }
            // Reset after the catch, so a failed build does not leave later calls stuck on the
            // empty-string path.
            computing = false;
        } else {
            Logger.verbose("has getSignM getSignature:" + cachedSignature);
        }
        // May be null if no build has succeeded yet.
        return cachedSignature;
    }
}
