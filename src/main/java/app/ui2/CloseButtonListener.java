/*
 * Click handler for a MusicListFragment whose action depends on the type given at construction.
 * Type 0 opens the drawer of the host's activity. Any other type builds a popup dialog with a
 * close animation and a black background, passes its clicks to a BookRefreshHandler bound to the
 * same host, and shows it. Both paths cast host.getActivity() to LaunchActivity, so the fragment
 * must be attached to that activity when the click arrives.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import app.dialog.AlertBuilder;

public final class CloseButtonListener implements View.OnClickListener {
    public final int type;
    public final MusicListFragment host;

    public CloseButtonListener(MusicListFragment host, int i) {
        this.type = i;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int i = MusicListFragment.DEFAULT_MODE;
                ((LaunchActivity) this.host.getActivity()).openDrawer();
                break;
            default:
                int i2 = MusicListFragment.DEFAULT_MODE;
                AlertBuilder closeDialogBuilder = AlertBuilder.create((LaunchActivity) this.host.getActivity());
                closeDialogBuilder.layoutId = R.layout.dialog_popup;
                closeDialogBuilder.setAnimation(90, 80, 80, "animations/close.json");
                closeDialogBuilder.backgroundColor = R.color.black2;
                closeDialogBuilder.clickListener = new BookRefreshHandler(this.host);
                closeDialogBuilder.show(true);
                break;
        }
    }
}
