package com.obvitix.yoyoplay.ui.main;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** Supplies the native capture range and rate, and remembers the last visualizer given a listener. */
@Implements(Visualizer.class)
public class GridVisualizerShadow extends ShadowVisualizer {
    static volatile GridVisualizerShadow last;

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }

    @Override
    @Implementation
    protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate,
                                         boolean waveform, boolean fft) {
        last = this;
        return super.setDataCaptureListener(listener, rate, waveform, fft);
    }
}
