/*
 * Reads device audio from the MediaStore external audio table and turns each row into a Music or a
 * MediaFile, using the Context passed to the constructor for every ContentResolver query. Both
 * list methods run the same ten-column query, walk the cursor from first to last row, and make a
 * second query per row to fetch album art by album key. getMediaFileDataList also splits titles
 * written as singer-song-language-category, adds uppercase initials through PingYinUtil, and keeps
 * only files over 2048 bytes that have both a song name and a singer name.
 */
package com.evvira.android.tv.maimai.dal.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Music;
import com.evvira.android.tv.maimai.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MediaStoreDaoImpl implements IMusicDao {

	private Context context;

	public MediaStoreDaoImpl(Context context) {
		this.context = context;
	}

	/**
	 * 本地音乐列表
	 */
	@Override
	public List<MediaFile> getMediaFileDataList() {
		List<MediaFile> mediaFileList = new ArrayList<MediaFile>();
		// The order of columns in this projection fixes the indexes 0 to 9 read below, so any
		// change here must be matched in every cursor.getX(n) call.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ALBUM_ARTIST,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_KEY, }, null, null, null);
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MediaFile maimaiFile = new MediaFile();
                maimaiFile.setId(cursor.getLong(0));
                maimaiFile.setPath(cursor.getString(1));
                maimaiFile.setDisplayName(cursor.getString(2));
                maimaiFile.setSize(cursor.getInt(3));
                maimaiFile.setTitle(cursor.getString(4));
                maimaiFile.setDuration(cursor.getInt(5));
                maimaiFile.setAlbumArtist(cursor.getString(6));
                maimaiFile.setArtist(cursor.getString(7));
                maimaiFile.setAlbum(cursor.getString(8));
                maimaiFile.setAlbumKey(cursor.getString(9));
				// Runs a second query for each row; a null album key gives null art without
				// querying.
				maimaiFile.setAlbumArt(getAlbumArtByAlbumKey(cursor.getString(9)));
                Log.i("TAG", maimaiFile.toString());

                // 标题格式：歌手-歌名-语种-类型
                String title = cursor.getString(4);
                // Splitting needs exactly three dashes; for "A-B-C-D", first=1, second=3 and
                // third=5, giving singer "A", song "B", language "C" and category "D".
                int number = getCountChar(title, "-");
                if (number == 3) {
                    int first=StringUtils.ordinalIndexOf(title, "-", 1);
                    int second=StringUtils.ordinalIndexOf(title, "-", 2);
                    int third=StringUtils.ordinalIndexOf(title, "-", 3);
                    maimaiFile.setSongerName(title.substring(0,first));//歌手
                    maimaiFile.setSongName(title.substring(first+1,second));//歌名
                    maimaiFile.setYuZhongTitle(title.substring(second+1,third));//语种
                    maimaiFile.setSongCategory(title.substring(third+1,title.length()));//类型
                }else {
                    maimaiFile.setSongerName(cursor.getString(7));
                    maimaiFile.setSongName(title);
                    maimaiFile.setYuZhongTitle("全部");
                    maimaiFile.setSongCategory("全部");
                }
	
	            maimaiFile.setIsMusic(true);
	            maimaiFile.setIsMediaType("0");
	            // Initials are only built for a non-null name; a null name is later rejected by
	            // the filter below.
	            if (maimaiFile.getSongName()!=null){
	                maimaiFile.setSongNameJp(PingYinUtil.converterToFirstSpell(maimaiFile.getSongName()).toUpperCase());
	            }else {
	                System.out.println("maimaiFile 音乐文件名："+maimaiFile.title);
	            }
	
	            if (maimaiFile.getSongerName()!=null){
	                maimaiFile.setSongerNameJp(PingYinUtil.converterToFirstSpell(maimaiFile.getSongerName()).toUpperCase());
	            }else {
	                System.out.println("maimaiFile 音乐文件名："+maimaiFile.title);
	            }
	            // Strictly larger than 1024*2 bytes: a size of 2048 is dropped and 2049 is kept,
	            // and only if both names are present.
	            if(maimaiFile.size>1024*2 && maimaiFile.getSongName() != null && maimaiFile.getSongerName() !=null){
	            	System.out.println("maimaiFile 文件大小："+maimaiFile.size);
	            	mediaFileList.add(maimaiFile);
	            }else {
	            	System.out.println("maimaiFile 文件太小未添加:"+maimaiFile.size);
				}
                // Must run on every path through the loop body, otherwise the cursor never reaches
                // the end and the loop does not stop.
                cursor.moveToNext();
            }
            cursor.close();
        }
		return mediaFileList;
	}

	/**
	 * Compares each character, as a one-character string, with fuhao, so a fuhao longer than one
	 * character never matches and gives 0; str must not be null.
	 */
	public static int getCountChar(String str,String fuhao){
        int count=0;
        for(int i=0;i<str.length();i++){
            if(fuhao.equals(String.valueOf(str.charAt(i)))){
                count++;
            }
        }
        return count;
    }

    /**
     * Looks up the albums table row whose ALBUM_KEY equals the key and returns ALBUM_ART from the
     * first match, or null when the key is null, the cursor is null or no row matches.
     */
    public String getAlbumArtByAlbumKey(String albumKey) {
		if (albumKey == null) {
			return null;
		}
		String albumArt = null;
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.AlbumColumns.ALBUM_ART }, MediaStore.Audio.Albums.ALBUM_KEY + "=?", new String[]{albumKey}, null);
		if (cursor != null && cursor.moveToFirst()) {
			albumArt = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART));
		}
		// Closes the cursor even when no row matched.
		if (cursor != null) {
			cursor.close();
		}
		return albumArt;
	}

	/**
	 * Same query and column mapping as getMediaFileDataList, but with no title parsing or
	 * filtering, so every row becomes a Music.
	 */
	@Override
	public List<Music> getData() {
		List<Music> musics = new ArrayList<Music>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ALBUM_ARTIST,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_KEY, }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Music m = new Music();
				m.setId(cursor.getLong(0));
				m.setPath(cursor.getString(1));
				m.setDisplayName(cursor.getString(2));
				m.setSize(cursor.getInt(3));
				m.setTitle(cursor.getString(4));
				m.setDuration(cursor.getInt(5));
				m.setAlbumArtist(cursor.getString(6));
				m.setArtist(cursor.getString(7));
				m.setAlbum(cursor.getString(8));
				m.setAlbumKey(cursor.getString(9));
				m.setAlbumArt(getAlbumArtByAlbumKey(cursor.getString(9)));
				Log.i("TAG", m.toString());
				musics.add(m);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return musics;
	}

}
