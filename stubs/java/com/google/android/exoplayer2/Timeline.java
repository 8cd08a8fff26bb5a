// Stand-in for ExoPlayer r2.0.x com.google.android.exoplayer2.Timeline (not served): the methods PlayerService's empty timeline overrides.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    public static final class Window {
    }

    public static final class Period {
    }
}
