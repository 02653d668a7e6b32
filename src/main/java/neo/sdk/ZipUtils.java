/*
 * Zips a file or folder tree into a new archive named after the current time in milliseconds, and
 * picks base directories for cache and files. zipFile opens the stream and starts the recursion in
 * addFilesToZip at the source's own name, so entries keep that name as their top folder. The
 * directory helpers use external storage when it is mounted or not removable, and internal storage
 * otherwise.
 */
package neo.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipUtils {
    public static File zipFile(String sourcePath, String outputDir) {
        File file = null;
        try {
            file = new File(outputDir, System.currentTimeMillis() + ".zip");
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
            File source = new File(sourcePath);
            addFilesToZip(source.getParent() + File.separator, source.getName(), zipOutputStream);
            zipOutputStream.finish();
            zipOutputStream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }

    public static String getCacheDirPath(Context context) {
        return ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    /**
     * A file's entry name is its path under parentPath, so parentPath/logs/x.txt is stored as
     * "logs/x.txt". Folders recurse with the child's name appended to name.
     */
    public static void addFilesToZip(String parentPath, String name, ZipOutputStream out) {
        try {
            File inFile = new File(parentPath + name);
            if (inFile.isFile()) {
                ZipEntry entry = new ZipEntry(name);
                FileInputStream inputStream = new FileInputStream(inFile);
                out.putNextEntry(entry);
                // Copies the file in 4096-byte chunks until read returns -1 at the end of the
                // file.
                byte[] buffer = new byte[4096];
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    out.write(buffer, 0, length);
                }
                inputStream.close();
                out.closeEntry();
                return;
            }
            // A folder's children are listed by name only, so each recursive call rebuilds the
            // full path from parentPath and the growing name.
            String[] children = inFile.list();
            // an empty folder still gets its own entry
            if (children.length <= 0) {
                // The empty folder's entry name ends with the separator, which marks it as a
                // directory inside the archive.
                out.putNextEntry(new ZipEntry(name + File.separator));
                out.closeEntry();
            }
            for (String child : children) {
                addFilesToZip(parentPath, name + "/" + child, out);
            }
        } catch (Exception e) {
            // A failure in one file or folder is printed and skipped, so the archive can lack
            // parts without the caller learning of it.
            e.printStackTrace();
        }
    }

    public static String getFilesDirPath(Context context) {
        return ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ? context.getExternalFilesDir("").getPath() : context.getFilesDir().getPath();
    }

    /**
     * The base directory is the same path that getFilesDirPath returns.
     */
    public static String getBaseDir(Context context) { return getFilesDirPath(context); }
}
