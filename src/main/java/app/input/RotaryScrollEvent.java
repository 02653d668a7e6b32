/*
 * Immutable record of one rotary scroll step: vertical and horizontal pixel deltas plus the uptime
 * at which it happened, compared and hashed by all three values.
 */
package app.input;

import j0.a_2;

public final class RotaryScrollEvent implements a_2 {
    private final float verticalScrollPixels;
    private final float horizontalScrollPixels;
    private final long uptimeMillis;

    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RotaryScrollEvent)) {
            return false;
        }
        RotaryScrollEvent other = (RotaryScrollEvent) object;
        // Floats are compared with ==, so an event holding NaN is not equal even to itself.
        if (other.verticalScrollPixels == verticalScrollPixels
                && other.horizontalScrollPixels == horizontalScrollPixels
                && other.uptimeMillis == uptimeMillis) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with the usual 31 multiplier; for example, an event of all
        // zeros hashes to 0, since each part's hash is 0.
        return (((Float.hashCode(verticalScrollPixels) * 31)
                +Float.hashCode(horizontalScrollPixels)) *31)+Long.hashCode(uptimeMillis);
    }

    @Override
    public String toString() {
        return "RotaryScrollEvent(verticalScrollPixels=" + verticalScrollPixels + ",horizontalScrollPixels=" + horizontalScrollPixels + ",uptimeMillis=" + uptimeMillis + ")";
    }
}
