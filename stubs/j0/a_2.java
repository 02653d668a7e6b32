// Stand-in: the smallest declaration of an obfuscated input-event type that the fragment app.input.RotaryScrollEvent names.
package j0;

public interface a_2 {
}
