/*
 * Implements backspace navigation across a row of single-character input boxes on the phone login
 * screen. When delete is pressed in an empty box, focus jumps to the box before it. Each instance
 * is bound to one fragment, one box index and one row kind, so every box that should step back
 * needs its own listener. Kind 0 selects the five code-digit boxes and any other kind selects the
 * six captcha boxes, both reached through the fragment's public fields.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

public final class BackspaceKeyListener implements View.OnKeyListener {
    /**
     * Row selector: 0 means the code-digit boxes, and every other value means the captcha boxes.
     */
    public final int kind;
    public final PhoneLoginFragment screen;
    /**
     * One-based position of the box this listener is attached to. Code digits act only for 2
     * through 5 and captcha only for 2 through 6, so box 1 and out-of-range values do nothing
     * because no box comes before them.
     */
    public final int index;

    public BackspaceKeyListener(PhoneLoginFragment screen, int index, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.index = index;
    }

    // Moves focus to the previous field when backspace is pressed in an empty one
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is matched, so one press moves focus once rather than again when the
        // key is released.
        switch (kind) {
            case 0: {
                var defaultState = PhoneLoginFragment.DEFAULT_STATE;
                var screen = this.screen;
                switch (index) {
                    case 2:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.codeDigit2.getText().toString();
                            // The box is tested before the delete takes effect, so a box that
                            // still holds a character is cleared first. For example, with "7" in
                            // box 3 the first press clears it and the second press focuses box 2.
                            if (text.length() == 0) {
                                screen.codeDigit1.requestFocus();
                            }
                        }
                        break;
                    case 3:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.codeDigit3.getText().toString();
                            if (text.length() == 0) {
                                screen.codeDigit2.requestFocus();
                            }
                        }
                        break;
                    case 4:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.codeDigit4.getText().toString();
                            if (text.length() == 0) {
                                screen.codeDigit3.requestFocus();
                            }
                        }
                        break;
                    case 5:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.codeDigit5.getText().toString();
                            if (text.length() == 0) {
                                screen.codeDigit4.requestFocus();
                            }
                        }
                        break;
                }
                break;
            }
            default: {
                var defaultState = PhoneLoginFragment.DEFAULT_STATE;
                var screen = this.screen;
                switch (index) {
                    case 2:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.captchaChar2.getText().toString();
                            if (text.length() == 0) {
                                screen.captchaChar1.requestFocus();
                            }
                        }
                        break;
                    case 3:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.captchaChar3.getText().toString();
                            if (text.length() == 0) {
                                screen.captchaChar2.requestFocus();
                            }
                        }
                        break;
                    case 4:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.captchaChar4.getText().toString();
                            if (text.length() == 0) {
                                screen.captchaChar3.requestFocus();
                            }
                        }
                        break;
                    case 5:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.captchaChar5.getText().toString();
                            if (text.length() == 0) {
                                screen.captchaChar4.requestFocus();
                            }
                        }
                        break;
                    case 6:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                            String text = screen.captchaChar6.getText().toString();
                            if (text.length() == 0) {
                                screen.captchaChar5.requestFocus();
                            }
                        }
                        break;
                }
                break;
            }
        }
        // Returning false never consumes the key, so the field's own delete handling still runs
        // after this listener.
        return false;
    }
}
