// Stand-in: the smallest declaration of an obfuscated range helper that the fragment BlurScaleCalculator names.
package b9;

public final class m_2 {
    /** value clamped to [min, max]. */
    public static float m(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
