/*
 * Receives ExoPlayer player, track-selection and audio renderer callbacks and writes each one to
 * CustomLog under the tag PlayerEventLogger. It keeps no state and never changes playback. Most
 * events are logged at debug level. A player error goes out at error level and an audio underrun
 * at warning level, so the level alone tells failures apart from routine progress. Each message is
 * a short event name with its arguments in square brackets, such as "state [true, 3]" for
 * playWhenReady true with state 3.
 */
package ru.eltalin.molitva.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelections;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.List;

import net.intari.CustomLogger.CustomLog;

/**
 * Logs the player's events.
 */
public class PlayerEventLogger implements ExoPlayer.EventListener,
        TrackSelector.EventListener<MappingTrackSelector.MappedTrackInfo>, AudioRendererEventListener,
        VideoRendererEventListener, MetadataRenderer.Output<List<Id3Frame>>, ExtractorMediaSource.EventListener {
    public static final String TAG = "PlayerEventLogger";

    public PlayerEventLogger(Context context) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        CustomLog.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is written as its raw int, not as a name.
        CustomLog.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Timeline and manifest are printed through string concatenation, so a null manifest
        // appears as "null".
        CustomLog.d(TAG, "timelineChanged [" + timeline + ", " + manifest + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Only the exception's string form is logged (its class and message); no stack trace is
        // written.
        CustomLog.e(TAG, "playerFailed [" + e + "]");
    }

    @Override
    public void onPositionDiscontinuity() {
        CustomLog.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onTrackSelectionsChanged(TrackSelections<? extends MappingTrackSelector.MappedTrackInfo> trackSelections) {
        CustomLog.d(TAG, "tracksChanged [" + trackSelections + "]");
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        CustomLog.d(TAG, "audioEnabled");
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        CustomLog.d(TAG, "audioSessionId [" + audioSessionId + "]");
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // initializedTimestampMs is left out. Only the decoder name and the duration of its setup
        // are logged, e.g. "audioDecoderInitialized [name, 12 ms]".
        CustomLog.d(TAG, "audioDecoderInitialized [" + decoderName + ", " + initializationDurationMs + " ms]");
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        // Reads four Format fields directly, so a null format would throw here.
        CustomLog.d(TAG, "audioFormatChanged [" + format.sampleMimeType + ", " + format.bitrate + " bps, "
                + format.channelCount + " ch, " + format.sampleRate + " Hz]");
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // An underrun means the audio output ran out of data. The three numbers are the buffer
        // size, its length in ms, and the time since data was last fed.
        CustomLog.w(TAG, "audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]");
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        CustomLog.d(TAG, "audioDisabled");
    }
}
