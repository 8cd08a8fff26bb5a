/*
 * An image view that, once it has a drawable, takes the full width it is offered and sets its
 * height to keep the drawable's aspect ratio.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ProportionalImageView extends AppCompatImageView {

    public ProportionalImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProportionalImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable d = getDrawable();

        if (d != null) {
            // The size is taken whatever the spec's mode, so an UNSPECIFIED width is used as is.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math, multiply first: width 1080 with a 400×300 drawable gives 1080*300/400
            // = 810.
            final int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            // With no drawable, the normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
