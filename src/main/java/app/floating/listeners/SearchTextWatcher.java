/*
 * Starts a new lookup each time the floating search input changes. afterTextChanged calls the
 * service's loadWordAsync with true, while beforeTextChanged and onTextChanged do nothing.
 */
package app.floating.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.evnoza.garvalia.services.FloatingDictionaryService;

/** Triggers a lookup whenever the search input changes. */
public final class SearchTextWatcher implements TextWatcher {

    public final FloatingDictionaryService service;

    public SearchTextWatcher(FloatingDictionaryService service) {
        this.service = service;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int i = FloatingDictionaryService.DEFAULT_VALUE;
        // This runs once the edit has been applied to the Editable, so the lookup sees the updated
        // input.
        service.loadWordAsync(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
