package app.ui2;

import com.google.firebase.storage.UploadTask;

/** A ticket image could not be stored: the user is told and the list reloads without it. */
public final class UploadFailureListener implements UploadTask.OnFailureListener {
    public final int kind;
    public final TicketFragment fragment;

    public UploadFailureListener(int kind, TicketFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        if (fragment.getActivity() == null)
            return;
        fragment.showErrorToast("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.");
        fragment.loadTickets();
    }
}
