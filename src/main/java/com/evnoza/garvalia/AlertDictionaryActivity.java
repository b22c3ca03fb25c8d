package com.evnoza.garvalia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ViewCallbacks;
import app.garvalia.misc.AppController;
import app.task.Dialog2;

/**
 * Opened from the floating dictionary's notification: a translucent activity that only shows a
 * dialog to show, hide or close the floating dictionary (ViewCallbacks kind 1 binds it), and
 * finishes when the dialog is dismissed.
 */
public class AlertDictionaryActivity extends AppCompatActivity {
    /** 1 while the dialog is open. */
    public static int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag that other code can read while the dialog activity is open. It is cleared
        // only in onDestroy.
        state = 1;
        Dialog2 dialog = new Dialog2(this);
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // dialog sizes the view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dictionary_alert, null);
        dialog.setContentView(view);
        new ViewCallbacks(this, 1, new AppController(this)).bindView(dialog, view, null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        state = 0;
        super.onDestroy();
    }
}
