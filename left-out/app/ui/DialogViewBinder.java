// Left out of the build: a branch that R8 merged into app.ui.DialogViewBinder. Nothing in the app
// creates DialogViewBinder as this callback (no PageLoader, EventController or PageEntry exists,
// and nothing calls execute()), so it cannot compile and is never reached.
package app.ui;

import app.page.EventController;
import app.page.PageLoader;
import app.callback.Callback2;
import app.content.PageEntry;

final class DialogViewBinder implements Callback2 {
    /**
     * Opens the page for item at position + 1 with the flag false. The casts throw if adapter2 or
     * delegate has another type.
     */
    @Override
    public final Object execute() {
        ((PageLoader) ((EventController) adapter2).delegate).openPage((PageEntry) item, position + 1, false);
        return null;
    }
}
