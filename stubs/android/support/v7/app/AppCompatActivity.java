/*
 * Stand-in for the AppCompat library's activity, which no registry serves at a version that
 * runs here: a support FragmentActivity whose support action bar is the framework's own.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /**
     * This takes the framework Toolbar, unlike AppCompat's.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
