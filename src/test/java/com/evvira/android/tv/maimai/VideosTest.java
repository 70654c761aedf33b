/*
 * Checks the video screens on the real home activity built by TvBox.home(). The + chooser lists
 * library videos, marks tapped rows and stores the chosen ones as the user's video links. 影吧
 * offers a scan when it is empty, or shows added videos in a three-column grid whose image opens
 * MovieActivity full screen. The tab view is fetched again after each switching tap, because
 * fl_tab_content may hold a new fragment. The last test points the library at a temporary folder
 * holding one song and clears the property afterwards.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.fragment.FragmentChooseFile;
import com.evvira.android.tv.maimai.fragment.FragmentMovies;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.LocalUserWithVideoFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 影吧 and the + / 扫描 file chooser, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Library file names: the video is the chooser's second row, and the song is copied from
     * stubs/media.
     */
    private static final String CHILD_SONG = "王小五-春天-国语-儿歌";
    private static final String CHILD_VIDEO = "赵小六-童年-国语-怀旧.mp4";

    /**
     * Drains the main looper after the click, so fragment changes and other posted work have run
     * before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the fragment now in the tab area. A view held across a switching tap may
     * belong to a replaced fragment.
     */
    private static View tab(MainActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content);
        return fragment.getView();
    }

    @Test
    public void plusListsTheVideosAndAddsTheChosenOnesToYingba() {
        MainActivity home = TvBox.home().get();
        click(home.findViewById(R.id.ll_choosefile));
        View chooser = tab(home);
        RecyclerView rows = chooser.findViewById(R.id.rv_ftLayout_content);
        TextView add = chooser.findViewById(R.id.tv_ftLayout_tianjia);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(1);
        assertEquals(CHILD_VIDEO, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("0MB", ((TextView) row.findViewById(R.id.size)).getText().toString());

        // Adding with nothing selected only shows a toast and changes nothing.
        click(add);
        assertEquals("请选择添加的视频文件", ShadowToast.getTextOfLatestToast());
        // Selecting a row shows its check mark and updates the button's count to 1 of the 2
        // videos.
        click(row);
        View check = row.findViewById(R.id.iv_check_btn);
        assertTrue(check.isShown() && check.isSelected());
        assertEquals("添加(1/2)", add.getText().toString());

        click(add);
        // Exactly one link is saved for the current user, pointing at video id 6, and the screen
        // switches to 影吧 with one cell.
        String userId = UserSp.getInstance(RuntimeEnvironment.getApplication()).getUserId("");
        List<LocalUserWithVideoFile> links = LocalUserWithVideoFileDao.getInstance().getVideoFileIdListFromUserId(userId);
        assertEquals(1, links.size());
        assertEquals("6", links.get(0).getVideoFileId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content) instanceof FragmentMovies);
        RecyclerView grid = tab(home).findViewById(R.id.rv_ftLayout_content);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void yingbaScansWhenEmptyThenShowsTheVideosThreeARowAndPlaysOneFullScreen() {
        MainActivity home = TvBox.home().get();
        click(home.findViewById(R.id.rl_movies));
        View scan = tab(home).findViewById(R.id.tv_saomiaobendi);
        assertTrue(scan.isShown());
        // With no linked videos, 影吧 shows the scan button and hides the grid.
        assertEquals(View.GONE, tab(home).findViewById(R.id.rv_ftLayout_content).getVisibility());

        click(scan);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_tab_content) instanceof FragmentChooseFile);
        // the chooser's rescan must not drop the songs from the library
        assertEquals(7, MediaFileDao.getInstance().getMediaFileAll().size());
        // Both rows are selected and added, which leads back to 影吧 with a two-cell grid.
        RecyclerView rows = tab(home).findViewById(R.id.rv_ftLayout_content);
        click(rows.getChildAt(0));
        click(rows.getChildAt(1));
        click(tab(home).findViewById(R.id.tv_ftLayout_tianjia));

        RecyclerView grid = tab(home).findViewById(R.id.rv_ftLayout_content);
        assertTrue(grid.isShown());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(1);
        assertEquals(CHILD_VIDEO, ((TextView) cell.findViewById(R.id.tv_movie_name)).getText().toString());

        // Robolectric only records the started activity, so MovieActivity is built from that
        // intent.
        click(cell.findViewById(R.id.iv_movies_img));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), play.getComponent().getClassName());
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, play).setup().get();
        // The player hangs directly off the movie window's decor view in full-screen mode, and its
        // URL ends with the video's file name.
        assertSame(movie.getWindow().getDecorView(), Jzvd.CURRENT_JZVD.getParent());
        assertEquals(Jzvd.SCREEN_FULLSCREEN, Jzvd.CURRENT_JZVD.screen);
        assertTrue(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString().endsWith(CHILD_VIDEO));
    }

    @Test
    public void onABoxWithoutVideosThePlusSaysSoAndKeepsTheSongs() throws Exception {
        // The folder holds only the song. The property is set before TvBox.home(), and the library
        // count of 1 confirms that folder was read.
        File dir = Files.createTempDirectory("novideo").toFile();
        File song = new File(dir, CHILD_SONG + ".m4a");
        Files.copy(new File("stubs/media", song.getName()).toPath(), song.toPath());
        System.setProperty("tvbox.media.dir", dir.getPath());
        try {
            MainActivity home = TvBox.home().get();
            assertEquals(1, MediaFileDao.getInstance().getMediaFileAll().size());
            click(home.findViewById(R.id.ll_choosefile));
            View chooser = tab(home);
            // Without videos the chooser shows only the scan button, hides the list and the add
            // button, and leaves the one song in the library.
            assertTrue(chooser.findViewById(R.id.tv_saomiaobendi).isShown());
            assertEquals(View.GONE, chooser.findViewById(R.id.rv_ftLayout_content).getVisibility());
            assertEquals(View.GONE, chooser.findViewById(R.id.tv_ftLayout_tianjia).getVisibility());
            assertEquals(1, MediaFileDao.getInstance().getMediaFileAll().size());
        } finally {
            // Cleared in finally, so later tests do not read this folder even after a failed
            // assertion.
            System.clearProperty("tvbox.media.dir");
            song.delete();
            dir.delete();
        }
    }
}
