/*
 * Handles long presses for both the floating dictionary service and the Leitner flashcard
 * fragment, casting the stored context according to kind. Kinds 0 to 2 act on the service. They
 * clear the tapped-word breadcrumb, open the system text-to-speech settings, or copy the input
 * word to the clipboard, pasting from it instead when the input is empty. Any other kind moves the
 * Leitner card on screen to box 6, updates the box counters and storage, and shows the next card.
 */
package app.floating.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.api.AppUtils;
import app.model.BookmarkItem;
import app.ui2.LeitnerFragment;

/** Long-press handler shared by the floating service and the Leitner screen. */
public final class ServiceLongClickListener implements View.OnLongClickListener {

    public final int kind;

    public final ComponentCallbacks context;

    public ServiceLongClickListener(ComponentCallbacks context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        ComponentCallbacks context = this.context;
        switch (kind) {
            case 0: {
                FloatingDictionaryService service = (FloatingDictionaryService) context;
                // Clearing lastQuery lets the next tapped word start a new breadcrumb, because
                // WordTapListener records one only when lastQuery is empty.
                service.lastQuery = "";
                service.historyContainer.setVisibility(View.GONE);
                return true;
            }
            case 1: {
                FloatingDictionaryService service = (FloatingDictionaryService) context;
                int i = FloatingDictionaryService.DEFAULT_VALUE;
                service.setPanelExpanded(true);
                Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
                intent.addFlags(268435456);
                service.startActivity(intent);
                // Unlike the other kinds, this returns false and leaves the long press unconsumed.
                return false;
            }
            case 2: {
                FloatingDictionaryService service = (FloatingDictionaryService) context;
                int i2 = FloatingDictionaryService.DEFAULT_VALUE;
                ClipboardManager clipboardManager = (ClipboardManager) service.getSystemService("clipboard");
                // Copies when the input has text and pastes when it is empty, so one long press
                // serves both.
                if (service.wordInput.getText().toString().length() > 0) {
                    Point size = AppUtils.screenSize;
                    ClipData clipData = ClipData.newPlainText(service.getResources().getString(2131820564), service.wordInput.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    AppUtils.showToast(service, "\u06A9\u0644\u0645\u0647 \u06A9\u067E\u06CC \u0634\u062F", false);
                } else {
                    ClipData item = clipboardManager.getPrimaryClip();
                    if (item != null && item.getItemCount() > 0 && item.getItemAt(0).getText() != null) {
                        // getText() of a non-text clip such as a URI returns null, so such a clip
                        // is skipped by the check above.
                        String text = item.getItemAt(0).getText().toString();
                        service.wordInput.setText(text);
                        service.wordInput.setSelection(text.length());
                    }
                }
                return true;
            }
            default: {
                LeitnerFragment leitnerFragment = (LeitnerFragment) context;
                // Nothing changes when the index is past the last card or the fragment is in its
                // empty state.
                if (leitnerFragment.currentIndex <= leitnerFragment.cards.size() - 1 && !leitnerFragment.isEmpty) {
                    BookmarkItem bookmarkItem = (BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex);
                    // Box 6 gains one and the card's old box loses one; box is read here before it
                    // is overwritten. Because bookmarkItem and the list element are the same
                    // object, updateWordBox then receives the new box 6.
                    leitnerFragment.incrementBoxCount(6);
                    leitnerFragment.decrementBoxCount(bookmarkItem.box);
                    ((BookmarkItem) leitnerFragment.cards.get(leitnerFragment.currentIndex)).box = 6;
                    ((LaunchActivity) leitnerFragment.getActivity()).alertStore.updateWordBox(bookmarkItem.box, bookmarkItem.id);
                    leitnerFragment.showCard(leitnerFragment.currentIndex + 1, leitnerFragment.frontFirst);
                    // With auto-play on, the long press also turns it off and shows a different
                    // message than the plain case.
                    if (leitnerFragment.autoPlay) {
                        leitnerFragment.autoPlay = false;
                        AppUtils.showToast((LaunchActivity) leitnerFragment.getActivity(), AppUtils.getString(2131820794), true);
                    } else {
                        AppUtils.showToast((LaunchActivity) leitnerFragment.getActivity(), AppUtils.getString(2131820793), false);
                    }
                }
                return true;
            }
        }
    }
}
