package com.evnoza.garvalia.components.Other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;

import scrolling.SmoothScroller;
import scrolling.TopSnappedScroller;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public final Context activityContext;

    public SmoothLinearLayoutManager(LaunchActivity activity) {
        super(LinearLayoutManager.VERTICAL, false);
        activityContext = activity;
    }

    /**
     * The scroller's target is set before it is handed to L0.
     */
    @Override
    public final void K0(RecyclerView recyclerView, int position) {
        // The scroller uses the activity context passed to the constructor, not the RecyclerView's
        // context.
        SmoothScroller scroller = new TopSnappedScroller(this, activityContext, 1);
        scroller.targetPosition = position;
        L0(scroller);
    }
}
