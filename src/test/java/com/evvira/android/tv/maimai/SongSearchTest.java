/*
 * Drives the home screen's song screens through helpers shared with SongListsTest. Each test calls
 * start() or builds the home activity, opens a screen by its view id, then types letters, taps
 * rows or tabs, and checks the row texts, the page label, toasts and the queue. A trailing * on a
 * row marks a song already queued, so taps and queue changes are checked against that marker. Two
 * tests re-create the activity or step back through the tab area, and they must re-point
 * SongListsTest.home after each re-creation.
 */
package com.evvira.android.tv.maimai;

import static com.evvira.android.tv.maimai.SongListsTest.PAGE1;
import static com.evvira.android.tv.maimai.SongListsTest.click;
import static com.evvira.android.tv.maimai.SongListsTest.key;
import static com.evvira.android.tv.maimai.SongListsTest.list;
import static com.evvira.android.tv.maimai.SongListsTest.open;
import static com.evvira.android.tv.maimai.SongListsTest.page;
import static com.evvira.android.tv.maimai.SongListsTest.press;
import static com.evvira.android.tv.maimai.SongListsTest.queue;
import static com.evvira.android.tv.maimai.SongListsTest.row;
import static com.evvira.android.tv.maimai.SongListsTest.start;
import static com.evvira.android.tv.maimai.SongListsTest.rows;
import static com.evvira.android.tv.maimai.SongListsTest.tab;
import static com.evvira.android.tv.maimai.SongListsTest.text;
import static com.evvira.android.tv.maimai.SongListsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 歌星, 歌名 / 高清 / 新歌, 语种 and 分类: the screens that filter by tab or by initials. */
@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {

    @Test
    public void singersFilterByInitialsAndOpenTheirSongs() throws Exception {
        start();
        open(R.id.rl_songer);
        assertEquals(7, list(R.id.rv_ftLayout_content).getAdapter().getItemCount());
        assertEquals(Arrays.asList("<unknown>", "Lily", "张学明", "李阿花", "王小五", "赵小六", "陈小红"), rows());
        // All seven singers fit on one page, so paging forward gives the last-page toast instead
        // of a second page.
        assertEquals("已至尾页，无法再翻", toastAfter(R.id.tv_ftLayout_nextPage));
        // After Z only two of the seven rows remain. After Z, X and L only one remains.
        key('Z');
        assertEquals(Arrays.asList("张学明", "赵小六"), rows());
        key('X');
        key('L');
        assertEquals(Arrays.asList("赵小六"), rows());
        // The delete icon removes only the last letter, so ZXL becomes ZX and the list widens back
        // to two rows.
        press(R.id.iv_layout_delContent);
        assertEquals("ZX", text(R.id.et_layout_searchContent));
        assertEquals(2, rows().size());

        // Tapping a singer turns the same layout into a song list titled 歌曲. Back restores the
        // singer list with all seven rows.
        click(row(0));
        assertEquals("歌曲", text(R.id.tv_ftLayout_Title));
        assertEquals(Arrays.asList("月光小夜曲"), rows());
        click(row(0));
        assertEquals(Arrays.asList("月光小夜曲"), queue());
        press(R.id.tv_ftLayout_back);
        assertEquals("歌星", text(R.id.tv_ftLayout_Title));
        assertEquals(7, list(R.id.rv_ftLayout_content).getAdapter().getItemCount());
    }

    @Test
    public void songNamesSearchPageAndQueue() throws Exception {
        start();
        open(R.id.rl_songName);
        // PAGE1 is the first page of the full list, and the 1/2 label means one more page, which
        // here holds only 童年.
        assertEquals(PAGE1, rows());
        assertEquals("1/2", page());
        press(R.id.tv_ftLayout_nextPage);
        assertEquals(Arrays.asList("童年"), rows());
        // Filtering resets the page: from page 2, typing H gives a single page labelled 1/1.
        key('H');
        assertEquals("1/1", page());
        assertEquals(Arrays.asList("海风", "山歌好比春江水"), rows());
        click(row(0));
        assertEquals(Arrays.asList("海风"), queue());
        // Clearing the search brings back the full first page, where the queued 海风 now carries its
        // * at index 4.
        press(R.id.iv_layout_delContent);
        assertEquals(PAGE1.size(), rows().size());
        assertEquals("海风*", rows().get(4));
        assertEquals("1/2", page());

        // 新歌 lists only two songs, and the same letter filter narrows it to one.
        open(R.id.rl_newSong);
        assertEquals(Arrays.asList("山歌好比春江水", "童年"), rows());
        key('T');
        assertEquals(Arrays.asList("童年"), rows());
    }

    /** After a search or on 高清, a tap and a change of the queue keep the list on screen. */
    @Test
    public void tapsAndQueueChangesKeepTheSearchedList() throws Exception {
        start();
        open(R.id.rl_songName);
        key('H');
        click(row(0));
        // The tapped row stays in the filtered list with * added; the list is not reloaded to the
        // full catalogue.
        assertEquals(Arrays.asList("海风*", "山歌好比春江水"), rows());

        open(R.id.rl_highDef);
        click(row(1));
        assertEquals(Arrays.asList("山歌好比春江水", "童年*"), rows());
        click(row(0));
        open(R.id.ll_choose);
        Dialog chosen = ShadowDialog.getLatestDialog();
        RecyclerView queued = chosen.findViewById(R.id.rv_item_chooseview);
        // Removing the dialog's first row takes 山歌好比春江水 out of the queue. The 高清 list behind it
        // keeps both rows and drops only that row's *.
        click(queued.getChildAt(0).findViewById(R.id.iv_item_delete));
        chosen.dismiss();
        assertEquals(Arrays.asList("童年", "海风"), queue());
        assertEquals(Arrays.asList("山歌好比春江水", "童年*"), rows());

        open(R.id.rl_classify);
        key('S');
        click(row(1));
        // S leaves two rows and the tapped second one gains *. Switching to tab 2 keeps the S
        // filter, so only Sunny Day shows.
        assertEquals(Arrays.asList("Sunny Day", "山歌好比春江水*"), rows());
        tab(2);
        assertEquals(Arrays.asList("Sunny Day"), rows());
    }

    @Test
    public void languagesAndCategoriesFilterByTab() throws Exception {
        start();
        open(R.id.rl_language);
        // Expected rows for each language tab, in tab order. Tab 0 shows the first page of
        // everything, and tabs 4 and 5 have no songs.
        List<List<String>> byLanguage = Arrays.asList(PAGE1, Arrays.asList("月光小夜曲", "春天", "童年"),
                Arrays.asList("海风"), Arrays.asList("Sunny Day"), Collections.<String>emptyList(),
                Collections.<String>emptyList(), Arrays.asList("山歌好比春江水"));
        for (int i = 0; i < byLanguage.size(); i++) {
            tab(i);
            assertEquals(byLanguage.get(i), rows());
        }
        tab(0);
        // Page 2 on tab 0, followed by a switch to the empty tab 4, must reset the label to 1/1,
        // and paging there gives the last-page toast.
        press(R.id.tv_ftLayout_nextPage);
        tab(4);
        assertEquals("1/1", page());
        assertEquals("已至尾页，无法再翻", toastAfter(R.id.tv_ftLayout_nextPage));

        open(R.id.rl_classify);
        tab(2);
        assertEquals(Arrays.asList("Sunny Day", "海风"), rows());
        tab(8);
        assertEquals(Arrays.asList("春天"), rows());
        tab(0);
        key('S');
        assertEquals(Arrays.asList("Sunny Day", "山歌好比春江水"), rows());
        press(R.id.iv_layout_delContent);
        // Clearing S brings back two pages. Row 3 of page 1 is 春天, which the tap queues and stars.
        assertEquals("1/2", page());
        click(row(3));
        assertEquals(Arrays.asList("春天"), queue());
        assertTrue(rows().contains("春天*"));
    }

    /** 分类 and 搜索 are made again, with their titles and lists, when the home screen is re-created. */
    @Test
    public void screensComeBackWhenTheHomeScreenIsRecreated() {
        // Built with TvBox.home() instead of start() so that the controller is kept for
        // recreate().
        ActivityController<MainActivity> box = TvBox.home();
        SongListsTest.home = box.get();
        open(R.id.rl_classify);
        recreate(box);
        assertEquals("分类", text(R.id.tv_ftLayout_Title));
        assertEquals(6, list(R.id.rv_ftLayout_content).getAdapter().getItemCount());
        open(R.id.ll_search);
        recreate(box);
        assertEquals("搜索", text(R.id.tv_ftLayout_Title));
    }

    private static void recreate(ActivityController<MainActivity> box) {
        // recreate() swaps in a new activity instance, so the looper is drained for the fragments
        // to come back and SongListsTest.home is re-pointed before any helper reads it.
        box.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SongListsTest.home = box.get();
    }

    /**
     * 影吧, 扫描本地, 搜索, Back (影吧 comes back over 搜索), 扫描本地 (both go on the back stack), Back:
     * 搜索's view is made again and still has 26 keys.
     */
    @Test
    public void keyboardKeepsItsLettersWhenTheScreenComesBack() {
        start();
        open(R.id.rl_movies);
        press(R.id.tv_saomiaobendi);
        open(R.id.ll_search);
        // The 搜索 fragment object is kept, so its re-inflated view can be read after the screen
        // comes back.
        Fragment search = top();
        back();
        // Back leaves 影吧 on top, and its 扫描本地 is tapped from that fragment's current view.
        click(top().getView().findViewById(R.id.tv_saomiaobendi));
        back();
        RecyclerView keys = search.getView().findViewById(R.id.rv_ftLayout_keyBoard);
        assertEquals(26, keys.getAdapter().getItemCount());
    }

    /** The screen shown on top in the tab area. */
    private static Fragment top() {
        return SongListsTest.home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content);
    }

    /** Back, once the 2-second exit window of an earlier Back has closed. */
    private static void back() {
        PlaybackTest.waitFor(() -> !MainActivity.isExit);
        SongListsTest.home.onBackPressed();
        // Idling lets the popped fragment transaction finish before the caller reads top() or a
        // fragment view.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
