package app.compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks for runtime permissions through ActivityCompat; the answer comes to the activity. */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        // Returns at once. The answer arrives in the activity's onRequestPermissionsResult with
        // this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
