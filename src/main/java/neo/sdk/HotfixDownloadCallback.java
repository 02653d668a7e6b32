/*
 * Saves a downloaded hotfix resource into the app's .neohot directory, under the name carried in
 * the task's second field. The target path is checked first so that the name cannot place the file
 * outside that directory. The body is then streamed into the file, replacing any earlier copy.
 */
package neo.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ixdator.IxdaTor;
import neo.util.Logger;

public final class HotfixDownloadCallback implements Callback {
    public final StringPair3 task;

    public HotfixDownloadCallback(StringPair3 task) {
        this.task = task;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        File hotfixDir = new File(ZipUtils.getFilesDirPath(IxdaTor.appContext), ".neohot");
        File targetFile = new File(ZipUtils.getFilesDirPath(IxdaTor.appContext), ".neohot/" + this.task.second);
        // A name such as "../x" resolves outside .neohot and is rejected; the response is closed
        // because no body will be read.
        if (!isInsideDir(hotfixDir, targetFile)) {
            Logger.error("res hotfix download invalid name:" + this.task.second);
            response.close();
            return;
        }
        InputStream inputStream = response.body().byteStream();
        Logger.debug("res hotfix download:" + targetFile.getName());
        // An existing file is deleted and then recreated by FileOutputStream; for a new file, any
        // missing parent directories are created first.
        if (targetFile.exists()) {
            targetFile.delete();
        } else {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            targetFile.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(targetFile);
        try {
            byte[] buffer = new byte[10240];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as ".neohotX" from matching the prefix, and
        // it also rejects a path equal to the directory itself.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
