// Stand-in: the smallest declaration of an obfuscated unit value that the fragment m9.a_2 names.
package G8;

public final class H_2 {
    public static final H_2 a = new H_2();

    private H_2() {
    }
}
