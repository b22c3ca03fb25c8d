package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.WeakHashMap;

import compat.ContextHelper;
import compat.ServiceHelper;
import compat.ServiceNames;
import insets.InsetsApi30;
import insets.InsetsController;
import insets.ViewHelper;

/**
 * Runs one of three deferred actions chosen by mode; target must be of the type that mode casts
 * to, or the cast throws ClassCastException.
 */
public final class StoryThemeListener implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public StoryThemeListener(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0:
                StoryFragment storyFragment = (StoryFragment) target;
                int state = StoryFragment.INITIAL_STATE;
                storyFragment.getClass();
                // The stored setting is the inverse of flag, so a true flag saves false under
                // "DarkThemeDialog" before the story is rebound with it.
                AppLoader.getSettings().putBoolean("DarkThemeDialog", !flag);
                // Rebinding after the write lets bindStory pick up colours for the theme just
                // stored.
                storyFragment.bindStory();
                return;
            case 1:
                LessonListFragment lessonListFragment = (LessonListFragment) target;
                int listMode = LessonListFragment.defaultMode;
                // The list scrolls to the current entry whether or not the overlay is hidden
                // afterwards.
                lessonListFragment.scrollToCurrent();
                if (!flag) {
                    ((LaunchActivity) lessonListFragment.l()).overlayView.setVisibility(8);
                    return;
                }
                return;
            default:
                // Any mode other than 0 or 1 treats target as a View and shows the soft keyboard
                // for it.
                View view = (View) target;
                Object service = null;
                if (flag) {
                    WeakHashMap registry = ViewHelper.registry;
                    InsetsController controller;
                    // Below API 30 the controller needs the hosting activity's window, so the
                    // context chain is unwrapped first.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk up the context wrappers until the hosting activity is found
                        Context context = view.getContext();
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new InsetsController(window, view);
                                    break;
                                }
                            }
                            // Reached when the chain ends without an Activity or the activity has
                            // no window; the code then falls back to InputMethodManager.
                            controller = null;
                            break;
                        }
                    } else {
                        controller = InsetsApi30.getController(view);
                    }
                    if (controller != null) {
                        // Showing the keyboard through the insets controller returns early,
                        // skipping the service lookup below.
                        controller.impl.showIme();
                        return;
                    }
                }
                Context viewContext = view.getContext();
                Object lock = ContextHelper.lock;
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 23) {
                    // From API 23 the service is looked up by class; older levels go through the
                    // service name table.
                    service = ServiceHelper.getService(viewContext, InputMethodManager.class);
                } else {
                    String serviceName;
                    if (sdk >= 23) {
                        serviceName = ServiceHelper.getServiceName(viewContext, InputMethodManager.class);
                    } else {
                        serviceName = (String) ServiceNames.names.get(InputMethodManager.class);
                    }
                    // A missing name leaves service null, and the cast and call below would then
                    // throw NullPointerException.
                    if (serviceName != null) {
                        service = viewContext.getSystemService(serviceName);
                    }
                }
                ((InputMethodManager) service).showSoftInput(view, 1);
                return;
        }
    }
}
