package ru.eltalin.molitva.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Base of the screens that stay in portrait.
 */
public abstract class FixedOrientationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first creation: a screen that asks for another orientation itself (the video's full screen)
        // keeps it when it is recreated in that orientation.
        if (savedInstanceState == null) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
