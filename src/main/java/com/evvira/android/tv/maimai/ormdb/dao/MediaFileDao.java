/*
 * Stores media file records in one ORMLite table and answers the app's lookups: exact matches on a
 * column, LIKE searches on the Japanese singer and song names, and the whole table.
 * saveMediaFileList makes the table match a given list: it upserts each item by id, then deletes
 * stored files whose path is not in the list. Per-user lists come from a catalogue filtered to the
 * ids named by the user's link rows in LocalUserWithVideoFileDao, LocalUserWithCangDao or
 * LocalUserWithChooseMusicDao. Most query methods print errors and return null, while the list
 * builders have no catch.
 */
package com.evvira.android.tv.maimai.ormdb.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.dal.movie.IVideoFileDao;
import com.evvira.android.tv.maimai.dal.movie.VideoFileFactory;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.LocalUserWithVideoFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class MediaFileDao {

    private static MediaFileDao instance;
    /**
     * Shared Dao for MediaFile with String ids; if creation failed it is null, and the query
     * methods then return null through their NullPointerException catch.
     */
    public Dao<MediaFile, String> mediaFileDao;

    /**
     * Same double-checked lazy singleton pattern, locking on this class.
     */
    public static MediaFileDao getInstance() {
        if (instance == null) {
            synchronized (MediaFileDao.class) {
                if (instance == null) {
                    instance = new MediaFileDao();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a reference to the app's SQLiteHelper, which finalize releases, and builds the Dao on
     * its connection source.
     */
    private MediaFileDao() {
        try {
            mediaFileDao = DaoManager.createDao(OpenHelperManager
                            .getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    MediaFile.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * Makes the table equal to mediaFileList. Each item is updated if its id is already stored and
     * created otherwise, and then each stored file whose path matches no listed item is deleted.
     * Both passes run inside ORMLite's callBatchTasks. Returns false if anything throws, for
     * example a null list or a stored file with a null path.
     */
    public boolean saveMediaFileList(List<MediaFile> mediaFileList) {
        try {
            mediaFileDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (int i = 0; i < mediaFileList.size(); i++) {
                        // The id is made a String with + "" because the Dao's id type is String.
                        if (mediaFileDao.idExists(mediaFileList.get(i).getId() + "")) {
                            mediaFileDao.update(mediaFileList.get(i));
                        } else {
                            mediaFileDao.create(mediaFileList.get(i));
                        }
                    }
                    // Reads the table after the upserts, so the new items are already in it.
                    // Removal compares paths, not ids, so a stored file with a listed path is kept
                    // even if its id is not in the list.
                    List<MediaFile> localMediaFileAll = MediaFileDao.getInstance().getMediaFileAll();
                    for (MediaFile mediaFile : localMediaFileAll) {
                        boolean toDelete = true;
                        for (MediaFile file : mediaFileList) {
                            if(mediaFile.getPath().equals(file.getPath())){
                                toDelete = false;
                            }
                        }
                        if(toDelete){
                            MediaFileDao.getInstance().deleteByMediaFile(mediaFile);
                        }
                    }
                    return null;
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns every row, or null when the query fails or the Dao is missing.
     */
    public List<MediaFile> getMediaFileAll() {
        try {
            return mediaFileDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exact match on yuZhongTitle; queryForFieldValues ANDs the map's column and value pairs.
     */
    public List<MediaFile> getMediaFileByYuZhong(String yuZhongTitle) {
        try {
            Map<String, Object> mediaFileByYuZhong = new HashMap<>();
            mediaFileByYuZhong.put("yuZhongTitle", yuZhongTitle);
            return mediaFileDao.queryForFieldValues(mediaFileByYuZhong);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same exact lookup, on songCategory.
     */
    public List<MediaFile> getMediaFileByCategory(String songCategory) {
        try {
            Map<String, Object> mediaFileByCategory = new HashMap<>();
            mediaFileByCategory.put("songCategory", songCategory);
            return mediaFileDao.queryForFieldValues(mediaFileByCategory);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches files whose songerNameJp or songNameJp contains textSearch anywhere. The text goes
     * into the LIKE pattern as typed, so any % or _ in it also acts as a wildcard.
     */
    public List<MediaFile> getMediaFileBySearch(String textSearch) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            queryBuilder.where().like("songerNameJp", "%" + textSearch + "%").or().like("songNameJp", "%" + textSearch + "%");
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getMvListBySearch(String textSearch) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            // ORMLite joins the clauses left to right, so this reads (singer LIKE or song LIKE)
            // AND isMediaType = "1". An empty search keeps only the type filter and returns every
            // such file.
            if (!"".equals(textSearch)) {
                queryBuilder.where().like("songerNameJp", "%" + textSearch + "%").or().like("songNameJp", "%" + textSearch + "%").and().eq("isMediaType", "1");
            } else {
                queryBuilder.where().eq("isMediaType", "1");
            }
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getMusicListBySearch(String textSearch) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            // This is a prefix match rather than a contains match: "ab" matches "abc" but not
            // "cab". The grouping is (A OR B) AND isMediaType = "0", as in getMvListBySearch.
            if (!"".equals(textSearch)) {
                queryBuilder.where().like("songerNameJp", textSearch + "%").or().like("songNameJp", textSearch + "%").and().eq("isMediaType", "0");
            } else {
                queryBuilder.where().eq("isMediaType", "0");
            }
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getSongerListBySearch(String textSearch) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            // Returns one row per matching file, so a singer with several files appears several
            // times.
            queryBuilder.where().like("songerNameJp", "%" + textSearch + "%");
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getSongListBySongerNameSearch(String textSearch, String songerName) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            // The song name must contain the text, and songerName must equal songerName exactly;
            // this filter is on songerName, not songerNameJp.
            queryBuilder.where().like("songNameJp", "%" + textSearch + "%").and().eq("songerName", songerName);
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getMediaFileByCategorySearch(String textSearch, String category) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            // Grouped as (singer LIKE or song LIKE) AND songCategory = category.
            queryBuilder.where().like("songerNameJp", "%" + textSearch + "%").or().like("songNameJp", "%" + textSearch + "%").and().eq("songCategory", category);
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Primary-key lookup; returns null when no row has this id.
     */
    public MediaFile getVideoFileFromId(String videoFileId) {
        try {
            return mediaFileDao.queryForId(videoFileId);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes by the object's id; a failure is only printed, so the caller gets no signal.
     */
    public void deleteByMediaFile(MediaFile mediaFile){
        try {
            mediaFileDao.delete(mediaFile);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes all the given files by id in one call; failures are only printed.
     */
    public void deleteAll(List<MediaFile> mediaFileList){
        try {
            mediaFileDao.delete(mediaFileList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Exact filter on isMediaType; the search methods above use "1" and "0" as its values.
     */
    public List<MediaFile> getMediaFileByType(String type) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            queryBuilder.where().eq("isMediaType", type);
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MediaFile> getMediaFileBySongerName(String songerName) {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            queryBuilder.where().eq("songerName", songerName);
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a DISTINCT query that selects the songerName column, so the MediaFile objects
     * returned are only partly filled.
     */
    public List<MediaFile> getSongerList2() {
        try {
            QueryBuilder<MediaFile, String> queryBuilder = mediaFileDao.queryBuilder();
            QueryBuilder<MediaFile, String> selectColumns = queryBuilder.selectColumns("songerName");
            selectColumns.distinct().query();
            return mediaFileDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A TreeSet keyed on songerName + ";" + artist keeps the first file read for each key, and the
     * list comes out sorted by that key string. Example: files (A, x), (A, x), (B, y) give two
     * entries, A;x then B;y. A null name or artist becomes the text "null" in the key instead of
     * failing.
     */
    public List<MediaFile> getSongerDataList() {
        try {
            // one entry per distinct singer name and artist pair
            return mediaFileDao.queryForAll().stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getSongerName() + ";" + o.getArtist()))), ArrayList::new));
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes its catalogue from the IVideoFileDao that VideoFileFactory makes, not from this table.
     * It keeps each entry whose id equals a videoFileId in the user's LocalUserWithVideoFile rows.
     * Order follows the catalogue, and an entry is added once per matching link row. Nothing is
     * caught, so a non-numeric videoFileId throws NumberFormatException to the caller.
     */
    public List<MediaFile> getLocalUserYingBaDataList(LocalUser localUser) {
        IVideoFileDao videoFileDao = VideoFileFactory.newInstance(App.getInstance());
        List<MediaFile> mediaFileDataList = videoFileDao.getMediaFileDataList();

        List<LocalUserWithVideoFile> videoFileIdListFromUserId = LocalUserWithVideoFileDao.getInstance().getVideoFileIdListFromUserId(localUser.getUserId());

        List<MediaFile> mediaFileList = new ArrayList<>();
        for (int i = 0; i < mediaFileDataList.size(); i++) {
            for (int j = 0; j < videoFileIdListFromUserId.size(); j++) {
                if (mediaFileDataList.get(i).getId() == Integer.parseInt(videoFileIdListFromUserId.get(j).getVideoFileId())) {
                    mediaFileList.add(mediaFileDataList.get(i));
                }
            }
        }
        return mediaFileList;
    }

    /**
     * Same id join between this table's files and the user's LocalUserWithCang rows; order follows
     * getMediaFileAll.
     */
    public List<MediaFile> getLocalUserCangDataList(LocalUser localUser) {
        List<MediaFile> mediaFileAll = getInstance().getMediaFileAll();
        List<LocalUserWithCang> cangListFromUserId = LocalUserWithCangDao.getInstance().getCangListFromUserId(localUser.getUserId());

        List<MediaFile> mediaFileList = new ArrayList<>();
        for (int i = 0; i < mediaFileAll.size(); i++) {
            for (int j = 0; j < cangListFromUserId.size(); j++) {
                if (mediaFileAll.get(i).getId() == Integer.parseInt(cangListFromUserId.get(j).getVideoFileId())) {
                    mediaFileList.add(mediaFileAll.get(i));
                }
            }
        }
        return mediaFileList;
    }

    /**
     * The outer loop runs over the choose rows, so the result keeps their newest-first date order
     * rather than table order. Example: rows for videos 9 then 4 give file 9 then file 4. Ids that
     * no file has are skipped, and a null or empty catalogue gives an empty list.
     */
    public List<MediaFile> getToChooseMusicDataList(LocalUser localUser, String toChooseType) {
        List<MediaFile> mediaFileAll = getInstance().getMediaFileAll();
        List<LocalUserWithChooseMusic> toChooseMusicList = LocalUserWithChooseMusicDao.getInstance().getMusicListFromToChooseType(localUser.getUserId(), toChooseType);
        List<MediaFile> mediaFileList = new ArrayList<>();
        if (mediaFileAll != null && mediaFileAll.size() != 0) {
            for (int j = 0; j < toChooseMusicList.size(); j++) {
                for (int i = 0; i < mediaFileAll.size(); i++) {
                    if (mediaFileAll.get(i).getId() == Integer.parseInt(toChooseMusicList.get(j).getVideoFileId())) {
                        mediaFileList.add(mediaFileAll.get(i));
                    }
                }
            }
        }
        return mediaFileList;
    }

    /**
     * Same join as getToChooseMusicDataList over the user's rows of this toSingType, kept in their
     * newest-first order.
     */
    public List<MediaFile> getToSingMusicDataList(LocalUser localUser, String toSingType) {
        List<MediaFile> mediaFileAll = getInstance().getMediaFileAll();
        List<LocalUserWithChooseMusic> toSingMusicList = LocalUserWithChooseMusicDao.getInstance().getMusicListFromToSingType(localUser.getUserId(), toSingType);
        List<MediaFile> mediaFileList = new ArrayList<>();
        for (int j = 0; j < toSingMusicList.size(); j++) {
            for (int i = 0; i < mediaFileAll.size(); i++) {
                if (mediaFileAll.get(i).getId() == Integer.parseInt(toSingMusicList.get(j).getVideoFileId())) {
                    mediaFileList.add(mediaFileAll.get(i));
                }
            }
        }
        return mediaFileList;
    }

    /**
     * Sets isChoose to status on the row with this file's id. Returns true only if a row was
     * updated, and false on any exception.
     */
    public boolean updateIsChooseStatus(MediaFile mediaFile,String status) {
        try {
            UpdateBuilder<MediaFile, String> updateBuilder = mediaFileDao.updateBuilder();
            updateBuilder.updateColumnValue("isChoose", status).where().eq("id", mediaFile.getId());
            int updateNum = mediaFileDao.update(updateBuilder.prepare());
            if (updateNum > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
