package play.auth;

import N1.l_2;
import N1.o_2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import g3.a0_2;

/**
 * Parcelable result carrying an activity result code and intent; resultCode 0 counts as success.
 */
public final class SignInResult extends Q1.a_2 implements l_2 {

    public static final Parcelable.Creator<SignInResult> CREATOR = new o_2(22);
    public final int versionCode;
    public final int resultCode;
    public final Intent data;

    public SignInResult(int i, int i5, Intent intent) {
        this.versionCode = i;
        this.resultCode = i5;
        this.data = intent;
    }

    @Override
    public final Status A() {
        if (resultCode == 0) {
            return Status.p;
        }
        return Status.t;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written with ids 1 to 3 in order inside one header whose length is filled in
        // at the end; the reader's creator must match these ids.
        int start = a0_2.t0(parcel, 20293);
        a0_2.A0(parcel, 1, 4);
        parcel.writeInt(versionCode);
        a0_2.A0(parcel, 2, 4);
        parcel.writeInt(resultCode);
        a0_2.n0(parcel, 3, data, i);
        a0_2.z0(parcel, start);
    }
}
