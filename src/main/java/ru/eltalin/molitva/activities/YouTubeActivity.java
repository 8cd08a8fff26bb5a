/*
 * Plays one YouTube video in an embedded player, taking the link and title from the launching
 * intent. onCreate reduces the link to a bare id and reports analytics events. It hands the id to
 * the player only once the player says it is ready. If the link is empty, it reports a failure and
 * finishes before any player is looked up. Full-screen callbacks switch orientation, the
 * full-screen manager and the toolbar together. onResume closes the screen when there is no
 * network, onPause pauses and reports, onDestroy releases the player, and start() is the entry
 * point that packs both extras.
 */
package ru.eltalin.molitva.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import java.util.HashMap;
import java.util.Map;

import net.intari.AndroidToolboxCore.CoreUtils;
import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.R;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.youtube.FullScreenManager;

public class YouTubeActivity extends SlaveActivity{
    public static final String TAG = YouTubeActivity.class.getSimpleName();
    /**
     * Extra key under which start() stores the video link; onCreate reads it either as a string
     * extra or from the extras bundle.
     */
    public static final String PARAM_VIDEO = "param_video";
    public static final String PARAM_TITLE = "param_title";

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    YouTubePlayerView youTubePlayerView;
    FullScreenManager fullScreenManager;

    /**
     * Holds the raw link from the intent until onCreate trims it; from then on it is only the bare
     * id that the ready callback passes to loadVideo.
     */
    private String mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);

        // Must run before toolbar and title are used below, since it is what assigns those fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fullScreenManager = new FullScreenManager(this);

        title.setMaxLines(1);

        String actualTitle = null;
        // If the intent carries no extras at all, both values stay null and the empty check below
        // ends the screen.
        if(getIntent().hasExtra(PARAM_VIDEO)){
            mVideoUrl = getIntent().getStringExtra(PARAM_VIDEO);
            actualTitle = getIntent().getStringExtra(PARAM_TITLE);
        }else if(getIntent().getExtras()!=null){
            mVideoUrl = getIntent().getExtras().getString(PARAM_VIDEO);
            actualTitle = getIntent().getExtras().getString(PARAM_TITLE);
        }

        // An empty or missing link is logged and reported as "videoPlaybackFailed", and the screen
        // finishes before the player view is looked up, which is why onDestroy checks the player
        // for null.
        if(TextUtils.isEmpty(mVideoUrl)){
            CustomLog.e(TAG,"video url is empty - will not play");
            Map<String, Object> args = new HashMap<>();
            args.put("URL",mVideoUrl);
            args.put("title",actualTitle);
            args.put("Err","empty ur");
            CoreUtils.reportAnalyticsEvent("videoPlaybackFailed", args);
            finish();
            return;
        }else{
            // A null title leaves the layout's own text in place.
            if(actualTitle!=null)
                title.setText(actualTitle);
        }

        if(mVideoUrl.contains("=")){
            mVideoUrl = mVideoUrl.substring(mVideoUrl.indexOf("=")+1);
        }
        String[] parts = mVideoUrl.split("/");
        mVideoUrl = parts[parts.length-1];
        CustomLog.v(TAG,"Will play "+actualTitle+" aka "+mVideoUrl);
        Map<String, Object> args = new HashMap<>();
        args.put("URL",mVideoUrl);
        args.put("title",actualTitle);
        CoreUtils.reportAnalyticsEvent("videoPlaybackPrepare", args);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);

        // Entering full screen forces landscape, lets the manager take over the window and hides
        // the toolbar; exiting reverses each step and forces portrait.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override public void onYouTubePlayerEnterFullScreen() {
                CustomLog.v(TAG,"YouTube will enter fullscreen");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenManager.enterFullScreen();
                toolbar.setVisibility(View.GONE);
            }

            @Override public void onYouTubePlayerExitFullScreen() {
                CustomLog.v(TAG,"YouTube will exit fullscreen");

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenManager.exitFullScreen();
                toolbar.setVisibility(View.VISIBLE);
            }
        });

        // The video is loaded only inside onReady, from the already-trimmed mVideoUrl, starting at
        // second 0.
        youTubePlayerView.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {
                CustomLog.v(TAG,"YouTube player ready.  Will load "+mVideoUrl);
                youTubePlayerView.loadVideo(mVideoUrl, 0);
                Map<String, Object> args = new HashMap<>();
                args.put("URL",mVideoUrl);
                CoreUtils.reportAnalyticsEvent("videoPlaybackOnReady", args);
            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so losing the connection while the screen was in the background
        // shows the message and closes it on return.
        if(!ServerApi.getInstance().hasGlobalNetworkConnection()) {
            CustomLog.d(TAG,"No global network connection - will finish");

            ServerApi.getInstance().showNoInternetGlobalMessageYoutube(this);
            finish();
        } else {
            CustomLog.d(TAG,"global network connection here");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // the player is not created when onCreate finished early
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomLog.v(TAG,"Pausing youtube video");
        // Playback is paused on every pause, and the event is reported with the title currently
        // shown.
        youTubePlayerView.pauseVideo();

        Map<String, Object> args = new HashMap<>();
        args.put("URL",mVideoUrl);
        args.put("title",title.getText().toString());
        CoreUtils.reportAnalyticsEvent("videoPlaybackPauses", args);
    }

    /**
     * Builds an explicit intent with the link under PARAM_VIDEO and the title under PARAM_TITLE,
     * the keys onCreate reads.
     */
    public static void start(final Context context, String title, String videoUrl) {
        CustomLog.v(TAG,"Will start YouTube video with title "+title+" at "+videoUrl);
        context.startActivity(new Intent(context, YouTubeActivity.class)
                .putExtra(PARAM_VIDEO,videoUrl)
                .putExtra(PARAM_TITLE,title));
    }
}
