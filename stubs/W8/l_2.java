// Stand-in: the smallest declaration of an obfuscated function type (one argument) that the fragment m9.a_2 names.
package W8;

public interface l_2 {
    Object invoke(Object p1);
}
