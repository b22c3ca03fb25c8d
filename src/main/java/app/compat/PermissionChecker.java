package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Runtime permission and colour look-ups through ContextCompat. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as ContextCompat does.
     */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Resolves a colour resource id to an ARGB value.
     */
    public static int resolveColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
