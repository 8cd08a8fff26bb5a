/*
 * A SeekBar that keeps its own reference to the last thumb drawable passed to setThumb and hands
 * it out through getSeekBarThumb.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MySeekBar extends AppCompatSeekBar {

    private static final String TAG = "MySeekBar";
    public String dimension;

    private Rect bounds;

    private Paint paint;

    /**
     * Holds the most recent drawable given to setThumb and stays null until setThumb is called.
     */
    Drawable mThumb;

    public MySeekBar(Context context) {
        super(context);

    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);


    }



    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void setThumb(Drawable drawable) {
        // The base class still gets the drawable first, so the normal thumb drawing is unchanged.
        super.setThumb(drawable);

        mThumb = drawable;

    }

    /**
     * Returns the stored drawable, or null if setThumb has never run.
     */
    public Drawable getSeekBarThumb() {

        return mThumb;
    }

}
