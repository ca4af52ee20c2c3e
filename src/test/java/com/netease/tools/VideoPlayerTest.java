/*
 * Drives VideoPlayer's static PlayVideo and StopVideo on a built AndroidPlugin activity and checks
 * the overlay placed in the activity's content view, finding its controls by resource id names
 * looked up at runtime.
 */
package com.netease.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AndroidPlugin.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkU3d.destroyInst();
    }

    private View view(String name) {
        // getIdentifier returns 0 for an unknown name and findViewById then gives null, so a
        // renamed id shows up as a NullPointerException in the test.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void missingFileShowsNothing() {
        VideoPlayer.PlayVideo(new File(activity.getCacheDir(), "missing.mp4").getPath());
        // A path with no file behind it adds nothing, so the content view keeps no children.
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void overlayPlaysTogglesSkipAndIsRemovedBySkip() throws Exception {
        File video = new File(activity.getCacheDir(), "intro.mp4");
        // An empty file is enough to show the overlay; createNewFile returns false if the file
        // already exists.
        assertTrue(video.createNewFile());
        VideoPlayer.PlayVideo(video.getPath());
        View overlay = content().getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(((VideoView) view("video_view")).isPlaying());

        View skip = view("jump_button");
        // The skip button starts hidden and each click on the fullscreen button flips it between
        // visible and invisible.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        view("fullscreen_button").performClick();
        assertEquals(View.VISIBLE, skip.getVisibility());
        view("fullscreen_button").performClick();
        assertEquals(View.INVISIBLE, skip.getVisibility());

        skip.performClick();
        // Skip hides the overlay as GONE.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void playingAgainTakesDownTheEarlierOverlay() throws Exception {
        File video = new File(activity.getCacheDir(), "intro.mp4");
        assertTrue(video.createNewFile());
        VideoPlayer.PlayVideo(video.getPath());
        View first = content().getChildAt(0);
        VideoPlayer.PlayVideo(video.getPath());
        // A second play hides the first overlay and adds a new one as the last child, which
        // StopVideo then hides.
        assertEquals(View.GONE, first.getVisibility());

        View second = content().getChildAt(content().getChildCount() - 1);
        VideoPlayer.StopVideo();
        assertEquals(View.GONE, second.getVisibility());
    }
}
