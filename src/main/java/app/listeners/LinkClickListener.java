/*
 * Click handler that opens the second value of the stored name pair as a URI, by starting an
 * ACTION_VIEW intent from the launch activity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;

import app.model.NamePair;

import java.io.File;
import java.util.Timer;

public final class LinkClickListener implements View.OnClickListener {
    public final LaunchActivity activity;
    public final NamePair info;

    public LinkClickListener(LaunchActivity activity, ThemeButton theme, NamePair info, String title, File logFile, boolean enabled) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        Timer historyTimer = LaunchActivity.historyTimer;
        LaunchActivity activity = this.activity;
        activity.getClass();
        String androidUrl = info.second;
        // Uri.parse does not check the string's format, and the system chooses which installed app
        // handles the VIEW intent for the resulting URI.
        Uri uri = Uri.parse(androidUrl);
        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
