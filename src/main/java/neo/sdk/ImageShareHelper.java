/*
 * Opens the system share chooser for an image file, exposing the file through a FileProvider
 * content URI. An empty path or a missing file is logged and skipped.
 */
package neo.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import neo.util.Logger;

public abstract class ImageShareHelper {
    public static void shareImage(Activity activity, String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            Logger.error("share for imgPath is null");
            return;
        }
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            Logger.error("share for imgFile is null");
            return;
        }

        try {
            // The authority is the package name plus ".fileProvider"; a file outside the
            // provider's configured paths throws IllegalArgumentException, which the
            // RuntimeException catch handles.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", imgFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant together with the ClipData lets the chosen app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ClipData clipData = ClipData.newUri(activity.getContentResolver(), "shared_image", uri);
            intent.setClipData(clipData);
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.error("share for img error:" + e.getLocalizedMessage());
        }
    }
}
