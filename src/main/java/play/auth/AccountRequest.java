/*
 * Carries a version number, a ConnectionResult and a ResolveAccountResponse as a SafeParcelable;
 * SignInServiceStub reads one for transaction 8 and posts it onward in a ResultRunnable.
 */
package play.auth;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountRequest extends AbstractSafeParcelable {
        /**
         * An AuthParcelCreator built with 25; the sibling auth types pass 22, 23 and 24.
         */
        public static final Parcelable.Creator<AccountRequest> CREATOR = new AuthParcelCreator(25);

        public final int version;
	public final ConnectionResult account;
	public final ResolveAccountResponse options;

        public AccountRequest(int version, ConnectionResult account, ResolveAccountResponse options) {
                this.version = version;
                this.account = account;
		this.options = options;
        }

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
                // Fields are written under ids 1 to 3, which readers match by id. The recorded
                // start position lets finishObjectHeader fill in the total size, and false means a
                // null field is left out rather than written as null.
                int position = SafeParcelWriter.beginObjectHeader(parcel);
                SafeParcelWriter.writeInt(parcel, 1, version);
                SafeParcelWriter.writeParcelable(parcel, 2, account, flags, false);
                SafeParcelWriter.writeParcelable(parcel, 3, options, flags, false);
                SafeParcelWriter.finishObjectHeader(parcel, position);
        }
}
