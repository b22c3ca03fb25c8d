/*
 * Applies lookup text to the service's definition view. Kind 0 appends the given HTML below the
 * current text after a blank line and swaps the speak button for the title. Any other kind
 * replaces the text, hides the progress bar and shows the definition, and also shows the history
 * view when the HTML is empty.
 */
package app.floating.listeners;

import android.view.View;

import com.evnoza.garvalia.services.FloatingDictionaryService;

/** Pushes rendered HTML into the definition view. */
public final class HtmlUpdateRunnable implements Runnable {

    public final int kind;

    public final FloatingDictionaryService service;

    public final String html;

    public HtmlUpdateRunnable(FloatingDictionaryService service, String html, int kind) {
        this.kind = kind;
        this.service = service;
        this.html = html;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String html = this.html;
        FloatingDictionaryService service = this.service;
        switch (kind) {
            case 0: {
                // The current text is joined to the new HTML through toString(), so the result is
                // built from the displayed characters rather than from any earlier markup.
                service.definitionText.setHtml(service.definitionText.getText() + "<br><br>" + html);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.VISIBLE);
                service.loadingContainer.setVisibility(View.GONE);
                break;
            }
            default: {
                service.definitionText.setHtml(html);
                service.loadingBar.setVisibility(View.GONE);
                service.definitionText.setVisibility(View.VISIBLE);
                // An empty result leaves nothing to read, so the history view is shown in its
                // place.
                if (html.equals("")) {
                    service.historyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
