package com.obvitix.yoyoplay;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/** Supplies the native capture range and rate, and remembers the last visualizer given a listener. */
@Implements(Visualizer.class)
public class VisualizerShadow extends ShadowVisualizer {
    public static volatile VisualizerShadow last;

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

    /** True once playback has started and the capture is enabled, as the player's thread does. */
    public static boolean capturing() {
        return last != null && last.native_getEnabled();
    }
}
