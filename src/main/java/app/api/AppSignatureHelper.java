/*
 * Derives short codes from the app's signing certificates: each signature is joined to the package
 * name, digested with SHA-256 and reduced to an 11-character Base64 string. getAppSignatures only
 * delegates to getSignatureHashes, which reads the signatures through the wrapped context's
 * package manager.
 */
package app.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public final class AppSignatureHelper extends ContextWrapper {
    public static String computeHash(final String packageName, final String signature) {
        final String appInfo = packageName + " " + signature;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance(String.valueOf(
                    new char[]{'S', 'H', 'A', '-', '2', '5', '6'}));
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));

            final byte[] hashSignature = messageDigest.digest();

            // keep the first 9 bytes, encode them and cut the result to 11 characters
            byte[] truncatedArray = Arrays.copyOfRange(hashSignature, 0, 9);
            // Nine bytes are 72 bits, which Base64 encodes as exactly 12 characters with nothing
            // to pad, so the substring below drops one real character rather than a pad sign.
            String base64 = Base64.encodeToString(truncatedArray,
                    Base64.NO_PADDING | Base64.NO_WRAP);
            return base64.substring(0, 11);

        } catch (final NoSuchAlgorithmException e) {
            // Null tells getSignatureHashes to skip this signature.
            return null;
        }
    }

    public final ArrayList getSignatureHashes() {
        final ArrayList appCodes = new ArrayList<>();
        try {
            final String packageName = this.getPackageName();
            final PackageManager packageManager = this.getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;

            if (signatures != null) {
                for (final Signature signature : signatures) {
                    final String hash = computeHash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add("" + hash);
                    }
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        // A missing package, like a null signature array, yields an empty list rather than an
        // error.
        return appCodes;
    }

    public AppSignatureHelper(final Context base) {
        super(base);
    }

    public final ArrayList getAppSignatures() {
        return getSignatureHashes();
    }
}
