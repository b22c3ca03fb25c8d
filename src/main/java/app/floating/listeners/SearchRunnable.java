/*
 * Performs a word lookup for the floating search box and hands UI work back through a main-looper
 * Handler. The token taken at construction is compared with the service's requestCounter, so a run
 * that newer typing has superseded does nothing. Empty input posts task 4. Otherwise the result
 * list becomes a new ResultAdapter stored on the service, and then task 5 is posted. That list
 * holds either dictionary matches or one normalized entry.
 */
package app.floating.listeners;

import android.os.Handler;
import android.os.Looper;

import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.api.AppUtils;
import app.model.EscapedText;
import app.ui.ResultAdapter;

import java.util.ArrayList;

/** Deferred background lookup task for the service search. */
public final class SearchRunnable implements Runnable {

    public final FloatingDictionaryService service;

    public final int token;

    public final boolean fromDictionary;

    public SearchRunnable(FloatingDictionaryService service, int token, boolean fromDictionary) {
        this.service = service;
        this.token = token;
        this.fromDictionary = fromDictionary;
    }

    @Override
    public final void run() {
        FloatingDictionaryService service = this.service;
        int i;
        // For example, token 3 while requestCounter is already 4 means a later request exists, and
        // this run exits without posting anything.
        if (token == (i = service.requestCounter)) {
            String en = service.wordInput.getText().toString();
            if (en.equals(""))
                new Handler(Looper.getMainLooper()).post(new FloatingDictionaryTask(service, 4));
            else {
                ArrayList arrayList;
                if (fromDictionary)
                    arrayList = service.dictionaryDb.searchWords(en);
                else {
                    // Without dictionary search, the typed text is lowercased, trimmed and
                    // normalized, then wrapped as the only entry, with type 7.
                    String en2 = AppUtils.normalizeArabicChars(en.toLowerCase().trim());
                    arrayList = new ArrayList();
                    EscapedText escapedText = new EscapedText(7, en2);
                    arrayList.add(escapedText);
                }
                // The adapter is assigned before task 5 is posted, so the task running on the main
                // thread finds the finished list.
                service.themeManager = new ResultAdapter(service, arrayList, service);
                new Handler(Looper.getMainLooper()).post(new FloatingDictionaryTask(service, 5));
            }
        }
    }
}
