package play.auth;

import N1.o_2;

import P1.w_2;

import android.os.Parcel;
import android.os.Parcelable;

import g3.a0_2;

public final class CredentialResult extends Q1.a_2 {
        public static final Parcelable.Creator<CredentialResult> CREATOR = new o_2(24);
	public final int version;
	public final w_2 credential;

        public CredentialResult(int version, w_2 credential) {
                this.version = version;
		this.credential = credential;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
                // Field ids 1 and 2 must match the ones the creator reads, and the header length
                // is filled in at the end.
                int position = a0_2.t0(out, 20293);
		a0_2.A0(out, 1, 4);
                out.writeInt(version);
                a0_2.n0(out, 2, credential, flags);
                a0_2.z0(out, position);
        }
}
