/*
 * Parcelable result holding an ID token and a list of scope strings, whose status reports success
 * exactly when the token is present; SignInServiceStub reads one for transaction 9.
 */
package play.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class ScopeResult extends AbstractSafeParcelable implements Result {
        public static final Parcelable.Creator<ScopeResult> CREATOR = new AuthParcelCreator(23);
	public final List scopes;
	public final String idToken;

	public ScopeResult(String idToken, ArrayList scopes) {
                this.scopes = scopes;
                this.idToken = idToken;
        }

	@Override
        public final Status getStatus() {
                // Only whether the token is present is checked; the scopes play no part in the
                // status.
                if (idToken != null) {
                        return Status.RESULT_SUCCESS;
                }
                return Status.RESULT_CANCELED;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
                int start = SafeParcelWriter.beginObjectHeader(parcel);
                List list = this.scopes;
                // A null list writes nothing under id 1, and with false a null token writes
                // nothing under id 2, so a reader then finds those fields absent.
                if (list != null) {
                        SafeParcelWriter.writeStringList(parcel, 1, list, false);
                }
                SafeParcelWriter.writeString(parcel, 2, this.idToken, false);
                SafeParcelWriter.finishObjectHeader(parcel, start);
        }
}
