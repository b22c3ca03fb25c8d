package app.ui2;

import com.google.firebase.storage.UploadTask;

/** A ticket image is stored: the ticket is sent with the image's name. */
public final class UploadSuccessListener implements UploadTask.OnSuccessListener {
    public final TicketFragment fragment;
    public final String name;
    public final int kind;

    public UploadSuccessListener(TicketFragment fragment, String name, int kind) {
        this.fragment = fragment;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(UploadTask task) {
        // Called only once the upload succeeds. The ticket text is empty and the image name is
        // passed as given.
        fragment.sendTicket("", name);
    }
}
