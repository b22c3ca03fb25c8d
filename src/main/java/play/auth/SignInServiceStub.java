/*
 * Receives sign-in service calls over Binder and dispatches them by transaction code. onTransact
 * goes straight to dispatchTransaction, which checks the interface token for ordinary codes,
 * passes data with each known code's CREATOR to b2.a_2.a, and writes an exception-free reply. Only
 * code 8 acts on what it obtains: the AccountRequest is wrapped in a ResultRunnable with code 12
 * and posted through the D_2 view of this object, so the stub must be a D_2 at runtime or the cast
 * throws.
 */
package play.auth;

import O1.D_2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.animation.ResultRunnable;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInServiceStub extends Binder implements SignInService, IInterface {

    @Override
    public final IBinder asBinder() {
        // Returning this means a caller in the same process gets the stub object itself.
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return dispatchTransaction(code, data, reply, flags);
    }

    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above the last user transaction are handled by Binder itself
        if (code > 16777215) {
            // If Binder's own handling declines a high code, control falls through to the switch,
            // whose default then returns false.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException when the caller's token does not match
            // getInterfaceDescriptor(), so mismatched callers never reach the switch.
            data.enforceInterface(getInterfaceDescriptor());
        }
        switch (code) {
            case 8:
                AccountRequest request = (AccountRequest) b2.a_2.a(data, AccountRequest.CREATOR);
                D_2 callbacks = (D_2) this;
                ResultRunnable runnable = new ResultRunnable(callbacks, 12, request);
                callbacks.b.post(runnable);
                break;
            case 4:
                Status status4 = (Status) b2.a_2.a(data, Status.CREATOR);
                break;
            case 6:
                Status status6 = (Status) b2.a_2.a(data, Status.CREATOR);
                break;
            case 3:
                M1.b_2 result = (M1.b_2) b2.a_2.a(data, M1.b_2.CREATOR);
                SignInResult account = (SignInResult) b2.a_2.a(data, SignInResult.CREATOR);
                break;
            case 7:
                Status status7 = (Status) b2.a_2.a(data, Status.CREATOR);
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) b2.a_2.a(data, GoogleSignInAccount.CREATOR);
                break;
            case 9:
                ScopeResult scopeResult = (ScopeResult) b2.a_2.a(data, ScopeResult.CREATOR);
                break;
            // Unknown codes return false, so the caller's transact reports the call as unhandled
            // and no reply is written.
            default:
                return false;
        }
        // Every handled code ends here and answers with an empty success reply.
        reply.writeNoException();
        return true;
    }
}
