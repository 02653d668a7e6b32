// Stand-in: the smallest declaration of an obfuscated function type (two arguments) that the fragment m9.a_2 names.
package W8;

public interface p_2 {
    Object invoke(Object p1, Object p2);
}
