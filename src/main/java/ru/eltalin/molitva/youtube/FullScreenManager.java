/*
 * Switches an activity in and out of an immersive fullscreen mode. enterFullScreen hides the
 * status and navigation bars and every view passed at construction, and exitFullScreen shows them
 * again.
 */
package ru.eltalin.molitva.youtube;

import android.app.Activity;
import android.view.View;

public class FullScreenManager {

    private Activity mContext;
    private View[] views;

    /**
     * The varargs views are kept as given and are hidden and restored as one group.
     */
    public FullScreenManager(Activity context, View... views) {
        this.mContext = context;
        this.views = views;
    }

    public void enterFullScreen() {
        hideSystemUI(mContext.getWindow().getDecorView());
        for (View view: views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullScreen() {
        showSystemUI(mContext.getWindow().getDecorView());
        for(View view:views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void hideSystemUI(View view) {
        // The LAYOUT flags lay content out as if the bars were gone, and IMMERSIVE_STICKY lets a
        // swipe show the bars briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        view.setSystemUiVisibility(uiOptions);
    }

    private void showSystemUI(View view) {
        // Keeping only LAYOUT_STABLE clears the hiding flags, so the bars come back while the
        // layout insets stay stable.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

}
