package neo.sdk;

import java.util.HashSet;

/**
 * Holds one shared raw HashSet. Duplicate entries collapse, and the set is not synchronized.
 */
public final class TaskRegistry {

    public static TaskRegistry instance;

    public final HashSet entries = new HashSet();
    // Second names for the same set (UpdateCheckTask, UpdateCallback register the order store here).
    public final HashSet listeners = entries;
    public final HashSet observers = entries;
}
