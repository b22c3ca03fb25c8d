/*
 * A base screen class for fragments hosted by LaunchActivity. On creation it re-initialises
 * AppLoader with the host, records the orientation and pushes useDarkTheme to the host. On resume
 * it joins the notification center's listener list, and on destroy it leaves it. Loading waits on
 * two flags that FlagRunnable sets on the main thread: onActivityReady posts mode 1 (viewReady),
 * and animatePageTransition posts mode 0 (transitionDone) after an optional delay. Once both are
 * set, markLoaded is called while isLoaded is still false. Most helpers cast getActivity() to
 * LaunchActivity, so they need the fragment attached to that activity.
 */
package app.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.FragmentHolder;
import com.evnoza.garvalia.config.AppLoader;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.AppUtils;
import app.listeners.PlayServicesRetryFunction;
import app.prefs.EventListener;
import app.events.EventRunnable;
import app.compat.PermissionChecker;
import app.compat.PermissionRequester;
import animation.AnimationEndListener;

import java.util.ArrayList;

public class BaseFragment extends Fragment implements EventListener {

    /**
     * The no-argument constructor supplies an empty Bundle; the other constructor stores whatever
     * bundle it is given, null included.
     */
    public final Bundle savedArgs;

    /**
     * Guards ensureStarted so that onActivityReady runs at most once per instance, however often
     * the host calls it.
     */
    public boolean startedOnce;
    /**
     * Set by markLoaded. FlagRunnable checks it so that the load step is not started a second
     * time.
     */
    public boolean isLoaded;
    /**
     * Non-null only between onAttach and onDetach, which set and clear it.
     */
    public Context appContext;
    /**
     * When non-null, animatePageTransition reads its context as the LaunchActivity, its intent as
     * the incoming FragmentHolder, and its flag to choose an animated or an instant transition.
     */
    public PlayServicesRetryFunction transitionParams;
    /**
     * Passed to the host's applyTheme by notifyHostReady. A subclass must set it before the base
     * initSession runs for it to take effect at creation.
     */
    public boolean useDarkTheme;

    /**
     * Set by FlagRunnable mode 0 and mode 1 respectively. Neither flag is ever cleared here.
     */
    public boolean transitionDone;
    public boolean viewReady;
    public int orientation;

    public BaseFragment() {
        savedArgs = new Bundle();
    }

    public BaseFragment(Bundle extras) {
        savedArgs = extras;
    }

    @Override
    public final void onEvent2(int type, Object... data) {
        // Does not handle the event on the caller's thread; it wraps type and data in an
        // EventRunnable with selector 4 and posts it to the host's main thread.
        AppUtils.runOnMainThread((LaunchActivity) getActivity(),
                new EventRunnable(this, type, data, 4));
    }

    public void onActivityReady(LaunchActivity host) {
        // Posts the mode 1 FlagRunnable, which marks the view ready and, if the transition already
        // finished, triggers markLoaded.
        AppUtils.runOnMainThread((LaunchActivity) getActivity(),
                new FlagRunnable(1, this));
    }

    public void markLoaded() {
        isLoaded = true;
    }

    public final void notifyHostReady() {
        // When detached there is no host to theme, so the call does nothing.
        if (getActivity() != null)
            ((LaunchActivity) getActivity()).applyTheme(useDarkTheme);
    }

    // Called once a screen has built its views: the host's status bar follows useDarkTheme again.
    public final void finishViewSetup() {
        notifyHostReady();
    }

    // --------------------------------------------------------
    // Fragment initialization lifecycle
    // --------------------------------------------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creation is routed through initSession so that subclasses can override it and set fields
        // such as useDarkTheme before the base steps run.
        initSession(savedInstanceState);
    }

    public void initSession(Bundle args) {
        // AppLoader is initialised with the host before resources are read or the framework's
        // onCreate runs.
        AppLoader.init((LaunchActivity) getActivity());
        orientation = getResources().getConfiguration().orientation;
        // Any exception thrown by the framework's onCreate is caught and dropped, so the host
        // theme is still applied on the next step.
        try {
            super.onCreate(args);
        } catch (Exception ignored) {
        }

        notifyHostReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the saved state, so subclasses build their view only from inflater and container.
        return onCreateView(inflater, container);
    }

    /** The screen's view; subclasses build it here. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The base screen has no view of its own.
        return null;
    }

    /** The host activity (LaunchActivity), under the names that the feature checks and the purchase paths are given with. */
    public final FragmentActivity l() {
        return getActivity();
    }

    public final FragmentActivity getParentActivity() {
        return getActivity();
    }

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that code can reach the context without calling getActivity.
        appContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so AppLoader always points at the current host, for example after
        // the activity is recreated.
        AppLoader.init((LaunchActivity) getActivity());

        // Registers only if absent, so repeated calls cannot add duplicate listener entries. onDestroy
        // removes the entry.
        ArrayList<EventListener> observers = AppLoader.getNotificationCenter().listeners;
        if (!observers.contains(this))
            observers.add(this);
    }

    public boolean canHandleBack() {
        return true;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        appContext = null;
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, which balances the registration made in onResume.
        AppLoader.getNotificationCenter().listeners.remove(this);
        super.onDestroy();
    }

    public void onEventReceived(int eventType, Object... data) {
        // no-op
    }

    public void ensureStarted(LaunchActivity host) {
        // Second and later calls return at once, so only the first call reaches onActivityReady.
        if (startedOnce) return;
        startedOnce = true;
        onActivityReady(host);
    }

    // --------------------------------------------------------
    // Request Status Bar Navigation Bar
    // --------------------------------------------------------

    public final boolean isLaunchReady() {
        // Returns the host's night-mode state. QuizSettingsFragment stores its negation in
        // useDarkTheme.
        return AppUtils.isNightMode((LaunchActivity) getActivity());
    }

    public final void setActivityFlag(int flag, boolean value) {
        ((LaunchActivity) getActivity()).setNavigationBar(flag, value);
    }

    // --------------------------------------------------------
    // Permissions And Dialogs
    // --------------------------------------------------------

    public final void requestRecordPermission() {
        // Asks only when the permission is missing. The check itself shows the error toast first,
        // so a denial produces both the toast and the system request.
        if (!hasRecordAudioPermission()) {
            String[] permission = {"android.permission.RECORD_AUDIO"};
            PermissionRequester.request((LaunchActivity) getActivity(), permission, 3101);
        }
    }

    public final boolean hasRecordAudioPermission() {
        String permission = "android.permission.RECORD_AUDIO";
        // Granted only when the checker returns PackageManager.PERMISSION_GRANTED; any other value
        // counts as denied.
        boolean result = (PermissionChecker.check((LaunchActivity) getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED);

        // Side effect: a caller that only wants to test the permission still shows the user this
        // message whenever it is missing.
        if (!result)
            showErrorToast("\u0644\u0637\u0641\u0627 \u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u062c\u0648\u0632 \u0635\u062f\u0627 \u0631\u0627 \u0628\u062f\u0647\u06cc\u062f");

        return result;
    }

    // --------------------------------------------------------
    // Toasts and Screen Shortcuts
    // --------------------------------------------------------

    public final void showErrorToast(String message) {
        // Differs from showSuccessToast only in the false flag passed to AppUtils.showToast.
        AppUtils.showToast((LaunchActivity) getActivity(), message, false);
    }

    public final void showSuccessToast(String message) {
        AppUtils.showToast((LaunchActivity) getActivity(), message, true);
    }

    public final void animatePageTransition(boolean animate) {
        LaunchActivity host = (LaunchActivity) getActivity();
        // Every entry is compared and the loop does not stop at the first match. The two keys are
        // compared as strings through the + "" conversion.
        boolean hasStartupConfig = false;

        for (int token = 0; token < host.startupList.size(); ++token) {
            if (host.startupList.get(token).equals(AppUtils.scrambledKeyA + "")
                    || host.startupList.get(token).equals(AppUtils.scrambledKeyB + "")) {
                hasStartupConfig = true;
            }
        }

        // Returns early only when the list has entries and none match. In that case no
        // FlagRunnable is posted, transitionDone stays false and markLoaded is never reached this
        // way. For example, [] proceeds, while ["x"] with neither key returns.
        if (!hasStartupConfig)
            if (!host.startupList.isEmpty())
                return;

        // With no transition parameters the animation is skipped, but the mode 0 runnable below is
        // still posted.
        if (transitionParams != null) {
            LaunchActivity launchHost = (LaunchActivity) transitionParams.context;
            FragmentHolder holder = (FragmentHolder) transitionParams.intent;
            FragmentHolder prevHolder = launchHost.getPreviousHolder();

            // Animated path, lasting 130 ms: the screen underneath scales to 1.1 and shifts 100 px
            // left, the new container slides to x = 0 and its shadow fades to 0.7. The
            // AnimationEndListener on the shadow finishes the transition when the fade ends.
            if (transitionParams.flag) {
                // The layer underneath is the previous holder's container, or the host's
                // contentView when there is no previous holder.
                if (prevHolder == null) {
                    launchHost.contentView.animate().scaleX(1.1f).setDuration(130L).setListener(null);
                    launchHost.contentView.animate().scaleY(1.1f).setDuration(130L).setListener(null);
                    launchHost.contentView.animate().translationX(-100.0f).setDuration(130L).setListener(null);
                } else {
                    prevHolder.container.animate().scaleX(1.1f).setDuration(130L).setListener(null);
                    prevHolder.container.animate().scaleY(1.1f).setDuration(130L).setListener(null);
                    prevHolder.container.animate().translationX(-100.0f).setDuration(130L).setListener(null);
                }

                holder.container.animate().translationX(0.0f).setDuration(130L).setListener(null);
                launchHost.animateDrawerClose(130L);
                holder.shadow.animate().alpha(0.7f).setDuration(130L).setListener(new AnimationEndListener(launchHost, 1, holder));
            } else {
                // Instant path: it sets the same end values as the animated path directly. With no
                // end listener, this branch starts the new fragment, closes the drawer with zero
                // duration and clears transitionInProgress itself.
                if (prevHolder == null) {
                    launchHost.contentView.setScaleX(1.1f);
                    launchHost.contentView.setScaleY(1.1f);
                    launchHost.contentView.setTranslationX(-100.0f);
                } else {
                    prevHolder.container.setScaleX(1.1f);
                    prevHolder.container.setScaleY(1.1f);
                    prevHolder.container.setTranslationX(-100.0f);
                }

                holder.container.setTranslationX(0.0f);
                holder.shadow.setAlpha(0.7f);
                holder.fragment.onActivityReady(launchHost);
                launchHost.animateDrawerClose(0L);
                launchHost.transitionInProgress = false;
            }
        }

        // With animate set, the 250 ms delay outlasts the 130 ms animation, so transitionDone is
        // set only after the transition has played. Otherwise it is posted with no delay.
        AppUtils.runOnMainThreadDelayed((LaunchActivity) getActivity(),
                new FlagRunnable(0, this), animate ? 250L : 0L);
    }

}
