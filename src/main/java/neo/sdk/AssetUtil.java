/*
 * Walks an asset folder depth-first through the AssetManager and returns a flat list of leaf
 * paths, each built as the parent path plus "/" plus the child name.
 */
package neo.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AssetUtil {

    // Recursively collects the paths of all files below the given asset folder
    public static ArrayList listAssetFiles(Context context, String path) {

        ArrayList files = new ArrayList();
        AssetManager assetManager = context.getAssets();

        String[] names;
        try {
            names = assetManager.list(path);
            if (names != null) {
                int count = names.length;
                for (int i = 0; i < count; ++i) {
                    String childPath = path + "/" + names[i];
                    // An entry that lists no children is taken as a file; for "img" holding
                    // "a.png" and "sub/b.png" the result is "img/a.png" then "img/sub/b.png".
                    if (assetManager.list(childPath).length == 0) {
                        files.add(childPath);
                    } else {
                        files.addAll(listAssetFiles(context, childPath));
                    }
                }
            }
        } catch (IOException e) {
            // An IOException stops this level's loop, and the paths already added are still
            // returned.
            e.printStackTrace();
        }

        return files;
    }
}
