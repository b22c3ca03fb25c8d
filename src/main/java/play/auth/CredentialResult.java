/*
 * Wraps a version number and a ResolveAccountRequest so they can cross a Binder call as a
 * SafeParcelable.
 */
package play.auth;

import com.google.android.gms.common.internal.ResolveAccountRequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CredentialResult extends AbstractSafeParcelable {
        public static final Parcelable.Creator<CredentialResult> CREATOR = new AuthParcelCreator(24);
	public final int version;
	public final ResolveAccountRequest credential;

        public CredentialResult(int version, ResolveAccountRequest credential) {
                this.version = version;
		this.credential = credential;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
                // The version goes under id 1 and the request under id 2. With false, a null
                // request is omitted, and finishObjectHeader fills in the size at the recorded
                // start.
                int position = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, version);
                SafeParcelWriter.writeParcelable(out, 2, credential, flags, false);
                SafeParcelWriter.finishObjectHeader(out, position);
        }
}
