// Stand-in for a shrunk AndroidX Core type (androidx.core.view.D0_2, WindowInsetsCompat): its nested m_2
// (Type) gives h(), the system-bars type mask (status | navigation | caption bars).
package androidx.core.view;

public final class D0_2 {

    private D0_2() {
    }

    public static final class m_2 {
        private m_2() {
        }

        public static int h() {
            return 1 | 2 | 4;
        }
    }
}
