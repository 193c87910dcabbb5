/*
 * Stand-in for the SimpleVideoView library, which no registry serves: only the calls that the
 * player makes, played by android.widget.VideoView.
 */
package com.klinker.android.simple_videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays video with android.widget.VideoView: start(uri) sets the source and plays, release stops
 * playback, errors reach the tracker.
 */
public class SimpleVideoView extends VideoView {

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Uri uri) {
        setVideoURI(uri);
        start();
    }

    public void play() {
        start();
    }

    public void release() {
        stopPlayback();
    }

    public void setErrorTracker(final VideoPlaybackErrorTracker tracker) {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tracker.onPlaybackError(new Exception("playback error " + what + ", " + extra));
                return true;
            }
        });
    }

    public interface VideoPlaybackErrorTracker {
        void onPlaybackError(Exception e);
    }
}
