// Stand-in: the smallest declaration of an obfuscated state type that the fragment MraidBridge names.
package j9;

public interface O_2 {
}
