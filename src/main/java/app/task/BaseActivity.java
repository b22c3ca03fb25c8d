package app.task;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activity: an AppCompatActivity (night mode through AppCompatDelegate, fragment
 * manager through getSupportFragmentManager()).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Called by a fragment when it comes to the front: dark status bar icons for a light screen
     * (true), light icons for a dark one.
     */
    public void applyTheme(boolean darkIcons) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M); below that the call does
        // nothing. Only this flag changes; the other visibility flags are kept.
        if (getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
