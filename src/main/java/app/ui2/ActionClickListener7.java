/*
 * Handles one click on the ticket screen, chosen by the action code fixed at construction: 0 goes
 * back, 1 checks and sends the typed text, 2 opens the gallery once storage reading is allowed,
 * and any other code switches between the soft keyboard and the emoji panel. It keeps no state of
 * its own and works through the shared TicketFragment.
 */
package app.ui2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ActionClickListener7 implements View.OnClickListener {

    public final int action;
    public final TicketFragment fragment;

    public ActionClickListener7(TicketFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                ((LaunchActivity) fragment.getActivity()).onBackPressed();
            }
            break;
            case 1: {
                if (fragment.uploader != null) {
                    String text = fragment.inputField.getText().toString();

                    // Text of 10 characters or fewer gets an error toast and is not sent; 11
                    // characters is enough. Nothing happens at all while uploader is null.
                    if (text.length() <= 10) {
                        fragment.showErrorToast("متن وارد شده خیلی کوتاه است.");
                    } else {
                        fragment.sendTicket(text, "");
                    }

                }
            }
            break;
            case 2: {
                if (ContextCompat.checkSelfPermission((LaunchActivity) fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Without permission this click only asks for it and opens nothing, so the
                    // user must click again after granting.
                    ActivityCompat.requestPermissions((LaunchActivity) fragment.getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else if (fragment.uploader != null) {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setType("image/*");
                    // The picked image is returned to the fragment under request code 1234.
                    fragment.startActivityForResult(galleryIntent, 1234);
                }
            }
            break;
            default: {

                if (fragment.isPanelHidden()) {
                    fragment.scrolled = true;
                    fragment.inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    fragment.animateEmojiPanel(1, true);
                }
            }
            break;
        }
    }
}
