package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, which is served only inside AARs that
 * Maven can't put on a class path. The project only casts to it and passes it on.
 */
public class FragmentActivity extends Activity {
}
