package neo.sdk;

/**
 * On finish, calls l with an empty string on the entry that Holder.shared keeps under NEOB.
 */
public final class EmptyLogHandler implements LoginCallback2 {
    @Override
    public final void onFinish() {
        Holder.shared.getOrCreate("NEOB").l("");
    }
}
