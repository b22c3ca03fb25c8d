package com.evnoza.garvalia;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer with the capture size range that a device reports (the native call
 * answers null here), so that the music player's wave view can link to the playing player.
 */
@Implements(Visualizer.class)
public class VisualizerShadow extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Index 0 is the smallest and index 1 the largest capture size, in the order
        // Visualizer.getCaptureSizeRange returns them.
        return new int[] {128, 1024};
    }
}
