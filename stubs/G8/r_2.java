// Stand-in: the smallest declaration of an obfuscated result type that the fragment m9.a_2 names.
package G8;

public final class r_2 {
    /** Wraps a value as a result: the value itself, or a {@link Failure} made by s_2.a. */
    public static Object b(Object value) {
        return value;
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
