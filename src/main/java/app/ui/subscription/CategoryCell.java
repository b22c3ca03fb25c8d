/*
 * Row view for one category: it inflates a layout, shows the title and a localized count line, and
 * styles an action button by whether the category is installed. The background tint follows the
 * enabled flag, and the install progress bar replaces the count while installing. Clicks on the
 * row and on the button go through ClickForwarder, which reads clickEnabled on every click.
 */
package app.ui.subscription;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;

public final class CategoryCell extends FrameLayout {
    public final ThemeButton actionButton;
    public final FrameLayout clickArea;
    public final String category;
    public final ThemeTextView countText;
    public final ProgressBar progressBar;
    public final LinearLayout root;
    public final ThemeTextView statusText;
    public final ThemeTextView titleText;
    /**
     * Read by ClickForwarder at click time, so while it is false both the row listener and the
     * button listener are skipped without being removed.
     */
    public boolean clickEnabled;
    public boolean enabled;
    public boolean installed;

    public final String title;
    public final int count;

    public CategoryCell(LaunchActivity context, String str, String str2, int i, boolean z, boolean isInstalled) {
        super(context);
        this.category = str;
        this.title = str2;
        this.count = i;
        this.enabled = z;
        this.installed = isInstalled;
        this.clickEnabled = true;

        // Inflated without a parent, then attached at the end of the constructor with MATCH_PARENT
        // width and WRAP_CONTENT height.
        View inflated = LayoutInflater.from(this.getContext()).inflate(2131493043, null);

        this.root = inflated.findViewById(2131296555);
        this.clickArea = inflated.findViewById(2131296506);
        this.titleText = inflated.findViewById(2131299403);
        this.countText = inflated.findViewById(2131299257);
        this.statusText = inflated.findViewById(2131296627);
        this.progressBar = inflated.findViewById(2131299139);
        this.actionButton = inflated.findViewById(2131296326);

        // Same styling as setInstalled. Unlike setInstalled(false), though, this branch leaves
        // enabled alone, so a cell can start out enabled and not installed.
        if (this.installed) {
            this.actionButton.setTitle(AppUtils.getString2(2131820921));
            this.actionButton.setTitleColor(getResources().getColor(2131099722));
            this.actionButton.setButtonColor(getResources().getColor(2131099703));
        } else {
            this.actionButton.setTitle(AppUtils.getString2(2131820750));
            this.actionButton.setTitleColor(getResources().getColor(2131099722));
            this.actionButton.setButtonColor(getResources().getColor(2131099714));
        }

        if (this.enabled) {
            // Alpha 30 of 255 gives roughly 12% opacity of that color; color 0 in the other branch
            // is fully transparent.
            this.root.setBackgroundColor(ColorUtils.setAlphaComponent(getResources().getColor(2131099714), 30));
        } else {
            this.root.setBackgroundColor(0);
        }
        this.titleText.setText(AppUtils.toLocalDigits(str2));
        // toLocalDigits runs over the whole string, so the count i is converted along with the
        // text around it.
        this.countText.setText(AppUtils.toLocalDigits("\u062d\u0627\u0648\u06cc " + i + " \u0644\u063a\u062a"));
        this.addView(inflated, new LayoutParams(-1, -2));
    }

    public String getCategory() {
        return this.category;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    public void setEnableClick(boolean b) {
        this.clickEnabled = b;
    }

    @Override
    public void setEnabled(boolean b) {
        this.enabled = b;
        if (this.enabled) {
            this.root.setBackgroundColor(ColorUtils.setAlphaComponent(getResources().getColor(2131099714), 30));
        } else {
            this.root.setBackgroundColor(0);
        }
    }

    public void setInstalled(boolean b) {
        this.installed = b;
        if (this.installed) {
            this.actionButton.setTitle(AppUtils.getString2(2131820921));
            this.actionButton.setTitleColor(getResources().getColor(2131099722));
            this.actionButton.setButtonColor(getResources().getColor(2131099703));
            return;
        }
        // Marking a cell as not installed also clears its highlight before the button is
        // relabelled.
        setEnabled(false);
        this.actionButton.setTitle(AppUtils.getString2(2131820750));
        this.actionButton.setTitleColor(getResources().getColor(2131099722));
        this.actionButton.setButtonColor(getResources().getColor(2131099714));
    }

    public void setInstalling(boolean installing) {
        if (installing) {
            // Progress is reset to 0 with a max of 100, so a later setProgress(40) shows 40%.
            // While installing, the status text takes the count's place.
            this.progressBar.setProgress(0);
            this.progressBar.setMax(100);
            this.progressBar.setVisibility(VISIBLE);
            this.statusText.setVisibility(VISIBLE);
            this.countText.setVisibility(GONE);
            return;
        }
        this.progressBar.setVisibility(GONE);
        this.statusText.setVisibility(GONE);
        this.countText.setVisibility(VISIBLE);
    }

    public void setOnActionClickListener(OnClickListener onClickListener) {
        // Mode 1 and mode 0 differ only in which view they are attached to, and both deliver
        // clickArea to the listener.
        this.actionButton.setOnClickListener(new ClickForwarder(this, onClickListener, 1));
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickArea.setOnClickListener(new ClickForwarder(this, onClickListener, 0));
    }

    /**
     * Only moves the bar; it stays hidden unless setInstalling(true) has been called.
     */
    public void setProgress(int i) {
        this.progressBar.setProgress(i);
    }
}
