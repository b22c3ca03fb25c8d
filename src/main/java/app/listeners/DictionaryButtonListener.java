package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.AlertDictionaryActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import android.content.DialogInterface;

import app.garvalia.misc.AppController;

/**
 * Click handler whose action is chosen by kind: 0 shows all floating dictionaries, 1 hides them,
 * any other value stops the floating dictionary service.
 */
public final class DictionaryButtonListener implements View.OnClickListener {
    public final int kind;
    public final AppController controller;
    public final DialogInterface host;

    /** The controller is the floating dictionary helper; host is the dialog, closed after each action. */
    public DictionaryButtonListener(AppController controller, DialogInterface host, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AppController controller = this.controller;
        DialogInterface host = this.host;
        switch (kind) {
            // Ask the floating service to show all dictionaries.
            case 0:
                int flag = AlertDictionaryActivity.state;
                // The service is started first when it is not running.
                if (!controller.isServiceRunning()) controller.startDictionaryService();
                Context ctx = (Context) controller.context;
                Intent showIntent = new Intent(ctx, FloatingDictionaryService.class);
                showIntent.setAction("com.evnoza.garvalia.action.SHOW_ALL_DICTIONARY");
                ctx.startService(showIntent);
                host.dismiss();
                return;
            // Ask the floating service to hide all dictionaries.
            case 1:
                int flag2 = AlertDictionaryActivity.state;
                if (!controller.isServiceRunning()) controller.startDictionaryService();
                Context ctx2 = (Context) controller.context;
                Intent hideIntent = new Intent(ctx2, FloatingDictionaryService.class);
                hideIntent.setAction("com.evnoza.garvalia.action.HIDE_ALL_DICTIONARY");
                ctx2.startService(hideIntent);
                host.dismiss();
                return;
            default:
                int flag3 = AlertDictionaryActivity.state;
                controller.stopDictionaryService();
                host.dismiss();
                return;
        }
    }
}
