// Stand-in: the smallest declaration of an obfuscated size type that the fragment loader.PayloadLoader names.
package s3;

public interface DataSize {
}
