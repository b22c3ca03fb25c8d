/*
 * Parcelable result of a sign-in step, made up of a version code, an integer result code and an
 * optional Intent; SignInServiceStub reads one for transaction 3.
 */
package play.auth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {

    public static final Parcelable.Creator<SignInResult> CREATOR = new AuthParcelCreator(22);
    public final int versionCode;
    public final int resultCode;
    public final Intent data;

    public SignInResult(int i, int i5, Intent intent) {
        this.versionCode = i;
        this.resultCode = i5;
        this.data = intent;
    }

    @Override
    public final Status getStatus() {
        // Only resultCode 0 counts as success; every other value, negative or positive, gives
        // RESULT_CANCELED.
        if (resultCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids 1 to 3 follow the field order, and a null Intent is omitted because the last
        // argument is false.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, versionCode);
        SafeParcelWriter.writeInt(parcel, 2, resultCode);
        SafeParcelWriter.writeParcelable(parcel, 3, data, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
