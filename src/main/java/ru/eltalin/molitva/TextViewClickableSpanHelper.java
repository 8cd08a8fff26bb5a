/*
 * Turns html into a TextView's text in one pass: fromHtml builds spans with an image getter made
 * for that view, each URLSpan is swapped for the factory's span over the same range, and the view
 * gets a link movement method so those spans react to taps.
 */
package ru.eltalin.molitva;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Shows html in a TextView: images come from the getter made for that view, and every link is
 * replaced by the factory's span.
 */
public class TextViewClickableSpanHelper {

    public interface ClickableSpanFactory {
        ClickableSpan getClickableSpan(String uri);
    }

    public interface ImageGetterFabric {
        Html.ImageGetter getImageGetter(TextView tv);
    }

    private final ClickableSpanFactory clickableSpanFactory;
    private final ImageGetterFabric imageGetterFabric;

    public TextViewClickableSpanHelper(ClickableSpanFactory clickableSpanFactory, ImageGetterFabric imageGetterFabric) {
        this.clickableSpanFactory = clickableSpanFactory;
        this.imageGetterFabric = imageGetterFabric;
    }

    public void setText(TextView textView, String html) {
        // The copy into a SpannableStringBuilder is what allows spans to be removed and added;
        // with no tag handler, unknown tags are left to fromHtml.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, imageGetterFabric.getImageGetter(textView), null));
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // Exclusive on both ends, so text inserted at a link's edge does not join the link.
            text.setSpan(clickableSpanFactory.getClickableSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without a movement method a TextView does not pass taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }
}
