// Stand-in: the smallest declaration of an obfuscated dispatch-wrapping exception that the fragment m9.a_2 names.
package g9;

public class b0_2 extends RuntimeException {
}
