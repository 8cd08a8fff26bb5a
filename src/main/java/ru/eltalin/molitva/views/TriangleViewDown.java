/*
 * A view that fills a downward-pointing triangle in the primary colour, with its base along the
 * top edge and its tip at the middle.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ru.eltalin.molitva.R;

public class TriangleViewDown extends View {


    public TriangleViewDown(Context context) {
        super(context);
    }

    public TriangleViewDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleViewDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Only the width is read. With width 100, middle_side is 50, so the corners are (0,0) and
        // (100,0) and the tip is (50,50), making the shape half as tall as it is wide.
        int middle_side = getWidth() / 2;

        Path path = new Path();
        path.moveTo(middle_side, middle_side);

        path.lineTo(middle_side * 2,0);

        path.lineTo(0, 0);
        path.lineTo(middle_side, middle_side);
        path.close();

        // A fresh Paint with the default FILL style is made on each draw, so the path is filled
        // rather than outlined.
        Paint paint = new Paint();

        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));

        canvas.drawPath(path,paint);

    }
}
