/*
 * Handles GrammarFragment toolbar buttons. Action 0 goes back, action 1 enlarges the font and any
 * other value shrinks it. Both size actions save the size under "GrammarFontSize" and reload the
 * web view with HTML rebuilt at that size.
 */
package app.ui2;

import android.view.View;

import app.api.AppUtils;
import app.model.GrammarLesson;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final GrammarFragment owner;

    public ToolbarClickListener(GrammarFragment owner, int action) {
        this.action = action;
        this.owner  = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: ((LaunchActivity) owner.getActivity()).onBackPressed(); break;
            case 1: {
                // Capped at 26; a press at 26 still saves and reloads with the same size.
                if (owner.fontSize < 26)
                    owner.fontSize++;
                AppLoader.getSettings().putInt(owner.fontSize, "GrammarFontSize");
                GrammarLesson lesson = owner.lesson;
                String html = lesson.html;
                // the lesson content is loaded once and cached on the lesson
                if (html == null) {
                    html = AppUtils.normalizeArabicChars(LaunchActivity.decodeValue(lesson.text));
                    lesson.html = html;
                }
                // The asset base URL lets relative references in the built page resolve against
                // the app's bundled assets.
                owner.webView.loadDataWithBaseURL("file:///android_asset/", owner.buildHtml(html), "text/html", "utf-8", "utf-8");
                break;
            }
            default: {
                // Floored at 14, with the same save and reload as the enlarge path.
                if (owner.fontSize > 14)
                    owner.fontSize--;
                AppLoader.getSettings().putInt(owner.fontSize, "GrammarFontSize");
                GrammarLesson lesson = owner.lesson;
                String html = lesson.html;
                if (html == null) {
                    html = AppUtils.normalizeArabicChars(LaunchActivity.decodeValue(lesson.text));
                    lesson.html = html;
                }
                owner.webView.loadDataWithBaseURL("file:///android_asset/", owner.buildHtml(html), "text/html", "utf-8", "utf-8");
                break;
            }
        }
    }
}
