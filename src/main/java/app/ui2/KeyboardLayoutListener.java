/*
 * Detects the soft keyboard on each global layout pass from how much of the window is covered,
 * then sizes and toggles that screen's bottom panel to match. Mode 0 drives a TicketFragment and
 * any other mode drives a TranslatorFragment; both branches run the same steps on their own
 * fields. The first measurement becomes a baseline, and an open flag on the fragment makes each
 * open or close act once rather than on every layout pass.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.prefs.SettingsStore;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import icon.FontAwesomeIcon;

/**
 * Layout-mode listener for keyboard/panel height detection.
 * mode 0 → TicketFragment  |  mode 1 → TranslatorFragment
 */
public final class KeyboardLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Decides which class owner is cast to, so it must match the fragment's real type or the cast
     * throws.
     */
    public final int mode;
    public final BaseFragment owner;

    public KeyboardLayoutListener(int idx, BaseFragment frag) {
        mode = idx;
        owner = frag;
    }

    @Override
    public void onGlobalLayout() {
        // The listener stays on the window's observer after its screen is popped.
        if (owner.getActivity() == null) return;
        switch (mode) {
            case 0 -> {
                TicketFragment fragA = (TicketFragment) owner;
                int val = fragA.DEFAULT_TYPE;
                Rect rect = new Rect();
                fragA.rootView.getWindowVisibleDisplayFrame(rect);
                // Covered height is the root view's full height minus the visible frame's height,
                // e.g. 2200 - 1400 = 800 px.
                fragA.scrollState = ((LaunchActivity) fragA.getActivity()).getWindow().getDecorView().findViewById(android.R.id.content).getRootView().getHeight() - (rect.bottom - rect.top);
                // A value of -100 means no baseline yet; the first covered height measured becomes
                // the baseline.
                if (fragA.scrollOffset == -100) {
                    fragA.scrollOffset = fragA.scrollState;
                }
                // More than 100 px above the baseline counts as the keyboard being shown. The
                // keyboardOpen check keeps later layout passes from repeating this.
                if (fragA.scrollState > fragA.scrollOffset + 100 && !fragA.keyboardOpen) {
                    fragA.keyboardOpen = true;
                    fragA.scrolled = false;
                    // Layout params are rebuilt only when the keyboard height differs from the
                    // stored one, e.g. baseline 120 and covered 900 give 780.
                    if (fragA.emojiHeight == Math.abs(fragA.scrollOffset - fragA.scrollState)) {
                        fragA.emojiHeight = Math.abs(fragA.scrollOffset - fragA.scrollState);
                    } else {
                        fragA.emojiHeight = Math.abs(fragA.scrollOffset - fragA.scrollState);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, (int) fragA.emojiHeight);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        // A bottom margin equal to the height lifts the panel one panel-height
                        // above the parent's bottom edge.
                        lp.setMargins(0, 0, 0, (int) fragA.emojiHeight);
                        fragA.emojiContainer.setLayoutParams(lp);
                    }
                    SettingsStore pref = AppLoader.getSettings();
                    float h = fragA.emojiHeight;
                    // Saved as a string under "EmojiLayoutHeight"; both modes write this same key.
                    pref.putString2("EmojiLayoutHeight", "" + h);
                    fragA.sendIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                    fragA.sendIcon.setIcoSize(26.0f);
                    fragA.animateEmojiPanel(0, true);
                } else if (fragA.scrollState <= fragA.scrollOffset + 100 && fragA.keyboardOpen) {
                    fragA.keyboardOpen = false;
                    // If scrolled was set, which opening clears, only the icon and dimView alpha
                    // change, chosen by whether the panel is hidden. Otherwise the panel is
                    // animated closed.
                    if (fragA.scrolled) {
                        fragA.scrolled = false;
                        if (fragA.isPanelHidden()) {
                            fragA.sendIcon.setIcoSrc(FontAwesomeIcon.ic_keyboard);
                            fragA.sendIcon.setIcoSize(22.0f);
                            fragA.dimView.setAlpha(1.0f);
                        } else {
                            fragA.sendIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                            fragA.sendIcon.setIcoSize(26.0f);
                            fragA.dimView.setAlpha(0.0f);
                        }
                    } else {
                        fragA.animateEmojiPanel(0, false);
                    }
                }
            }
            default -> {
                // Same steps as mode 0 on TranslatorFragment fields: currentMode is the covered
                // height, pendingLevel the baseline, isRecording the open flag, and isSpeaking
                // plays the role of scrolled.
                TranslatorFragment fragB = (TranslatorFragment) owner;
                int val = fragB.DEFAULT_MODE;
                Rect rect = new Rect();
                fragB.rootView.getWindowVisibleDisplayFrame(rect);
                fragB.currentMode = ((LaunchActivity) fragB.getActivity()).getWindow().getDecorView().findViewById(android.R.id.content).getRootView().getHeight() - (rect.bottom - rect.top);
                if (fragB.pendingLevel == -100) {
                    fragB.pendingLevel = fragB.currentMode;
                }
                if (fragB.currentMode > fragB.pendingLevel + 100 && !fragB.isRecording) {
                    fragB.isRecording = true;
                    fragB.isSpeaking = false;
                    if (fragB.emojiLayoutHeight == Math.abs(fragB.pendingLevel - fragB.currentMode)) {
                        fragB.emojiLayoutHeight = Math.abs(fragB.pendingLevel - fragB.currentMode);
                    } else {
                        fragB.emojiLayoutHeight = Math.abs(fragB.pendingLevel - fragB.currentMode);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, (int) fragB.emojiLayoutHeight);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.setMargins(0, 0, 0, (int) fragB.emojiLayoutHeight);
                        fragB.bottomSheet.setLayoutParams(lp);
                    }
                    SettingsStore pref = AppLoader.getSettings();
                    float h = fragB.emojiLayoutHeight;
                    pref.putString2("EmojiLayoutHeight", "" + h);
                    fragB.languageIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                    fragB.languageIcon.setIcoSize(26.0f);
                    fragB.animateEmojiPanel(0, true);
                } else if (fragB.currentMode <= fragB.pendingLevel + 100 && fragB.isRecording) {
                    fragB.isRecording = false;
                    if (fragB.isSpeaking) {
                        fragB.isSpeaking = false;
                        if (fragB.isInputCollapsed()) {
                            fragB.languageIcon.setIcoSrc(FontAwesomeIcon.ic_keyboard);
                            fragB.languageIcon.setIcoSize(22.0f);
                            fragB.emojiOverlay.setAlpha(1.0f);
                        } else {
                            fragB.languageIcon.setIcoSrc(FontAwesomeIcon.ic_smile);
                            fragB.languageIcon.setIcoSize(26.0f);
                            fragB.emojiOverlay.setAlpha(0.0f);
                        }
                    } else {
                        fragB.animateEmojiPanel(0, false);
                    }
                }
            }
        }
    }
}
