/*
 * A view that fills an upward-pointing triangle in the primary colour, with its tip at the centre
 * of a square as wide as the view and its base along that square's bottom edge.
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

public class TriangleViewUp extends View {


    public TriangleViewUp(Context context) {
        super(context);
    }

    public TriangleViewUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleViewUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // With width 100, the tip is (50,50) and the base runs from (0,100) to (100,100), so a
        // view under 100 tall clips the base. An odd width loses a pixel, since 101/2*2 = 100.
        int middle_side = getWidth() / 2;

        Path path = new Path();
        path.moveTo(middle_side, middle_side);

        path.lineTo(middle_side*2,middle_side*2);

        path.lineTo(0, middle_side*2);
        path.lineTo(middle_side, middle_side);
        path.close();

        // A fresh Paint with the default FILL style is created on every draw.
        Paint paint = new Paint();

        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));

        canvas.drawPath(path,paint);

    }
}
