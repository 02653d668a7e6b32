// Stand-in for AndroidX AppCompat's AppCompatActivity (served only as an AAR): the framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity here, without AppCompat's support action bar.
 */
public class AppCompatActivity extends Activity {
}
