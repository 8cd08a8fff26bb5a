/*
 * A view that fills a white right triangle in the lower-right half of a square as wide as the
 * view.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleViewIn extends View {


    public TriangleViewIn(Context context) {
        super(context);
    }

    public TriangleViewIn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleViewIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // The width sets both legs. With width 80, the corners are (80,0), (80,80) and (0,80), so
        // the slanted side runs from top-right to bottom-left, and a view shorter than 80 cuts off
        // the lower part.
        int side = getWidth();

        Path path = new Path();
        path.moveTo(side, 0);

        path.lineTo(side, side);

        path.lineTo(0, side);
        path.lineTo(side, 0);
        path.close();

        Paint paint = new Paint();

        // The colour is a fixed white, not a theme resource.
        paint.setColor(Color.WHITE);

        canvas.drawPath(path,paint);

    }
}
