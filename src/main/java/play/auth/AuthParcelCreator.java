/*
 * Rebuilds four sign-in result types from safe-parcel data, with the kind given at construction
 * selecting the type. createFromParcel walks every field up to the end offset from the object
 * header. It keeps only the fields that belong to its kind and skips all others, then builds the
 * object from whatever was read. Fields that never appear stay at 0 or null. newArray uses the
 * same kind switch, so both methods always agree on the class.
 */
package play.auth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads the sign-in parcelables back from the field ids that their writeToParcel writes. The kind
 * names the class: 22 SignInResult, 23 ScopeResult, 24 CredentialResult, 25 AccountRequest.
 */
public final class AuthParcelCreator implements Parcelable.Creator {
    /**
     * Any kind other than 22, 23 or 24 falls to the default branches and is treated as 25.
     */
    public final int kind;

    public AuthParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the data position where this object ends. The loop below stops
        // there, so fields of a following object are not read.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        int resultCode = 0;
        Intent data = null;
        ArrayList scopes = null;
        String idToken = null;
        ResolveAccountRequest request = null;
        ConnectionResult connectionResult = null;
        ResolveAccountResponse response = null;
        // Fields may arrive in any order. If a field id repeats, the later value wins because each
        // case simply overwrites.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // kind and field id together, e.g. 223 is field 3 of kind 22
            switch (kind * 10 + SafeParcelReader.getFieldId(header)) {
                case 221:
                case 241:
                case 251:
                    // Field 1 carries the version for kinds 22, 24 and 25. For kind 23, field 1 is
                    // the scope list instead.
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 222:
                    resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 223:
                    data = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                case 231:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 232:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 242:
                    request = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
                    break;
                case 252:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 253:
                    response = SafeParcelReader.createParcelable(parcel, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    // Unknown ids, or ids that belong to another kind, are skipped by their length
                    // from the header, so newer writers with extra fields can still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // This throws if reading did not land exactly on the end offset, which keeps a misread
        // length from going unnoticed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (kind) {
            case 22:
                return new SignInResult(version, resultCode, data);
            case 23:
                return new ScopeResult(idToken, scopes);
            case 24:
                return new CredentialResult(version, request);
            default:
                return new AccountRequest(version, connectionResult, response);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 22:
                return new SignInResult[size];
            case 23:
                return new ScopeResult[size];
            case 24:
                return new CredentialResult[size];
            default:
                return new AccountRequest[size];
        }
    }
}
