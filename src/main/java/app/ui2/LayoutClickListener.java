/*
 * Click handler that asks a LeitnerSettingsFragment to expand or collapse a section, using the
 * layout params captured at construction. Both branches of the type switch call toggleExpand with
 * those same params, so the type value does not change what a click does.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;

public final class LayoutClickListener implements View.OnClickListener {
    public final int type;
    public final LeitnerSettingsFragment host;
    public final LinearLayout.LayoutParams params;

    public LayoutClickListener(LeitnerSettingsFragment host, LinearLayout.LayoutParams params, int i) {
        this.type = i;
        this.host = host;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int i = LeitnerSettingsFragment.DEFAULT_MODE;
                this.host.toggleExpand(this.params);
                break;
            default:
                int i2 = LeitnerSettingsFragment.DEFAULT_MODE;
                this.host.toggleExpand(this.params);
                break;
        }
    }
}
