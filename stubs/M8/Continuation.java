// Stand-in: the smallest declaration of an obfuscated continuation type (kept under its readable name) that the fragment loader.PayloadLoader names.
package M8;

public interface Continuation extends f_2 {
}
