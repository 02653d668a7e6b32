// Stand-in: the obfuscated name of the media Assertions (t5.Assertions) that the fragment o5.b_2 calls.
package t5;

public final class a_2 {
    public static void a(boolean expression) {
        Assertions.checkArgument(expression);
    }
}
