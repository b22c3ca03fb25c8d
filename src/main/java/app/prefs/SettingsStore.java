/*
 * Wraps the private SharedPreferences file named Settings, keeping every value as a string. Reads
 * and writes work only when create has set trusted from the app's signatures; otherwise each get
 * returns its default and each put does nothing. The keys ProfileJWT, Language and DarkTheme are
 * kept as given, all others pass through LaunchActivity.encode on write and LaunchActivity.decode
 * on read, and the typed getters and setters convert to and from that string.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.provider.Settings;
import android.util.Log;

import app.api.AppSignatureHelper;
import app.api.AppUtils;
import app.util.StringUtils;

import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;

public final class SettingsStore {
    public SharedPreferences prefs;
    //true when a known app signature was found or no signature could be read
    public boolean trusted;
    public Context context;

    /**
     * prefs, context and trusted are set only here, so a store built any other way has null prefs.
     */
    public static SettingsStore create(Context context) {
        SettingsStore store = new SettingsStore();
        store.context = context;
        Point size = AppUtils.displaySize;
        ArrayList<String> certHashList = new AppSignatureHelper(context).getAppSignatures();
        boolean legacyFound = false;
        for (int i = 0; i < certHashList.size(); ++i) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            String consider = androidId != null && androidId.length() > 0 ? androidId.toLowerCase() : "unknown";
            if (consider.equals("93b81663c4bfb228")) {
                Log.e("xxxxxxs", "ixi" + String.valueOf(i) + ": " + (String) certHashList.get(i));
            }

            if (((String) certHashList.get(i)).equals(String.valueOf(AppUtils.scrambledKeyA)) || ((String) certHashList.get(i)).equals(String.valueOf(AppUtils.scrambledKeyB))) {
                legacyFound = true;
            }
        }
        store.trusted = legacyFound || certHashList.isEmpty();
        store.prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return store;
    }
    public final double getDouble(String key) {
        // Defaults to 0.0; stored text that is not a number throws NumberFormatException.
        return Double.parseDouble(getString(key, "0.0"));
    }
    /**
     * The default comes first and the key second, the reverse of the other getters; when trusted
     * is false the result is defVal.
     */
    public final int getInt(int defVal, String key) {
        return Integer.parseInt(this.getString(key, "" + defVal));
    }
    public final long getLong(String key, long dv) {
        return Long.parseLong(getString(key, "" + dv));
    }
    public final String getString(String key, String defVal2) {
        String result = defVal2;
        if (this.trusted) {
            if (key.equals("ProfileJWT") || key.equals("Language") || key.equals("DarkTheme"))
                result = this.prefs.getString(key, defVal2);
            else {
                // A null default becomes "", and the encoded default serves as the fallback, so a
                // missing key returns the decoded form of the encoded default; an empty string,
                // stored or fallback, is returned without decoding.
                defVal2 = StringUtils.valueOrDefault(defVal2, "");
                result = "" + LaunchActivity.encode(this.context, defVal2); //to be used by default
                result = this.prefs.getString(key, result);
                if (!result.equals("")) {
                    result = LaunchActivity.decode(this.context, result);
                }
            }
        }
        return result;
    }
    public final boolean getBoolean(String key, boolean defVal) {
        // parseBoolean gives true only for "true" in any letter case, so any other stored text
        // reads as false.
        return Boolean.parseBoolean(this.getString(key, "" + defVal));
    }
    public final void putInt(int value, String key) {
        putString2(key, "" + value);
    }
    public final void putDouble(String key, double value) {
        putString2(key, "" + value);
    }
    public final void putLong(String key, long value) {
        putString2(key, "" + value);
    }
    public final void putBoolean(String key, boolean value) {
        putString2(key, "" + value);
    }
    /**
     * commit writes synchronously on the calling thread, and its boolean result is dropped.
     */
    public final void putString2(String key, String val1) {
        if (this.trusted) {
            if (key.equals("ProfileJWT") || key.equals("Language") || key.equals("DarkTheme"))
                this.prefs.edit().putString(key, val1).commit();
            else {
                val1 = StringUtils.valueOrDefault(val1, "");
                this.prefs.edit().putString(key, LaunchActivity.encode(this.context, val1)).commit();
            }
        }
    }

    // The same writes under the names other callers use.
    public final void putString(String key, String value) {
        putString2(key, value);
    }

    public final void setString(String key, String value) {
        putString2(key, value);
    }

    public final void saveString(String key, String value) {
        putString2(key, value);
    }

    public final void setInt(int value, String key) {
        putInt(value, key);
    }

    public final void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * A read despite sitting among the write aliases; default first and key second, as in getInt.
     */
    public final int getValue(int defVal, String key) {
        return getInt(defVal, key);
    }
}
