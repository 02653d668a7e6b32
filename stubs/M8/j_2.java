// Stand-in: the smallest declaration of an obfuscated coroutine-context type that the fragment m8.b_2 names.
package M8;

public interface j_2 {
}
