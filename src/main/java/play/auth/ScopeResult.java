package play.auth;

import N1.l_2;
import N1.o_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import g3.a0_2;

import java.util.ArrayList;
import java.util.List;

public final class ScopeResult extends Q1.a_2 implements l_2 {
        public static final Parcelable.Creator<ScopeResult> CREATOR = new o_2(23);
	public final List scopes;
	public final String idToken;

	public ScopeResult(String idToken, ArrayList scopes) {
                this.scopes = scopes;
                this.idToken = idToken;
        }

	/**
	 * Success depends only on whether an id token is present; the scope list plays no part.
	 */
	@Override
        public final Status A() {
                if (idToken != null) {
                        return Status.p;
                }
                return Status.t;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int i) {
                int start = a0_2.t0(parcel, 20293);
                List list = this.scopes;
                // A null scope list writes no field 1 at all, so the reader sees it as absent
                // rather than empty.
                if (list != null) {
                        int listStart = a0_2.t0(parcel, 1);
                        parcel.writeStringList(list);
                        a0_2.z0(parcel, listStart);
                }
                a0_2.o0(parcel, 2, this.idToken);
                a0_2.z0(parcel, start);
        }
}
