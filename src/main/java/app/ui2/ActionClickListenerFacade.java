package app.ui2;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;

import icon.FontAwesomeIcon;

/**
 * Clicks of the ticket screen: 0 back, 1 switches between the emoji panel and the keyboard,
 * 2 sends the typed message, 3 picks an image from the gallery (result 1234).
 */
public final class ActionClickListenerFacade implements View.OnClickListener {
    public final TicketFragment fragment;
    public final int kind;

    public ActionClickListenerFacade(TicketFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment f = fragment;
        switch (kind) {
            case 0:
                ((LaunchActivity) f.getActivity()).onBackPressed();
                return;
            case 1:
                if (f.sendIcon.getIcoSrc() == FontAwesomeIcon.ic_smile) {
                    f.inputMethod.hideSoftInputFromWindow(f.inputField.getWindowToken(), 0);
                    f.animateEmojiPanel(1, false);
                } else {
                    f.inputField.requestFocus();
                    f.inputMethod.showSoftInput(f.inputField, InputMethodManager.SHOW_IMPLICIT);
                    f.animateEmojiPanel(0, true);
                }
                return;
            case 2: {
                String message = f.inputField.getText().toString().trim();
                if (message.length() > 0)
                    f.sendTicket(message, "");
                return;
            }
            default:
                f.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), 1234);
        }
    }
}
