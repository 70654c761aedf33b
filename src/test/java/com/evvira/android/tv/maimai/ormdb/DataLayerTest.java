/*
 * Robolectric tests of the media data layer: scanning the media library through MusicFactory and
 * VideoFileFactory, saving scans with MediaFileDao and reading them back with the queries the
 * screens use, the per-user choose and sung queues and favourites, copying the bundled database,
 * and stored preferences. Media rows come from the folder named by the tvbox.media.dir property.
 * tearDown clears that property, so any test that does not set it scans the default folder. Most
 * tests first save a full scan so that the queue and favourite rows point at media ids that exist.
 * Ids are then compared as text in the order the DAO returns them.
 */
package com.evvira.android.tv.maimai.ormdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.TvBox;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.dal.movie.VideoFileFactory;
import com.evvira.android.tv.maimai.dal.music.MusicFactory;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithCangDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * One user id shared by every queue and favourite row and passed to the DAO list queries;
     * setUp sets it before each test.
     */
    private final LocalUser user = new LocalUser();

    @Before
    public void setUp() {
        TvBox.install();
        user.setUserId("18700000000");
    }

    @After
    public void tearDown() {
        // Only scanSplitsTitlesAndLeavesOutTinyFiles sets this property, and clearing it sends
        // later scans back to the default folder.
        System.clearProperty("tvbox.media.dir");
    }

    /**
     * Songs come first, then videos, in one list. Saving this list from the default folder gives
     * seven rows, as savingAScanKeepsTheTableEqualToIt asserts.
     */
    private static List<MediaFile> scan() {
        List<MediaFile> files = new ArrayList<>(MusicFactory.newInstance(App.getInstance()).getMediaFileDataList());
        files.addAll(VideoFileFactory.newInstance(App.getInstance()).getMediaFileDataList());
        return files;
    }

    private static List<String> songNames(List<MediaFile> files) {
        // Sorted so the assertions do not depend on the order in which the DAO returns rows.
        return files.stream().map(MediaFile::getSongName).sorted().collect(Collectors.toList());
    }

    @Test
    public void scanSplitsTitlesAndLeavesOutTinyFiles() throws Exception {
        File folder = Files.createTempDirectory("library").toFile();
        // The copies are real media files given new names of the form
        // singer-title-language-category. The 2048 zero bytes make a file too small to be kept,
        // and 晚风 has no dashes to split.
        File song = new File("stubs/media/陈小红-海风-粤语-流行.m4a");
        Files.copy(song.toPath(), new File(folder, "倩影-夜来香-国语-经典.m4a").toPath());
        Files.copy(song.toPath(), new File(folder, "晚风.m4a").toPath());
        Files.write(new File(folder, "小-短-国语-流行.m4a").toPath(), new byte[2048]);
        Files.copy(new File("stubs/media/赵小六-童年-国语-怀旧.mp4").toPath(), new File(folder, "阿木-山路-粤语-民歌.mp4").toPath());
        // Set before the factories run, because the library reads the property on every query.
        System.setProperty("tvbox.media.dir", folder.getPath());

        List<MediaFile> songs = MusicFactory.newInstance(App.getInstance()).getMediaFileDataList();
        assertEquals(2, songs.size());
        // The scan order is not assumed, so the split file is picked by its title and the other
        // one is the plain file.
        MediaFile split = songs.get(0).getSongName().equals("夜来香") ? songs.get(0) : songs.get(1);
        MediaFile plain = split == songs.get(0) ? songs.get(1) : songs.get(0);
        assertEquals("倩影", split.getSongerName());
        assertEquals("国语", split.getYuZhongTitle());
        assertEquals("经典", split.getSongCategory());
        // The media type is "0" for songs here and "1" for the video below.
        assertEquals("0", split.getIsMediaType());
        assertEquals("晚风", plain.getSongName());
        // With no parts after the title, language and category both fall back to 全部.
        assertEquals("全部", plain.getYuZhongTitle());
        assertEquals("全部", plain.getSongCategory());

        List<MediaFile> videos = VideoFileFactory.newInstance(App.getInstance()).getMediaFileDataList();
        assertEquals(1, videos.size());
        assertEquals("1", videos.get(0).getIsMediaType());
        assertEquals("山路", videos.get(0).getSongName());
        assertEquals("粤语", videos.get(0).getYuZhongTitle());
    }

    @Test
    public void savingAScanKeepsTheTableEqualToIt() {
        MediaFileDao dao = MediaFileDao.getInstance();
        List<MediaFile> all = scan();
        assertTrue(dao.saveMediaFileList(all));
        assertEquals(7, dao.getMediaFileAll().size());

        // Keeps the first three rows, renames one, and adds a copy of the first scanned file with
        // id 99 and a new path. For the table to equal this list, saving must drop the four
        // missing rows, update the renamed one and insert the new one, leaving four rows.
        List<MediaFile> rescan = new ArrayList<>(all.subList(0, 3));
        rescan.get(0).setSongName("改名");
        // A fresh scan, so renaming rescan.get(0) does not touch it and it keeps the first file's
        // original title.
        MediaFile added = scan().get(0);
        added.setId(99);
        added.setPath("/music/新歌.m4a");
        rescan.add(added);
        assertTrue(dao.saveMediaFileList(rescan));
        assertEquals(songNames(rescan), songNames(dao.getMediaFileAll()));
    }

    @Test
    public void listsTheScreensRead() {
        MediaFileDao dao = MediaFileDao.getInstance();
        dao.saveMediaFileList(scan());
        // Each query is checked by the sorted titles it returns from the default folder. The empty
        // MV search lists both videos, and getSongerDataList gives seven entries.
        assertEquals("[春天, 月光小夜曲, 童年]", songNames(dao.getMediaFileByYuZhong("国语")).toString());
        assertEquals("[Sunny Day, 海风]", songNames(dao.getMediaFileByCategory("流行")).toString());
        assertEquals("[月光小夜曲]", songNames(dao.getMediaFileBySearch("ZXM")).toString());
        assertEquals("[海风]", songNames(dao.getMediaFileBySongerName("陈小红")).toString());
        assertEquals("[山歌好比春江水, 童年]", songNames(dao.getMvListBySearch("")).toString());
        assertEquals("[童年]", songNames(dao.getMvListBySearch("TN")).toString());
        assertEquals("[海风]", songNames(dao.getMediaFileByCategorySearch("H", "流行")).toString());
        assertEquals(7, dao.getSongerDataList().size());
    }

    /**
     * Builds a queue row for the test user that points at a media id. chooseType selects which
     * choose list the row is in, and a singType of "1" puts it in the sung list, as the tests
     * below assert.
     */
    private LocalUserWithChooseMusic row(long fileId, String chooseType, String singType) {
        LocalUserWithChooseMusic row = new LocalUserWithChooseMusic();
        row.setUserId(user.getUserId());
        row.setVideoFileId(String.valueOf(fileId));
        row.setDate(new Date());
        row.setToChooseType(chooseType);
        row.setToSingType(singType);
        return row;
    }

    @Test
    public void queueAddsMovesToTopMarksSungAndRemoves() throws Exception {
        MediaFileDao.getInstance().saveMediaFileList(scan());
        LocalUserWithChooseMusicDao queue = LocalUserWithChooseMusicDao.getInstance();
        for (long id : new long[]{3, 5, 7}) {
            queue.saveToMusicListFromUserId(row(id, "1", "0"));
            // Gives each row a later date, so the newest-first order [7, 5, 3] is fixed.
            Thread.sleep(5);
        }
        assertEquals("[7, 5, 3]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "1")));
        // Choosing 3 again moves it to the top without adding a second row: [7, 5, 3] becomes [3,
        // 7, 5].
        queue.saveToMusicListFromUserId(row(3, "1", "0"));
        assertEquals("[3, 7, 5]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "1")));

        LocalUserWithChooseMusic sung = row(7, "1", "1");
        // Marking 7 sung puts it in the sung list while it stays in the choose list, as the [3, 7]
        // below shows.
        assertTrue(queue.updateMusicFromParams(sung, false, true, false));
        assertEquals("[7]", ids(MediaFileDao.getInstance().getToSingMusicDataList(user, "1")));

        // Deleting 5 leaves 3 and 7 in their earlier order.
        assertTrue(queue.deleteToMusicListFromUserId(row(5, "1", "0")));
        assertEquals("[3, 7]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "1")));
    }

    private static String ids(List<MediaFile> files) {
        // Ids are kept in DAO order, not sorted, so the ordering assertions stay meaningful.
        return files.stream().map(f -> f.getId()).collect(Collectors.toList()).toString();
    }

    @Test
    public void favouritesAreAddedOnceListedAndRemoved() {
        MediaFileDao.getInstance().saveMediaFileList(scan());
        LocalUserWithCangDao cang = LocalUserWithCangDao.getInstance();
        LocalUserWithCang favourite = new LocalUserWithCang();
        favourite.setUserId(user.getUserId());
        favourite.setVideoFileId("3");
        // Saving the same favourite twice reports success both times but keeps a single row.
        assertTrue(cang.saveToCangFromUserId(favourite));
        assertTrue(cang.saveToCangFromUserId(favourite));
        assertEquals(1, cang.getCangListFromUserId(user.getUserId()).size());
        assertEquals("[3]", ids(MediaFileDao.getInstance().getLocalUserCangDataList(user)));
        assertTrue(cang.deleteToCangFromUserId(favourite));
        assertTrue(MediaFileDao.getInstance().getLocalUserCangDataList(user).isEmpty());
        // Once the row is gone, a second delete returns false.
        assertFalse(cang.deleteToCangFromUserId(favourite));
    }

    /** A sung song chosen again keeps its one row, so the sung list shows it once. */
    @Test
    public void choosingASungSongAgainKeepsItsRow() {
        MediaFileDao.getInstance().saveMediaFileList(scan());
        LocalUserWithChooseMusicDao queue = LocalUserWithChooseMusicDao.getInstance();
        // Trace: choose 3, mark it sung, empty the type "1" choose list, then choose 3 and mark it
        // again. Each list must then hold 3 exactly once.
        queue.saveToMusicListFromUserId(row(3, "1", "0"));
        queue.updateMusicFromParams(row(3, "1", "1"), false, true, false);
        queue.deleteToChooseMusicListAll(user, "1");
        queue.saveToMusicListFromUserId(row(3, "1", "0"));
        queue.updateMusicFromParams(row(3, "1", "1"), false, true, false);
        assertEquals("[3]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "1")));
        assertEquals("[3]", ids(MediaFileDao.getInstance().getToSingMusicDataList(user, "1")));
    }

    /** Clearing the sung list keeps the songs still in a choose list, whatever its type. */
    @Test
    public void clearingTheSungListKeepsSongsStillChosen() {
        MediaFileDao.getInstance().saveMediaFileList(scan());
        LocalUserWithChooseMusicDao queue = LocalUserWithChooseMusicDao.getInstance();
        // Both rows are saved already sung, one for each choose type, so each sits in a sung list
        // and in its choose list at once.
        queue.saveToMusicListFromUserId(row(3, "1", "1"));
        queue.saveToMusicListFromUserId(row(5, "2", "1"));
        assertTrue(queue.deleteToSingMusicListAll(user, "1"));
        assertEquals("[]", ids(MediaFileDao.getInstance().getToSingMusicDataList(user, "1")));
        assertEquals("[3]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "1")));
        assertEquals("[5]", ids(MediaFileDao.getInstance().getToChooseMusicDataList(user, "2")));
    }

    /** The bundled database is copied whole when its stream hands it over in pieces. */
    @Test
    public void bundledDatabaseIsCopiedWhole() throws Exception {
        Resources res = App.getInstance().getResources();
        File copy = new File(Files.createTempDirectory("databases").toFile(), SQLiteHelper.DATABASE_NAME);
        // Redirects the database path to a temporary file and wraps every raw resource so that
        // each read hands over at most 16 bytes. The copy is whole only if copyDatabaseFile keeps
        // reading until the stream ends.
        Context box = new ContextWrapper(App.getInstance()) {
            @Override
            public File getDatabasePath(String name) {
                return copy;
            }

            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new FilterInputStream(res.openRawResource(id)) {
                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                return super.read(b, off, Math.min(len, 16));
                            }
                        };
                    }
                };
            }
        };
        SQLiteHelper.copyDatabaseFile(box);
        // Compared with the resource read directly, without the 16-byte limit.
        try (InputStream raw = res.openRawResource(R.raw.maimai)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void preferencesContainOnlyStoredKeys() {
        PreferencesDB preferences = new PreferencesDB(DatabaseHelper.getHelper(App.getInstance()));
        // A key that was never set is absent, and setting it makes contains report it.
        assertFalse(preferences.contains("volume"));
        preferences.setPrefInt("volume", 5);
        assertTrue(preferences.contains("volume"));
    }
}
