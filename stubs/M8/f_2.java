// Stand-in: the smallest declaration of an obfuscated continuation type that the fragment m9.a_2 names.
package M8;

public interface f_2 {
    void resumeWith(Object result);
}
