/*
 * A text view that, when inflated with attributes, shows the R.string.politic text with each plain
 * URL span swapped for a LinkSpan and makes the links tappable.
 */
package ru.eltalin.molitva.views;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.eltalin.molitva.LinkSpan;
import ru.eltalin.molitva.R;

public class LinkTextView extends AppCompatTextView {

    /**
     * Only the constructors that take attributes call init, so a view built with this one starts
     * with no text.
     */
    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }

    public LinkTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(attr);
    }

    private void init(AttributeSet attr) {
        // The resource's styled text keeps its spans, and copying it into a new Spannable makes
        // those spans replaceable.
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(getContext().getText(R.string.politic));
        int spanTextLength = spanText.length();
        URLSpan[] spans = spanText.getSpans(0, spanTextLength, URLSpan.class);
        for (URLSpan span : spans) {
            int start = spanText.getSpanStart(span);
            int end = spanText.getSpanEnd(span);
            LinkSpan linkSpan = new LinkSpan(getContext(), span.getURL());
            // The LinkSpan takes the exact range of the old span, and the URLSpan is removed so it
            // no longer answers the tap.
            spanText.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.removeSpan(span);
        }
        // Without a LinkMovementMethod, taps on the spans are not passed to them.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spanText);
    }

}
