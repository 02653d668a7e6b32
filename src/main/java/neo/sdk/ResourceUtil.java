/*
 * Resolves resources and images by name for the SDK's code-built views. An instance wraps a
 * Context and maps names to resource ids with Resources.getIdentifier in that context's package.
 * The static methods load images from a hot-update folder or the APK assets, wrap them as
 * drawables, read strings, and build rounded backgrounds through NeoUtils. Many methods are
 * aliases that forward to one implementation, so a change to getIdentifier, loadBitmap,
 * getDrawable or createRoundedDrawable reaches every alias.
 */
package neo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.File;
import java.io.InputStream;

import neo.util.Logger;
import neo.sdk2.NeoUtils;

public class ResourceUtil {

    private final Context context;

    public ResourceUtil(Context context) {
        this.context = context;
    }

    /** A by-name lookup of the resources in the context's package. */
    public static ResourceUtil getInstance(Context context) {
        // Each call makes a new wrapper; no instance is kept or shared between calls.
        return new ResourceUtil(context);
    }

    public static ResourceUtil forContext(Context context) { return getInstance(context); }
    public static ResourceUtil from(Context context) { return getInstance(context); }
    public static ResourceUtil getResHelper(Context context) { return getInstance(context); }
    public static ResourceUtil getResourceHelper(Context context) { return getInstance(context); }
    /**
     * prepare creates an instance and drops it, so the call has no lasting effect.
     */
    public static void prepare(Context context) { getInstance(context); }

    /** The id of resource name of the given type ("id", "layout", "style", "drawable", "color"…), 0 if none. */
    public int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getResourceId(String name, String type) { return getIdentifier(name, type); }
    public int getId(String name) { return getIdentifier(name, "id"); }
    public int getViewId(String name) { return getIdentifier(name, "id"); }
    public int getLayoutId(String name) { return getIdentifier(name, "layout"); }
    public int getLayout(String name) { return getIdentifier(name, "layout"); }
    public int getStyleId(String name) { return getIdentifier(name, "style"); }
    public int getStyle(String name) { return getIdentifier(name, "style"); }
    /**
     * Delegates to getStringResource, so an unknown name gives an empty string instead of an
     * exception.
     */
    public String getString(String name) { return getStringResource(context, name); }

    public static int getColor(Context context, String name) { return NeoUtils.getColorByName(context, name); }
    public static int getColorByName(Context context, String name) { return NeoUtils.getColorByName(context, name); }

    /** A rounded rectangle: fill colour, border colour, border width and corner radius in pixels. */
    public static GradientDrawable createRoundedDrawable(int backColor, int borderColor, int strokeWidth, float cornerRadius) {
        return NeoUtils.createRoundedDrawable(backColor, borderColor, strokeWidth, cornerRadius);
    }

    public static GradientDrawable createRoundDrawable(int backColor, int borderColor, int strokeWidth, float cornerRadius) { return createRoundedDrawable(backColor, borderColor, strokeWidth, cornerRadius); }
    public static GradientDrawable createRoundRectBackground(int backColor, int borderColor, int strokeWidth, float cornerRadius) { return createRoundedDrawable(backColor, borderColor, strokeWidth, cornerRadius); }
    public static GradientDrawable createBackground(int backColor, int borderColor, int strokeWidth, float cornerRadius) { return createRoundedDrawable(backColor, borderColor, strokeWidth, cornerRadius); }

    /**
     * An image of the SDK by its asset path, e.g. "fenlevo/img/neoIcon" or
     * "fenlevo/img/zuji-icon.png". A hot-update copy under ".neohot/" wins over the bundled asset;
     * a path without an extension is also tried with ".png". Null if no image is found.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        // An extension means a dot after the last slash. For "fenlevo/img/neoIcon", -1 > 11 is
        // false, so both the bare path and the path plus ".png" are tried. In "a.b/c" the dot
        // comes before the slash, so that path also counts as having no extension.
        boolean hasExtension = path.lastIndexOf('.') > path.lastIndexOf('/');
        String[] names = hasExtension ? new String[]{path} : new String[]{path, path + ".png"};
        // For each name, the hot-update file is tried before the asset, so the order is: hot path,
        // asset path, then hot path + ".png", asset path + ".png".
        for (String name : names) {
            try {
                // Hot copies mirror the asset path under ".neohot/" in the folder from
                // ZipUtils.getFilesDirPath. A file that exists but does not decode is skipped, and
                // the bundled asset is used instead.
                File hot = new File(ZipUtils.getFilesDirPath(context), ".neohot/" + name);
                if (hot.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(hot.getPath());
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            } catch (Exception e) {
                Logger.warn("loadBitmap", "hot update image unreadable: " + name, e);
            }
            // try-with-resources closes the asset stream on every exit, the early return included.
            try (InputStream in = context.getAssets().open(name)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // not under this name; the next one is tried
            }
        }
        // Reached only when every candidate has failed; the path as passed in is logged, not the
        // ".png" variant.
        Logger.warn("loadBitmap", "no image", path);
        return null;
    }

    public static Bitmap getBitmap(Context context, String path) { return loadBitmap(context, path); }
    public static Bitmap getAssetBitmap(Context context, String path) { return loadBitmap(context, path); }
    public static Bitmap loadImage(Context context, String path) { return loadBitmap(context, path); }
    public static Bitmap loadResource(Context context, String path) { return loadBitmap(context, path); }

    /** The image at path as a BitmapDrawable, or null if there is none. */
    public static Drawable getDrawable(Context context, String path) {
        Bitmap bitmap = loadBitmap(context, path);
        // Built with the context's resources, so the drawable's target density follows that
        // context's display.
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }

    public static Drawable loadDrawable(Context context, String path) { return getDrawable(context, path); }
    public static Drawable getAssetDrawable(Context context, String path) { return getDrawable(context, path); }

    public static String getStringResource(Context context, String name) {
        try {
            // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException,
            // which lands in the catch and ends in the empty-string return.
            return context.getResources().getString(
                    context.getResources().getIdentifier(
                            name,
                            "string",
                            context.getPackageName()
                    )
            );
        } catch (Exception exception) {
            Logger.error(
                    "getString",
                    "getString error",
                    "resourceName=" + name + " type=string"
            );
        }
        return "";
    }
}
