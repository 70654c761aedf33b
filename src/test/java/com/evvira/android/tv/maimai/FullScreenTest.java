/*
 * Drives the hand-over of a playing video from the home screen's small player to MovieActivity and
 * back, with Robolectric building each screen from the intent the other started. fullScreen() and
 * backHome() share the controller, movie and position fields. Each records where playback stood,
 * closes the screen being left, and checks that the new player resumes within 50 ms of that
 * position. The remaining tests cover a music file that is refused full screen, a Song handed over
 * through a sticky EventBus event, and a 影吧 tile opening its video.
 */
package com.evvira.android.tv.maimai;

import static com.evvira.android.tv.maimai.PlaybackTest.playFor;
import static com.evvira.android.tv.maimai.PlaybackTest.queue;
import static com.evvira.android.tv.maimai.PlaybackTest.surface;
import static com.evvira.android.tv.maimai.PlaybackTest.title;
import static com.evvira.android.tv.maimai.PlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.evvira.android.tv.maimai.entity.Song;
import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.LocalUserWithVideoFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The small player's hand-over to MovieActivity full screen and back, and the 影吧 tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.MediaTracks.class)
public class FullScreenTest {

    /**
     * Null once the home screen has been destroyed here, so close() does not destroy it a second
     * time.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until a full-screen screen is built, and null again after backHome() closes it.
     */
    private ActivityController<MovieActivity> movie;
    private MainActivity home;
    /**
     * Playback position in milliseconds, last read from the playing player; the next screen's
     * intent extra and player are checked against it.
     */
    private long position;

    @Before
    public void openHome() {
        controller = PlaybackTest.start();
        home = controller.get();
    }

    /**
     * Destroys whichever screens are still open, so no player or timer runs on into the next test.
     */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (movie != null) {
            movie.pause().stop().destroy();
        }
    }

    private void click(int id) {
        // Cleared first so that getNextStartedActivity() afterwards returns only what this click
        // started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(id).performClick();
        // Runs the main-thread work the click posted before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the video 李阿花 (id 4) in the small player for 1.5 s, clicks the small player, opens what it starts. */
    private MovieActivity fullScreen() {
        // Id 4 goes on top of the queue, so the pause button starts it.
        queue(4, 1);
        click(R.id.ll_pause);
        surface();
        playFor(1500);
        position = ((JZVDTest) home.findViewById(R.id.jz_player)).mediaInterface.getCurrentPosition();
        assertTrue(position >= 1500);
        // Clicking the small player starts MovieActivity and finishes the home screen.
        click(R.id.ll_jz);
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), full.getComponent().getClassName());
        // The handed-over position must lie within 50 ms of the one read just before the click.
        assertEquals(position, full.getLongExtra("currentPosition", 0), 50);
        assertTrue(home.isFinishing());
        movie = Robolectric.buildActivity(MovieActivity.class, full).setup();
        // The home screen is closed as the system would close it after it finishes; the
        // full-screen player, now the current one, then gets its own surface.
        controller.pause().stop().destroy();
        controller = null;
        surface();
        JZVDTest big = movie.get().findViewById(R.id.jz_player);
        assertTrue(big.jzDataSource.getCurrentUrl().toString().endsWith("李阿花-山歌好比春江水-闽南语-民歌.mp4"));
        goesOnFromPosition(big);
        // Plays on for 0.5 s so the position handed back home differs from the one handed over.
        playFor(500);
        position = big.mediaInterface.getCurrentPosition();
        return movie.get();
    }

    /** Opens the home screen that the player started, as the system would: it goes on from that position. */
    private void backHome(Intent back) {
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(position, back.getLongExtra("currentPosition", 0), 50);
        // The full-screen screen is closed before the home screen is rebuilt from its intent.
        movie.pause().stop().destroy();
        movie = null;
        controller = Robolectric.buildActivity(MainActivity.class, back).setup();
        home = controller.get();
        surface();
        JZVDTest player = home.findViewById(R.id.jz_player);
        // The marquee must name file 4 again once home is rebuilt.
        assertEquals(title(4), ((TextView) home.findViewById(R.id.tv_currentPlaying)).getText().toString());
        goesOnFromPosition(player);
    }

    /** The player plays on from the position handed over (its seek runs on the player's thread). */
    private void goesOnFromPosition(JZVDTest player) {
        // waitFor gives up silently after 5 s, so the assertions below are what fail if the seek
        // never lands.
        waitFor(() -> Math.abs(player.mediaInterface.getCurrentPosition() - position) <= 50);
        assertEquals(position, player.mediaInterface.getCurrentPosition(), 50);
        assertTrue(player.mediaInterface.isPlaying());
    }

    @Test
    public void smallPlayerHandsAVideoToFullScreenAndTheBackIconReturnsHomeAtThatPosition() {
        MovieActivity full = fullScreen();
        // The back icon sits inside the player view, so it is looked up there.
        full.findViewById(R.id.jz_player).findViewById(R.id.back).performClick();
        assertTrue(full.isFinishing());
        backHome(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void theRemotesBackFromTheFullScreenPlayerAlsoReturnsHome() {
        MovieActivity full = fullScreen();
        full.onBackPressed();
        assertTrue(full.isFinishing());
        backHome(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void aMusicFileStaysInTheSmallPlayer() {
        queue(1);
        click(R.id.ll_pause);
        surface();
        click(R.id.ll_jz);
        // A music file (id 1) gets a toast instead of a started screen, and home keeps running.
        assertEquals("音乐文件不支持全屏播放！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aSongHandedOverWithNoLocalFilePlaysFullScreen() {
        Song song = new Song();
        song.setOurl(PlaybackTest.file(4).getPath());
        song.setName("山歌好比春江水");
        // MovieActivity is built below with no intent extras, so the song reaches it only because
        // a sticky event is still delivered to a subscriber that registers after the post.
        EventBus.getDefault().postSticky(song);
        movie = Robolectric.buildActivity(MovieActivity.class).setup();
        surface();
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertEquals(song.getOurl(), player.jzDataSource.getCurrentUrl().toString());
        assertTrue(player.mediaInterface.isPlaying());
    }

    @Test
    public void aYingbaTilePlaysItsVideoFullScreen() {
        // Links the current user to video file 6; the 影吧 grid then lists it at position 0, whose
        // image is clicked below.
        LocalUserWithVideoFile row = new LocalUserWithVideoFile();
        row.setUserId(UserSp.getInstance(PlaybackTest.app()).getUserId(""));
        row.setVideoFileId("6");
        LocalUserWithVideoFileDao.getInstance().saveVideoFileFromUserId(Collections.singletonList(row));
        // Opens the 影吧 grid in the home screen's content area.
        click(R.id.rl_movies);
        RecyclerView grid = home.findViewById(R.id.rv_ftLayout_content);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_movies_img).performClick();
        movie = Robolectric.buildActivity(MovieActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        surface();
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertTrue(player.isShown());
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("赵小六-童年-国语-怀旧.mp4"));
        assertTrue(player.mediaInterface.isPlaying());

        // Back from a tile's video finishes the full-screen screen; unlike fullScreen(), nothing
        // here checks which screen it starts.
        player.findViewById(R.id.back).performClick();
        assertTrue(movie.get().isFinishing());
        controller.pause().stop().destroy(); // the home screen under it, which played nothing, closes cleanly
        controller = null;
    }
}
