// Stand-in: the smallest declaration of an obfuscated type that the fragment m8.b_2 names.
package u8;

public interface b_2 {
}
