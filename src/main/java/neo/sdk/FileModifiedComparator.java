package neo.sdk;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files oldest first by modification time. A missing file counts as time 0.
 */
public final class FileModifiedComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((File) obj).lastModified(), ((File) obj2).lastModified());
    }
}
