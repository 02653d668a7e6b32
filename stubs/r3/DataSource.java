// Stand-in: the smallest declaration of an obfuscated data-source type that the fragment loader.PayloadLoader names.
package r3;

public interface DataSource {
}
