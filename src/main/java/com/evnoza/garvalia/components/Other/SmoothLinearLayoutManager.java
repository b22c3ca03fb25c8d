/*
 * Vertical layout manager whose smooth scrolls use a TopSnappedScroller built with the launching
 * activity's context.
 */
package com.evnoza.garvalia.components.Other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;

import scrolling.TopSnappedScroller;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public final Context activityContext;

    /**
     * Not reversed, so position 0 is at the top.
     */
    public SmoothLinearLayoutManager(LaunchActivity activity) {
        super(activity, LinearLayoutManager.VERTICAL, false);
        activityContext = activity;
    }

    /**
     * The scroller's target is set before it is started.
     */
    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each request and gets the activity context kept by the
        // constructor.
        RecyclerView.SmoothScroller scroller = new TopSnappedScroller(this, activityContext, 1);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
