/*
 * Opens the tutorials list, waits for the seeded entries and taps the first one. It then checks
 * that the video screen shows that title, builds the video address from the app's CDN base,
 * prepares the player until ready, and that tapping the play button leaves it not set to play.
 */
package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J13: the tutorials list (seeded videos) and a video's player screen. */
@RunWith(RobolectricTestRunner.class)
public class TeachingTest extends ContentCase {

    @Test
    public void watchATutorialVideo() {
        login("13900001431");
        TeachingListActivity tutorials = Robolectric.buildActivity(TeachingListActivity.class,
                new Intent(app(), TeachingListActivity.class)).setup().get();
        RecyclerView list = tutorials.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("如何打印小票"));
        // The first row's only text is its title, followed by a newline.
        assertEquals("如何添加菜品\n", texts(row(list, 0)));
        click(row(list, 0));
        TeachVideoDetailActivity video = next(tutorials, TeachVideoDetailActivity.class);
        assertEquals("如何添加菜品", video.titleTv.getText().toString());
        // The test reads the private mUrl field, which holds the CDN base plus the video's
        // relative path.
        assertEquals(MainApplication.cdnUrl + "shop-files/video/add-goods.mp4", ReflectionHelpers.getField(video, "mUrl"));
        // Preparing the player is asynchronous, so the test waits for STATE_READY before tapping.
        waitUntil(() -> video.videoView.getPlayer().getPlaybackState() == Player.STATE_READY);
        click(video.playBtnIv);
        assertEquals(false, video.videoView.getPlayer().getPlayWhenReady());
    }
}
