// Stand-in: the smallest declaration of an obfuscated result-failure factory that the fragment m9.a_2 names.
package G8;

public final class s_2 {
    public static Object a(Throwable exception) {
        return new r_2.Failure(exception);
    }
}
