/*
 * Reacts to a failed upload for one of two screens, chosen by the integer code given at
 * construction. Code 0 clears the resend loading state of a PhoneLoginFragment. Any other code
 * reloads a TicketFragment's tickets and shows it a fixed error toast.
 */
package app.ui2;

import com.google.firebase.storage.UploadTask;

public final class FailureCallback implements UploadTask.OnFailureListener {

    public final int type;
    public final Object target;

    public FailureCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e) {
        int type1 = this.type;
        Object  target1 = this.target;
        // The target is cast by code with no check, so a code that does not match the target's
        // type throws ClassCastException.
        switch (type1){
            case 0:
                PhoneLoginFragment f = (PhoneLoginFragment)target1;
                int DEFAULT_STATE_ = PhoneLoginFragment.DEFAULT_STATE;
                f.setResendLoading(false);
                break;
            default:
                TicketFragment fr = (TicketFragment) target1;
                int DEFAULT_TYPE_ = TicketFragment.DEFAULT_TYPE;
                fr.loadTickets();
                String toast = "ارسال تصویر با مشکل مواجه شد";
                fr.showErrorToast(toast);
                break;
        }
    }
}
