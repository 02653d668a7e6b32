package neo.sdk;

/**
 * Created once when the class loads, so every reader gets the same ResourceCache.
 */
public abstract class Holder {
    // Static holder for the shared instance
    public static final ResourceCache shared = new ResourceCache();
}
