/*
 * Tests the home screen's small player and its control row against Robolectric's shadow
 * MediaPlayer, and also provides the shared helpers the other player tests import. MediaTracks
 * supplies tracks read from each file's MP4 boxes and a first-frame signal. queue() adds songs for
 * the current user, surface() hands the player a display and waits until it plays, settle() waits
 * out the player's own thread, and playFor() advances the clock that media positions follow. Each
 * test queues files, clicks a control, lets the player settle, then checks labels, icons, the
 * marquee and the player.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home screen's small player and its control row, with songs queued. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackTest.MediaTracks.class)
public class PlaybackTest {

    /**
     * The decoder's part that Robolectric lacks: a file's tracks as its MP4 boxes name them (hdlr "vide"/"soun"),
     * and the track chosen; an MP4 video reports that its first frame is shown once it starts. (Not as an event
     * at a playback offset: start() on the player's thread skips an event the clock has passed when it schedules
     * it, and the main thread moves the clock on meanwhile, 15 ms a frame.)
     */
    @Implements(MediaPlayer.class)
    public static class MediaTracks extends ShadowMediaPlayer {
        /**
         * Last track index the app selected; it is static so tests can read it, and start() resets
         * it to -1 so that "no selection" is visible.
         */
        static int selected;
        /**
         * Kept per player, so the first-frame signal is sent only once for each.
         */
        private boolean shown;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() throws IOException {
            // The data source's path field, read by reflection, names the file on disk.
            String path = ReflectionHelpers.getField(getDataSource(), "dataSource");
            // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets.
            String box = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
            List<MediaPlayer.TrackInfo> tracks = new ArrayList<>();
            // A handler box's type follows its tag after 4 tag bytes, 4 bytes of version and flags
            // and 4 predefined bytes; a tag found at offset 100 gives the type at 112 to 115, and
            // the search resumes past that tag.
            for (int i = box.indexOf("hdlr"); i >= 0; i = box.indexOf("hdlr", i + 4)) {
                String type = box.substring(i + 12, i + 16);
                if (type.equals("vide") || type.equals("soun")) {
                    // Track type 1 is video and 2 is audio in MediaPlayer.TrackInfo; other
                    // handlers are skipped, so indexes count only these tracks, in file order.
                    tracks.add(ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                            ClassParameter.from(int.class, type.equals("vide") ? 1 : 2),
                            ClassParameter.from(MediaFormat.class, null)));
                }
            }
            return tracks.toArray(new MediaPlayer.TrackInfo[0]);
        }

        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }

        @Implementation
        protected void start() {
            super.start();
            String path = ReflectionHelpers.getField(getDataSource(), "dataSource");
            // Checked after super.start(), so a start that did not take effect sends nothing; only
            // .mp4 files count as video.
            if (!shown && isReallyPlaying() && path.endsWith(".mp4")) {
                shown = true;
                invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private JZVDTest player;

    @Before
    public void openHome() {
        controller = start();
        home = controller.get();
        player = home.findViewById(R.id.jz_player);
    }

    /** The app's start. */
    static ActivityController<MainActivity> start() {
        // Reset before every home screen is built, so a test sees only its own track selections.
        MediaTracks.selected = -1;
        return TvBox.home();
    }

    /** Stops the home screen's 2-second poll, which would otherwise go on into the next test. */
    @After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /** Puts files on the queue, the first on top (the queue lists the newest date first). */
    static void queue(int... ids) {
        // Each later id is dated one second earlier: queue(4, 1) dates 4 now and 1 a second
        // before, so 4 is on top.
        long now = System.currentTimeMillis();
        for (int i = 0; i < ids.length; i++) {
            LocalUserWithChooseMusic row = new LocalUserWithChooseMusic();
            row.setUserId(UserSp.getInstance(app()).getUserId(""));
            row.setVideoFileId(String.valueOf(ids[i]));
            // Type "1" is the type the tests use when they read the queue and the sung list.
            row.setToChooseType("1");
            row.setDate(new Date(now - 1000L * i));
            LocalUserWithChooseMusicDao.getInstance().saveToMusicListFromUserId(row);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The display hands the player's texture view its surface, as a device does once the view is drawn; then
     * waits until the player has opened the file, (a video) shows its first frame, and its thread has started it.
     */
    static void surface() {
        Jzvd jzvd = Jzvd.CURRENT_JZVD;
        // Calls the view's listener directly with a 640x360 texture, since nothing draws the view
        // under Robolectric.
        jzvd.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Waits until the state has reached STATE_PLAYING or a higher-numbered state.
        waitFor(() -> jzvd.state >= Jzvd.STATE_PLAYING);
        settle();
        // A further 100 ms lets the home screen react to the playback.
        TvBox.run(100);
    }

    /** Waits until the player's thread has done what the app handed it so far (start, pause, track). */
    static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        // post() is false when the handler's looper cannot take work, and then there is nothing to
        // wait for; otherwise the marker runs only after everything posted before it.
        if (Jzvd.CURRENT_JZVD.mediaInterface.mMediaHandler.post(() -> done.set(true))) {
            waitFor(done::get);
        }
    }

    /** Runs the app until the condition holds, at most 5 s (the home screen polls its player every 2 s). */
    static void waitFor(BooleanSupplier condition) {
        // Each step runs the app for 50 ms, so 100 steps give 5 s; on timeout it returns quietly
        // and callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TvBox.run(50);
        }
    }

    /** Lets the media play on for the given time. */
    static void playFor(long ms) {
        // The shadow player's position follows the system clock, so advancing the clock is what
        // moves playback on; the 200 ms run then delivers any events that are due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        TvBox.run(200);
    }

    static MediaFile file(int id) {
        // Throws if no library file has the id, since Optional.get() has nothing to return.
        return MediaFileDao.getInstance().getMediaFileAll().stream().filter(f -> f.getId() == id).findFirst().get();
    }

    /** The marquee's text while the file plays. */
    static String title(int id) {
        return "正在播放:" + file(id).getTitle() + "-" + file(id).getArtist();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Compares which drawable resource the icon was created from.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pauseButtonStartsTheFirstQueuedSongThenPausesAndResumes() {
        queue(1, 3);
        // The first click starts the top queued song, 1.
        click(R.id.ll_pause);
        surface();
        assertEquals("播放", text(R.id.tv_pauseOrPlay));
        assertEquals(R.drawable.kaishi, icon(R.id.iv_pausseOrPlay));
        assertEquals(title(1), text(R.id.tv_currentPlaying));
        assertTrue(player.mediaInterface.isPlaying());

        // The second click pauses; settle() waits until the pause has reached the player's thread.
        click(R.id.ll_pause);
        settle();
        assertEquals("暂停", text(R.id.tv_pauseOrPlay));
        assertEquals(R.drawable.zanting, icon(R.id.iv_pausseOrPlay));
        assertFalse(player.mediaInterface.isPlaying());

        click(R.id.ll_pause);
        settle();
        assertEquals("播放", text(R.id.tv_pauseOrPlay));
        assertTrue(player.mediaInterface.isPlaying());
    }

    @Test
    public void repeatRestartsTheSongAndNextPlaysTheNextOneRecordingTheSkippedAsSung() {
        queue(1, 3);
        click(R.id.ll_pause);
        surface();
        // Plays 3 s in, so a position under 1 s below shows that repeat went back to the start.
        playFor(3000);
        click(R.id.ll_repeat);
        surface();
        assertEquals(title(1), text(R.id.tv_currentPlaying));
        assertTrue(player.mediaInterface.isPlaying());
        assertTrue(player.mediaInterface.getCurrentPosition() < 1000);

        // Next plays song 3 and records the skipped song 1 in the sung list.
        click(R.id.ll_switchover);
        surface();
        assertEquals(title(3), text(R.id.tv_currentPlaying));
        assertTrue(player.jzDataSource.getCurrentUrl().toString().contains("月光小夜曲"));
        List<MediaFile> sung = MediaFileDao.getInstance().getToSingMusicDataList(
                LocalUserDao.getInstance().getUserByUserId(UserSp.getInstance(app()).getUserId("")), "1");
        assertEquals(1, sung.size());
        assertEquals(1, sung.get(0).getId());
    }

    @Test
    public void accompanimentSwitchesTheAudioTrackOnlyWhenTheFileHasOne() {
        queue(4, 1);
        click(R.id.ll_pause);
        surface();
        // File 4 has a further audio track: the first click selects index 2 and shows 伴唱, and the
        // second click returns to index 1.
        click(R.id.ll_Shakelight);
        settle();
        assertEquals("伴唱", text(R.id.tv_under_song));
        assertEquals(2, MediaTracks.selected);
        assertTrue(player.mediaInterface.isPlaying());
        click(R.id.ll_Shakelight);
        settle();
        assertEquals("原唱", text(R.id.tv_under_song));
        assertEquals(1, MediaTracks.selected);

        click(R.id.ll_switchover);
        surface();
        // Reset so that any selectTrack call for file 1 would show; the toast and the unchanged -1
        // prove none was made.
        MediaTracks.selected = -1;
        click(R.id.ll_Shakelight);
        settle();
        assertEquals("当前歌曲暂不支持伴唱！", ShadowToast.getTextOfLatestToast());
        assertEquals("原唱", text(R.id.tv_under_song));
        assertEquals(-1, MediaTracks.selected);
    }

    @Test
    public void aSongThatEndsOrFailsMakesWayForTheNextQueuedSong() {
        // File 3 fails with an I/O error 100 ms into playback; this is set up before it is queued
        // or played.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(file(3).getPath()))
                .scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        queue(1, 3, 5);
        click(R.id.ll_pause);
        surface();
        // 6 s of play takes song 1 to its end, so song 3 follows.
        playFor(6000);
        waitFor(() -> text(R.id.tv_currentPlaying).equals(title(3)));
        assertEquals(title(3), text(R.id.tv_currentPlaying));
        surface();
        // 500 ms passes the error at 100 ms, so song 5 takes over.
        playFor(500);
        waitFor(() -> text(R.id.tv_currentPlaying).equals(title(5)));
        assertEquals(title(5), text(R.id.tv_currentPlaying));
        surface();
        assertTrue(player.mediaInterface.isPlaying());
    }

    @Test
    public void volumeButtonsStepTheMusicVolumeAndItsIconsWithinZeroToFifteenAndMuteRestoresSixtyPercent() {
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        RecyclerView icons = home.findViewById(R.id.rv_yinliang);
        // 17 presses, from whatever volume the test starts at, must stop at the maximum of 15,
        // with one icon per step.
        for (int i = 0; i < 17; i++) {
            click(R.id.iv_volumeAppend);
        }
        assertEquals(15, icons.getAdapter().getItemCount());
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.iv_volumeCut);
        assertEquals(14, icons.getAdapter().getItemCount());
        assertEquals(14, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(R.id.ll_Slience);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("静音", text(R.id.tv_jingyin));
        // Unmuting sets 60 % of the 15 maximum, that is 9, not the 14 held before muting.
        click(R.id.ll_Slience);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("声响", text(R.id.tv_jingyin));

        // 20 presses down from 9 stop at 0, leaving no icons.
        for (int i = 0; i < 20; i++) {
            click(R.id.iv_volumeCut);
        }
        assertEquals(0, icons.getAdapter().getItemCount());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
