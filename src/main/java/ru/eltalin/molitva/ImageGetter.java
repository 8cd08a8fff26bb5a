/*
 * Lets Html.fromHtml show remote pictures: getDrawable returns a LoadingDrawable at once and
 * starts a Picasso load into it. When the bitmap arrives it becomes the inner drawable, sized to
 * the bitmap, and the view's text is set again so the image span is measured anew.
 */
package ru.eltalin.molitva;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Html image getter for a TextView: returns an empty drawable at once and, once Picasso has
 * loaded the image, draws it and lays the text out again.
 */
public class ImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Resources resources;
    private final Picasso picasso;

    public ImageGetter(TextView textView, Resources resources, Picasso picasso) {
        this.textView = textView;
        this.resources = resources;
        this.picasso = picasso;
    }

    @Override
    public Drawable getDrawable(String source) {
        LoadingDrawable drawable = new LoadingDrawable();
        // Picasso keeps targets weakly; the text's image span keeps this one alive.
        picasso.load(source).into(drawable);
        return drawable;
    }

    /**
     * Acts both as the drawable placed in the text and as Picasso's target, so the loaded bitmap
     * lands in the very object the span holds.
     */
    private class LoadingDrawable extends BitmapDrawable implements Target {
        private Drawable drawable;

        LoadingDrawable() {
            // A null bitmap means nothing to draw and zero bounds until a load finishes.
            super(resources, (Bitmap) null);
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        private void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setBounds(drawable.getBounds());
            // Setting the same text again makes the TextView measure its spans anew and pick up
            // the new bounds; without this the image would keep its zero size.
            textView.setText(textView.getText());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setDrawable(new BitmapDrawable(resources, bitmap));
        }

        /**
         * On failure the drawable stays empty and zero-sized, so the text shows no gap.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
