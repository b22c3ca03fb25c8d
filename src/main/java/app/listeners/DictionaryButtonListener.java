package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.AlertDictionaryActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.core.AppController;
import app.actions.ActionHost;

/**
 * Click handler whose action is chosen by kind: 0 shows all floating dictionaries, 1 hides them,
 * any other value runs the controller's default action.
 */
public final class DictionaryButtonListener implements View.OnClickListener {
    public final int kind;
    public final AppController controller;
    public final ActionHost host;

    /**
     * The host parameter is an AppController, and every branch casts it back to call close(), so
     * host must never be a different ActionHost.
     */
    public DictionaryButtonListener(AppController controller, AppController host, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AppController controller = this.controller;
        ActionHost host = this.host;
        switch (kind) {
            // Ask the floating service to show all dictionaries.
            case 0:
                int flag = AlertDictionaryActivity.state;
                // Prepares the controller before its context is read, so the service is started
                // from a usable context.
                if (!controller.isReady()) controller.prepare();
                Context ctx = (Context) controller.context;
                Intent showIntent = new Intent(ctx, FloatingDictionaryService.class);
                showIntent.setAction("com.evnoza.garvalia.action.SHOW_ALL_DICTIONARY");
                ctx.startService(showIntent);
                ((AppController) host).close();
                return;
            // Ask the floating service to hide all dictionaries.
            case 1:
                int flag2 = AlertDictionaryActivity.state;
                if (!controller.isReady()) controller.prepare();
                Context ctx2 = (Context) controller.context;
                Intent hideIntent = new Intent(ctx2, FloatingDictionaryService.class);
                hideIntent.setAction("com.evnoza.garvalia.action.HIDE_ALL_DICTIONARY");
                ctx2.startService(hideIntent);
                ((AppController) host).close();
                return;
            default:
                int flag3 = AlertDictionaryActivity.state;
                controller.runDefaultAction();
                ((AppController) host).close();
                return;
        }
    }
}
