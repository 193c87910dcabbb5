/*
 * Robolectric test of ClsPhotoViewLayout, started with the extra "image_url". It checks that the
 * clip name is joined to the API base URL and playback starts at once. It then checks that taps
 * pause and resume, that a stop and restart leave it playing, and that a playback error shows a
 * message. A denied storage permission must bring up a toast.
 */
package com.mivodex.scarlettjohansson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.klinker.android.simple_videoview.SimpleVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClsPhotoViewLayoutTest {

    @After
    public void tearDown() {
        // Resets Glide's singleton, so the next test's Robolectric application does not reuse this
        // one's Glide.
        Glide.tearDown();
    }

    @Test
    public void playsClipAgainAfterStopAndTapTogglesPlayback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClsPhotoViewLayout.class).putExtra("image_url", "a.mp4");
        ActivityController<ClsPhotoViewLayout> controller = Robolectric.buildActivity(ClsPhotoViewLayout.class, intent).setup();
        ClsPhotoViewLayout activity = controller.get();
        SimpleVideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(video);
        // The extra "a.mp4" appended to BASE_URL gives this URI.
        assertEquals("http://wallpaper.example/wallpaper_app/a.mp4", shadow.getVideoURIString());
        assertTrue(video.isPlaying());
        video.performClick();
        assertFalse(video.isPlaying());
        video.performClick();
        assertTrue(video.isPlaying());
        // Takes the activity through a full stop and restart cycle, after which the clip must be
        // playing again.
        controller.pause().stop().restart().start().resume();
        assertTrue(video.isPlaying());

        // Fires the video view's error listener directly with what 1 and extra 0. SimpleVideoView
        // passes this to its error tracker and does not use the null MediaPlayer.
        shadow.getOnErrorListener().onError(null, 1, 0);
        // Runs anything the error handling posted to the main thread before the window is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // Looks for the error text anywhere in the window, and exactly one view must show it.
        activity.getWindow().getDecorView().findViewsWithText(found, "Uh oh, error playing!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // Request code 1 with a denied result must give the toast below.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give permission to download", ShadowToast.getTextOfLatestToast());
    }
}
