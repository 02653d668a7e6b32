// Stand-in: the smallest declaration of an obfuscated function type (no arguments) that the fragment unity attribution.a_2 names.
package W8;

public interface a_2 {
    Object invoke();
}
