/*
 * Ends a hide animation by making one floating view gone and detaching it from the window manager:
 * target 0 selects the bubble view and any other value selects the panel layout.
 */
package app.floating.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evnoza.garvalia.services.FloatingDictionaryService;

public final class ViewHideListener extends AnimatorListenerAdapter {
    private static final int TARGET_BUBBLE_VIEW = 0;

    public final FloatingDictionaryService service;
    public final int target;

    public ViewHideListener(FloatingDictionaryService service, int target) {
        this.target = target;
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (target) {
            default:
                super.onAnimationEnd(animation);
                service.panelLayout.setVisibility(View.GONE);
                // WindowManager.removeView throws if the view is not attached, so each listener
                // must end at most once per view added.
                service.windowManager.removeView(service.panelLayout);
                break;
            case TARGET_BUBBLE_VIEW:
                super.onAnimationEnd(animation);
                service.bubbleView.setVisibility(View.GONE);
                service.windowManager.removeView(service.bubbleView);
                break;
        }
    }
}
