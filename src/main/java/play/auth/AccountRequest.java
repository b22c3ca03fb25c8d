package play.auth;

import N1.o_2;

import P1.x_2;

import android.os.Parcel;
import android.os.Parcelable;

import g3.a0_2;

public final class AccountRequest extends Q1.a_2 {
        public static final Parcelable.Creator<AccountRequest> CREATOR = new o_2(25);

        public final int version;
	public final M1.b_2 account;
	public final x_2 options;

        public AccountRequest(int version, M1.b_2 account, x_2 options) {
                this.version = version;
                this.account = account;
		this.options = options;
        }

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
                // Fields 1 to 3 are written in order, and the creator must read the same ids back.
                int position = a0_2.t0(parcel, 20293);
                a0_2.A0(parcel, 1, 4);
                parcel.writeInt(version);
                a0_2.n0(parcel, 2, account, flags);
                a0_2.n0(parcel, 3, options, flags);
                a0_2.z0(parcel, position);
        }
}
