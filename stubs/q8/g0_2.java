// Stand-in: the smallest declaration of an obfuscated type that the fragment m8.b_2 names.
package q8;

public interface g0_2 {
}
