/*
 * Handles two stages of turning an uploaded file into a ticket for a TicketFragment, with kind
 * choosing the stage. Kind 0 takes a storage result, makes sure its metadata has a storage
 * reference (building a gs URI from bucket and object path when there is none), then runs F.a_2 on
 * the O2.b_2.a executor with a new completion source and registers a kind-1 callback on its task.
 * Kind 1 receives the resulting Uri and calls sendTicket with the stored path and the URI string.
 * The path is carried unchanged from the first stage to the second.
 */
package app.ui2;

import android.net.Uri;
import android.text.TextUtils;

public final class FileUrlCallback implements k2.f_2 {
    public final int kind;
    public final TicketFragment owner;
    public final String path;

    public FileUrlCallback(TicketFragment ticketFragment, String path, int kind) {
        this.kind = kind;
        this.owner = ticketFragment;
        this.path = path;
    }

    @Override // k2.f_2
    public final void d(Object result) {
        int kind = this.kind;
        TicketFragment ticketFragment = this.owner;
        String path = this.path;
        // Kind 0 is the first stage; any other value is treated as the Uri stage.
        switch (kind) {
            case 0:
                com.google.firebase.storage.t_2 snapshot = (com.google.firebase.storage.t_2) result;
                int defaultType = TicketFragment.DEFAULT_TYPE;
                ticketFragment.getClass();
                com.google.firebase.storage.f_2 metadata = snapshot.c;
                // With no metadata, or no reference that can be found or built, nothing else runs
                // and sendTicket is never reached.
                if (metadata != null) {
                    com.google.firebase.storage.g_2 reference = metadata.c;
                    // A reference is built only when metadata has none but does have a storage
                    // object.
                    if (reference == null) {
                        com.google.firebase.storage.c_2 storage = metadata.b;
                        if (storage != null) {
                            String bucket = metadata.d;
                            String objectPath = metadata.a;
                            // A null object path becomes empty and then fails the check below, so
                            // no reference is built.
                            if (objectPath == null) {
                                objectPath = "";
                            }
                            if (!TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(objectPath)) {
                                Uri.Builder builder = new Uri.Builder();
                                Uri.Builder scheme = builder.scheme("gs");
                                scheme.authority(bucket);
                                String encodedPath = "";
                                if (!TextUtils.isEmpty(objectPath)) {
                                    // Uri.encode also escapes '/', so "tickets/a b.png" becomes
                                    // "tickets%2Fa%20b.png" and then "tickets/a%20b.png".
                                    String encoded = Uri.encode(objectPath);
                                    O2.b_2.l(encoded);
                                    // keep the path separators unescaped
                                    encodedPath = encoded.replace("%2F", "/");
                                }
                                // encodedPath takes the text as already escaped, so the percent
                                // escapes are not encoded twice.
                                builder.encodedPath(encodedPath);
                                reference = new com.google.firebase.storage.g_2(builder.build(), storage);
                            } else {
                                reference = null;
                            }
                        }
                    }
                    if (reference != null) {
                        // The follow-up task starts from the snapshot's own reference field, not
                        // from the reference checked above, which only gates this step.
                        com.google.firebase.storage.g_2 storageRef = ((com.google.firebase.storage.u_2) snapshot.b).k;
                        storageRef.getClass();
                        k2.j_2 taskCompletionSource = new k2.j_2();
                        O2.b_2.a.execute(new F.a_2(storageRef, taskCompletionSource));
                        // The chained callback keeps the same fragment and path, and kind 1 routes
                        // its result to sendTicket.
                        taskCompletionSource.a.g(new FileUrlCallback(ticketFragment, path, 1));
                    }
                }
                return;
            default:
                Uri uri = (Uri) result;
                int type = TicketFragment.DEFAULT_TYPE;
                ticketFragment.getClass();
                ticketFragment.sendTicket(path, uri.toString());
                return;
        }
    }
}
