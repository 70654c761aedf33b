/*
 * Robolectric tests that open the list screens from the home tiles and check their rows, paging,
 * queueing, favourites, search and tabs. The static helpers all work on the shared static home
 * activity: screen lookups go through the fragment container, and every click idles the main
 * looper before returning. The queue and favourites are read back from the DAOs for one fixed user
 * id, so each test checks the database as well as the screen. One test also re-creates the
 * activity, and one shrinks the library under a list that is already open.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithCangDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 排行, 热门, 收藏 and 搜索 from their tiles; the helpers serve SongSearchTest too. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest {

    /**
     * Set by start(), or directly in the re-creation test; every helper reads views through it, so
     * it must be set before any of them runs.
     */
    static MainActivity home;

    static void start() {
        home = TvBox.home().get();
    }

    static void open(int tile) {
        click(home.findViewById(tile));
    }

    static void click(View view) {
        view.performClick();
        // Idling lets work the click posted on the main looper, such as a fragment change or a
        // list refresh, run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View screen() {
        // The list screens are shown in this container, and the screen-level lookups below search
        // only inside it.
        return home.findViewById(R.id.fl_tab_content);
    }

    static void press(int id) {
        click(screen().findViewById(id));
    }

    static String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    static RecyclerView list(int id) {
        return screen().findViewById(id);
    }

    /** The names the list shows, a chosen row marked with a trailing '*'. */
    static List<String> rows() {
        RecyclerView list = list(R.id.rv_ftLayout_content);
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are read, which is the visible page, not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts as chosen only if its background was made from input_area_bg_choose; a
            // missing background counts as not chosen.
            boolean chosen = row.getBackground() != null
                    && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.input_area_bg_choose;
            names.add(((TextView) row.findViewById(R.id.name)).getText() + (chosen ? "*" : ""));
        }
        return names;
    }

    static View row(int i) {
        return list(R.id.rv_ftLayout_content).getChildAt(i);
    }

    static String page() {
        // Joins the current page and the page count, e.g. "1/2".
        return text(R.id.tv_ftLayout_currentPage) + "/" + text(R.id.tv_ftLayout_countPage);
    }

    static String toastAfter(int id) {
        // The reset keeps an older toast from being returned; the result is null if the press
        // shows no toast.
        ShadowToast.reset();
        press(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks tab i of the tab row (scrolled into view first). */
    static void tab(int i) {
        RecyclerView tabs = list(R.id.rv_tv_ftLayout_classes_Title);
        // Scrolling first means a view holder exists for position i;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        tabs.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs.findViewHolderForAdapterPosition(i).itemView);
    }

    /** Clicks a letter of the A–Z keyboard. */
    static void key(char letter) {
        RecyclerView keys = list(R.id.rv_ftLayout_keyBoard);
        // letter - 'A' maps 'A' to 'Z' onto positions 0 to 25, so 'C' is position 2. The click
        // goes to the letter's char_text view.
        keys.scrollToPosition(letter - 'A');
        shadowOf(Looper.getMainLooper()).idle();
        click(keys.findViewHolderForAdapterPosition(letter - 'A').itemView.findViewById(R.id.char_text));
    }

    static LocalUser user() {
        LocalUser user = new LocalUser();
        // The fixed user id that queue(), the favourite counts and the DAO checks all share.
        user.setUserId("18700000000");
        return user;
    }

    /** The song names on the chosen queue (已点), newest first. */
    static List<String> queue() {
        List<String> names = new ArrayList<>();
        for (MediaFile file : MediaFileDao.getInstance().getToChooseMusicDataList(user(), "1")) {
            names.add(file.getSongName());
        }
        return names;
    }

    static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * The six names on the first page of the seeded library; the seventh, 童年, is alone on page 2.
     */
    static final List<String> PAGE1 = Arrays.asList("Sunny Day", "夜空", "月光小夜曲", "春天", "海风", "山歌好比春江水");

    @Test
    public void rankPagesQueuesPlaysAndCollectsOnce() throws Exception {
        start();
        open(R.id.rl_rank);
        assertEquals(PAGE1, rows());
        // Both columns must be laid out with a nonzero width.
        assertTrue(row(0).findViewById(R.id.name).getWidth() > 0);
        assertTrue(row(0).findViewById(R.id.songer).getWidth() > 0);
        assertEquals("1/2", page());
        assertEquals("已至首页，无法再翻", toastAfter(R.id.tv_ftLayout_previousPage));
        press(R.id.tv_ftLayout_nextPage);
        assertEquals(Arrays.asList("童年"), rows());
        assertEquals("已至尾页，无法再翻", toastAfter(R.id.tv_ftLayout_nextPage));
        assertEquals("2/2", page());
        press(R.id.tv_ftLayout_previousPage);

        // Tapping a row queues the song, stars the row and sets the play button to 播放.
        click(row(1));
        assertEquals(Arrays.asList("夜空"), queue());
        assertEquals("夜空*", rows().get(1));
        assertEquals("播放", ((TextView) home.findViewById(R.id.tv_pauseOrPlay)).getText().toString());

        // The same song is collected twice, yet only one favourite is stored.
        for (int i = 0; i < 2; i++) {
            click(row(3).findViewById(R.id.cang));
            assertEquals("添加《春天》至收藏?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            confirm();
        }
        assertEquals(1, LocalUserWithCangDao.getInstance().getCangListFromUserId("18700000000").size());
        open(R.id.ll_collect);
        assertEquals(Arrays.asList("春天"), rows());
    }

    @Test
    public void hotPagesAndQueues() throws Exception {
        start();
        open(R.id.rl_hot);
        assertEquals("热门", text(R.id.tv_ftLayout_Title));
        assertEquals(PAGE1, rows());
        press(R.id.tv_ftLayout_nextPage);
        assertEquals("2/2", page());
        click(row(0));
        // A song tapped on page 2 is starred there and queued.
        assertEquals(Arrays.asList("童年*"), rows());
        assertEquals(Arrays.asList("童年"), queue());
    }

    @Test
    public void collectionShowsFavouritesAndRemovesOne() throws Exception {
        start();
        open(R.id.rl_rank);
        click(row(3).findViewById(R.id.cang));
        confirm();
        click(row(4).findViewById(R.id.cang));
        confirm();
        open(R.id.ll_collect);
        assertEquals(Arrays.asList("春天", "海风"), rows());
        // On the collection screen the row's language view is the remove control, and it asks
        // before removing.
        click(row(1).findViewById(R.id.language));
        assertEquals("是否移出《海风》?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        confirm();
        assertEquals(Arrays.asList("春天"), rows());
        assertEquals(1, MediaFileDao.getInstance().getLocalUserCangDataList(user()).size());
        click(row(0));
        assertEquals(Arrays.asList("春天"), queue());
    }

    @Test
    public void searchFindsByInitialsAndQueues() throws Exception {
        start();
        open(R.id.ll_search);
        assertEquals(0, rows().size());
        // 'C' leaves three rows; 'T' added after it narrows them to 春天.
        key('C');
        assertEquals(Arrays.asList("春天", "海风", "山歌好比春江水"), rows());
        key('T');
        assertEquals(Arrays.asList("春天"), rows());
        click(row(0));
        assertEquals(Arrays.asList("春天"), queue());
        // Each delete removes the last letter: "CT" becomes "C" with three rows again, and the
        // next delete leaves an empty box and no rows.
        press(R.id.iv_layout_delContent);
        assertEquals("C", text(R.id.et_layout_searchContent));
        assertEquals(3, rows().size());
        press(R.id.iv_layout_delContent);
        assertEquals(0, rows().size());
    }

    /** A tab click rebuilds the list: song taps still queue, and 收藏's tab keeps the favourites. */
    @Test
    public void tabClicksKeepTheListAndItsTaps() throws Exception {
        start();
        open(R.id.rl_rank);
        tab(0);
        click(row(2));
        click(row(3).findViewById(R.id.cang));
        confirm();
        open(R.id.rl_hot);
        tab(0);
        click(row(4));
        // Taps after tab clicks still queue, newest first: 海风 from 热门, then 月光小夜曲 from 排行.
        assertEquals(Arrays.asList("海风", "月光小夜曲"), queue());
        assertEquals("海风*", rows().get(4));

        open(R.id.ll_collect);
        tab(0);
        assertEquals(Arrays.asList("春天"), rows());
    }

    /** The system re-creates the activity (a configuration change): the list screen shown comes back. */
    @Test
    public void listScreensComeBackWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> box = TvBox.home();
        // Tiles and the expected "title count" after re-creation, pair by pair at the same index.
        int[] tiles = {R.id.rl_rank, R.id.rl_hot, R.id.ll_collect, R.id.rl_songName, R.id.rl_movies, R.id.ll_choosefile, R.id.rl_songer};
        String[] titles = {"排行 6", "热门 6", "收藏 0", "歌名 6", "影吧 0", "扫描 2", "歌曲 1"};
        for (int i = 0; i < tiles.length; i++) {
            home = box.get();
            open(tiles[i]);
            // On the singer tile, row 2 opens that singer's songs, so what must come back is 歌曲
            // with one song.
            if (tiles[i] == R.id.rl_songer) {
                click(row(2));
            }
            box.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            home = box.get();
            assertEquals(titles[i], text(R.id.tv_ftLayout_Title) + " " + list(R.id.rv_ftLayout_content).getAdapter().getItemCount());
        }
        // The last screen checked, the singer's songs, keeps its back button visible.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.tv_ftLayout_back).getVisibility());
    }

    /** A refresh (here after clearing the queue) once the library lost a file counts the pages again. */
    @Test
    public void aRefreshAfterTheLibraryShrankCountsThePagesAgain() throws Exception {
        start();
        List<MediaFile> all = MediaFileDao.getInstance().getMediaFileAll();
        for (int tile : new int[]{R.id.rl_rank, R.id.rl_hot, R.id.rl_songName}) {
            // The full library is restored at the start of each pass, so each tile starts with two
            // pages.
            MediaFileDao.getInstance().saveMediaFileList(all);
            open(tile);
            press(R.id.tv_ftLayout_nextPage);
            // The library shrinks to the first six files while page 2 is open.
            MediaFileDao.getInstance().saveMediaFileList(all.subList(0, 6));
            // Opens 已点 and clears the queue through its dialog, which triggers the refresh.
            open(R.id.ll_choose);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear));
            ShadowDialog.getLatestDialog().dismiss();
            // After the refresh the page count is 1/1 and the first page is shown again.
            assertEquals("1/1", page());
            assertEquals(PAGE1, rows());
        }
    }
}
