// Stand-in for AndroidX Core's WindowInsetsCompat (served only as an AAR): its nested Type gives
// systemBars(), the system-bars type mask (status | navigation | caption bars).
package androidx.core.view;

public final class WindowInsetsCompat {

    private WindowInsetsCompat() {
    }

    public static final class Type {
        private Type() {
        }

        public static int systemBars() {
            return 1 | 2 | 4;
        }
    }
}
