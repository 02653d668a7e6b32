/*
 * A static instance slot and a raw HashSet of entries with no methods; callers use both directly.
 */
package neo.sdk;

import java.util.HashSet;

public final class TaskRegistry {

    public static TaskRegistry instance;

    public final HashSet entries = new HashSet();
}
