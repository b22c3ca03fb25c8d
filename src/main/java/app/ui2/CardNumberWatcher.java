/*
 * Keeps a phone field formatted as three digits, " - ", three digits, " - ", then the rest, with
 * the cursor placed beside the digit just typed or erased. beforeTextChanged and onTextChanged
 * record the old text, its digits and where each user edit ended, and afterTextChanged rebuilds
 * the text from the digits alone. A non-null tag on phoneInput marks the watcher's own setText
 * calls, so all three callbacks skip them.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class CardNumberWatcher implements TextWatcher {
    public int changeStart;
    public String previousText;
    public String previousDigits;
    /**
     * Number of digits before the cursor minus one, so a value above 3 means the edit was at the
     * second separator.
     */
    public int digitIndex;
    public final PhoneLoginFragment editor;

    public CardNumberWatcher(PhoneLoginFragment frag) {
        editor = frag;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String clean = s.toString().replace(" ", "").replace("-", "");
        PhoneLoginFragment frag = editor;
        if (frag.phoneInput.getTag() != null) return;
        boolean passedThrough = false;
        // Same digits but different text means that only separator characters were deleted.
        if (clean.equals(previousDigits) && !s.toString().equals(previousText)) {
            // Only erasing the space that ends a " - " (cursor 5 or 11) removes the digit before
            // it. Any other separator deletion is undone, and the cursor goes back before the
            // separator at 3 or 9.
            if (changeStart != 5 && changeStart != 11) {
                frag.phoneInput.setTag("fill");
                frag.phoneInput.setText(previousText);
                frag.phoneInput.setTag(null);
                int pos = changeStart;
                if (pos < 5) {
                    frag.phoneInput.setSelection(3);
                } else if (pos < 11) {
                    frag.phoneInput.setSelection(9);
                }
                return;
            }
            // Drops the sixth digit at the second separator or the third digit at the first, e.g.
            // "123 -456" becomes "12456".
            if (digitIndex > 3) {
                clean = clean.substring(0, 5) + clean.substring(6);
            } else {
                clean = clean.substring(0, 2) + clean.substring(3);
            }
            passedThrough = true;
        }
        String formatted = s.toString();
        // A dangling " - " left after erasing a group's first digit is removed, e.g. "123 - "
        // becomes "123".
        if (clean.length() == 3 && s.toString().length() == 6) {
            formatted = clean;
        } else if (clean.length() == 6 && s.toString().length() == 12) {
            formatted = clean.substring(0, 3) + " - " + clean.substring(3, 6);
        } else if (clean.length() > 6) {
            formatted = clean.substring(0, 3) + " - " + clean.substring(3, 6) + " - " + clean.substring(6);
        } else if (clean.length() > 3) {
            formatted = clean.substring(0, 3) + " - " + clean.substring(3);
        }
        if (!formatted.equals(s.toString())) {
            boolean doFill = frag.phoneInput.getTag() == null;
            frag.phoneInput.setTag("fill");
            frag.phoneInput.setText(formatted);
            frag.phoneInput.setTag(null);
            if (doFill) {
                if (passedThrough) {
                    // The digit before the separator is gone, so the cursor moves back three: 5
                    // becomes 2, just after "12" in "124 - 56".
                    changeStart -= 3;
                } else if (formatted.length() > changeStart) {
                    // A cursor that lands on the space or dash skips past the separator. Typing 4
                    // into "123" leaves it at 4 on '-' in "123 - 4", and it moves to 7.
                    if (formatted.charAt(changeStart) == ' ') {
                        changeStart += 3;
                    } else if (formatted.charAt(changeStart) == '-') {
                        changeStart += 3;
                    }
                }
                if (changeStart < 0 || changeStart > formatted.length()) {
                    changeStart = formatted.length();
                }
                frag.phoneInput.setSelection(changeStart);
            } else {
                frag.phoneInput.setSelection(formatted.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editor.phoneInput.getTag() == null) {
            previousText = s.toString();
            previousDigits = s.toString().replace(" ", "").replace("-", "");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editor.phoneInput.getTag() == null) {
            int pos = start + count;
            changeStart = pos;
            digitIndex = s.toString().substring(0, pos).replace(" ", "").replace("-", "").length() - 1;
        }
    }
}
