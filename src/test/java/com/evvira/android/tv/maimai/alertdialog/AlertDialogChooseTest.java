/*
 * Tests the chosen-songs dialog opened from ll_choose on the home screen. Songs are queued
 * directly through MediaFileDao and MainActivity.onFragmentCallBack. Playback is moved on by
 * handing the player a surface and tapping ll_switchover. The dialog's two lists, paging, clear,
 * top and delete are checked through row names and the page label. Every press advances the looper
 * by a fixed slice of time instead of running it out.
 */
package com.evvira.android.tv.maimai.alertdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.MainActivity;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.TvBox;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;

import java.time.Duration;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts from a fresh home screen built in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogChooseTest {

    private MainActivity home;
    /**
     * Set by open(). The list, tap and page helpers read it, so they need open() first.
     */
    private Dialog dialog;

    @Before
    public void setUp() {
        home = TvBox.home().get();
    }

    /** The display hands the player's texture view its surface, as a device does, and the file is opened. */
    private static void surface() {
        Jzvd player = Jzvd.CURRENT_JZVD;
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Polls in 50 ms steps, up to 100 times, until the player is prepared. The 1 ms step and
        // the final run let the work posted at that point go through.
        for (int i = 0; i < 100 && player.state < Jzvd.STATE_PREPARED; i++) {
            TvBox.run(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        TvBox.run(100);
    }

    /**
     * The switched-to song also needs its surface before it gets prepared and played.
     */
    private void next() {
        press(home.getWindow().getDecorView(), R.id.ll_switchover);
        surface();
    }

    /**
     * A linear lookup by id over all library rows. An unknown id fails the test with the id as its
     * message.
     */
    private static MediaFile song(int id) {
        for (MediaFile file : MediaFileDao.getInstance().getMediaFileAll()) {
            if (file.getId() == id) {
                return file;
            }
        }
        throw new AssertionError(id);
    }

    /** Queues songs as a list fragment's tap does (the first starts); each gets its own date. */
    private void queue(int... ids) {
        for (int id : ids) {
            MediaFileDao.getInstance().updateIsChooseStatus(song(id), "1");
            home.onFragmentCallBack(song(id));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    /**
     * Advances 20 ms of looper time so that the click's posted work runs.
     */
    private void press(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void open() {
        press(home.getWindow().getDecorView(), R.id.ll_choose);
        dialog = ShadowDialog.getLatestDialog();
    }

    private void tap(int id) {
        press(dialog.getWindow().getDecorView(), id);
    }

    private RecyclerView list() {
        return dialog.findViewById(R.id.rv_item_chooseview);
    }

    /**
     * The id is looked up inside that row's view only, so it hits that row's own icon or name.
     */
    private void tapRow(int row, int id) {
        press(list().getChildAt(row), id);
    }

    /**
     * Joins the tv_item_singerName texts of the rows currently bound with commas. An empty list
     * gives an empty string.
     */
    private String rows() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((TextView) list().getChildAt(i).findViewById(R.id.tv_item_singerName)).getText());
        }
        return names.toString();
    }

    private String page() {
        return ((TextView) dialog.findViewById(R.id.tv_currentPage)).getText() + "/"
                + ((TextView) dialog.findViewById(R.id.tv_countPage)).getText();
    }

    private String playing() {
        return ((TextView) home.findViewById(R.id.tv_currentPlaying)).getText().toString();
    }

    @Test
    public void queuedSongsShowNewestFirstSixAPage() {
        // Ids are queued as 1,2,3,5,7,4,6 and listed newest first, so page 1 runs 6,4,7,5,3,2 and
        // id 1 (Sunny Day) sits alone on page 2.
        queue(1, 2, 3, 5, 7, 4, 6);
        open();
        assertEquals("童年,山歌好比春江水,海风,春天,月光小夜曲,夜空", rows());
        assertEquals("1/2", page());
        tap(R.id.tv_previousPage);
        assertEquals("已至首页，无法再翻", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_nextPage);
        assertEquals("Sunny Day", rows());
        assertEquals("2/2", page());
        tap(R.id.tv_nextPage);
        assertEquals("已至尾页，无法再翻", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_previousPage);
        assertEquals("1/2", page());
        assertEquals("童年,山歌好比春江水,海风,春天,月光小夜曲,夜空", rows());
    }

    @Test
    public void songSkippedByNextIsListedAsSungWithoutIcons() {
        queue(1, 2, 3);
        surface();
        next();
        open();
        tap(R.id.rbtn_isMusiced);
        assertEquals("Sunny Day", rows());
        assertEquals("1/1", page());
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.iv_item_toTop).getVisibility());
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.iv_item_delete).getVisibility());
    }

    @Test
    public void clearEmptiesTheQueueAndStopsPlayback() {
        queue(1, 2, 3);
        surface();
        Jzvd player = home.findViewById(R.id.jz_player);
        assertEquals("正在播放:Lily-Sunny Day-英语-流行-<unknown>", playing());
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        open();
        // Clear sets each queued song's isChoose to 0, stops the player, and brings back the idle
        // banner. The empty list still reads 1/1.
        tap(R.id.tv_clear);
        assertEquals("", rows());
        assertEquals("1/1", page());
        for (int id = 1; id <= 3; id++) {
            assertEquals("0", song(id).getIsChoose());
        }
        assertEquals("欢迎使用麦麦！", playing());
        assertEquals(Jzvd.STATE_NORMAL, player.state);
    }

    @Test
    public void rowIconsRemoveAndTopAndTappingTheNamePlaysAtOnce() {
        queue(1, 2, 3);
        surface();
        open();
        assertEquals("月光小夜曲,夜空,Sunny Day", rows());
        // Deleting 夜空 resets its isChoose. Topping row 1 lifts Sunny Day above 月光小夜曲, and tapping
        // a name plays that song (id 3) at once.
        tapRow(1, R.id.iv_item_delete);
        assertEquals("月光小夜曲,Sunny Day", rows());
        assertEquals("0", song(2).getIsChoose());
        tapRow(1, R.id.iv_item_toTop);
        assertEquals("Sunny Day,月光小夜曲", rows());
        tapRow(1, R.id.tv_item_singerName);
        surface();
        assertEquals("正在播放:张学明-月光小夜曲-国语-经典-<unknown>", playing());
        Jzvd player = home.findViewById(R.id.jz_player);
        assertEquals(song(3).getPath(), player.jzDataSource.getCurrentUrl().toString());
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }

    /** Top, delete and a tab switch on page 2 show page 1 again, and the label says so. */
    @Test
    public void pageLabelAndRowsStayInStepAfterChangesOnPageTwo() {
        queue(1, 2, 3, 5, 7, 4, 6);
        open();
        tap(R.id.tv_nextPage);
        // Topping page 2's only row, Sunny Day, shows page 1 again with it first and the label at
        // 1/2.
        tapRow(0, R.id.iv_item_toTop);
        assertEquals("1/2", page());
        assertEquals("Sunny Day,童年,山歌好比春江水,海风,春天,月光小夜曲", rows());
        tap(R.id.tv_nextPage);
        assertEquals("2/2", page());
        assertEquals("夜空", rows());
        // Deleting 夜空, the only row on page 2, leaves six songs, which fit one page, so the label
        // drops to 1/1.
        tapRow(0, R.id.iv_item_delete);
        assertEquals("1/1", page());
        assertEquals("Sunny Day,童年,山歌好比春江水,海风,春天,月光小夜曲", rows());
        // 夜空 is queued again and becomes the newest. Switching tabs from page 1 or from page 2
        // both come back to page 1, which it leads.
        queue(2);
        tap(R.id.rbtn_isMusiced);
        tap(R.id.rbtn_isChoosed);
        tap(R.id.tv_nextPage);
        tap(R.id.rbtn_isMusiced);
        tap(R.id.rbtn_isChoosed);
        assertEquals("1/2", page());
        assertEquals("夜空,Sunny Day,童年,山歌好比春江水,海风,春天", rows());
        tap(R.id.tv_nextPage);
        assertEquals("月光小夜曲", rows());
    }

    /** Clearing one list deletes its rows, but a row still in the other list stays there in its place. */
    @Test
    public void clearingOneListKeepsRowsStillInTheOther() {
        queue(1, 2, 3);
        surface();
        next();
        next();
        open();
        assertEquals("月光小夜曲,Sunny Day,夜空", rows());
        // Deleting Sunny Day from the chosen list leaves it in the sung list. Clearing the sung
        // list then leaves 月光小夜曲 and 夜空 in the chosen list.
        tapRow(1, R.id.iv_item_delete);
        tap(R.id.rbtn_isMusiced);
        assertEquals("月光小夜曲,Sunny Day", rows());
        tap(R.id.tv_clear);
        assertEquals("", rows());
        tap(R.id.rbtn_isChoosed);
        assertEquals("月光小夜曲,夜空", rows());

        // After one more switch, clearing the chosen list leaves 夜空 in the sung list.
        next();
        tap(R.id.tv_clear);
        assertEquals("", rows());
        tap(R.id.rbtn_isMusiced);
        assertEquals("夜空", rows());
    }
}
