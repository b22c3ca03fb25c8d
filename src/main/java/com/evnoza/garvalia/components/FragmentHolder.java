package com.evnoza.garvalia.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;
import app.ui2.BaseFragment;

/**
 * One layer of LaunchActivity's screen stack: a dark scrim (alpha 0 to 0.7, catches touches) under
 * the container that holds the fragment's view. From XML (the drawer) the container is 280 dp wide
 * at the start edge.
 */
public class FragmentHolder extends FrameLayout {
    /** Holders created so far. */
    public static int instanceCount;

    public final View scrim;
    /** The scrim, under the names the transition code, the drawer and the screens use. */
    public final View shadow;
    public final View content;
    public final View overlay;
    public final FrameLayout container;
    public BaseFragment fragment;
    public int holderId;

    public FragmentHolder(LaunchActivity activity, BaseFragment fragment, int holderId) {
        super(activity);
        this.fragment = fragment;
        this.holderId = holderId;
        // All four fields name one scrim view. It is added before the container, so it lies
        // underneath.
        scrim = shadow = content = overlay = newScrim(activity);
        container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        // Clickable, so touches on the fragment's area stop here and never reach the scrim.
        container.setClickable(true);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Incremented by both constructors. Nothing here decrements it.
        instanceCount++;
    }

    public FragmentHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrim = shadow = content = overlay = newScrim(context);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        container.setClickable(true);
        // Holders built from XML have no fragment and a holderId of 0. Their container is 280 dp
        // wide at the start edge.
        addView(container, new LayoutParams(AppUtils.dpToPixels(280.0f), LayoutParams.MATCH_PARENT));
        instanceCount++;
    }

    private View newScrim(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        view.setAlpha(0.0f);
        // Clickable, so taps on the dimmed area stop here instead of reaching the layer beneath.
        view.setClickable(true);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
