/*
 * Clickable text span that fires an ACTION_VIEW intent for its stored url when tapped.
 */
package ru.eltalin.molitva;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Opens its url in an outside app (browser, mail).
 */
public class LinkSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public LinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // If no installed app handles the url, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
