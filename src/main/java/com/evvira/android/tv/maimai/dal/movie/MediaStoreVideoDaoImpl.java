/*
 * Reads every video row from MediaStore's external store into MediaFile objects. It splits titles
 * of the form singer-song-language-category into their parts, adds initial-letter search keys, and
 * keeps only rows that pass the size and name checks. Each call returns a new list, which is
 * empty, not null, when the query yields no cursor or no rows.
 */
package com.evvira.android.tv.maimai.dal.movie;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.evvira.android.tv.maimai.dal.music.MediaStoreDaoImpl;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.utils.PingYinUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore-backed source of local video, the twin of MediaStoreDaoImpl for audio. The video's own
 * path is its thumbnail source.
 */
public class MediaStoreVideoDaoImpl implements IVideoFileDao {

	private Context context;

	public MediaStoreVideoDaoImpl(Context context) {
		this.context = context;
	}

	/**
	 * 本地视频列表
	 */
	@Override
	public List<MediaFile> getMediaFileDataList() {
		List<MediaFile> mediaFileList = new ArrayList<MediaFile>();
		// Cursor indices 0 to 7 below follow this projection order.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.DISPLAY_NAME,
						MediaStore.Video.Media.SIZE,
						MediaStore.Video.Media.TITLE,
						MediaStore.Video.Media.DURATION,
						MediaStore.Video.Media.ARTIST,
						MediaStore.Video.Media.ALBUM, }, null, null, null);
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MediaFile maimaiFile = new MediaFile();
				maimaiFile.setId(cursor.getLong(0));
				maimaiFile.setPath(cursor.getString(1));
				maimaiFile.setDisplayName(cursor.getString(2));
				maimaiFile.setSize(cursor.getInt(3));
				maimaiFile.setTitle(cursor.getString(4));
				maimaiFile.setDuration(cursor.getInt(5));
				maimaiFile.setArtist(cursor.getString(6));
				maimaiFile.setAlbum(cursor.getString(7));
				// 视频缩略图由文件本身生成
				maimaiFile.setThumbnailData(cursor.getString(1));
				Log.i("TAG", maimaiFile.toString());

				// 标题格式：歌手-歌名-语种-类型
				String title = cursor.getString(4);
				int number = MediaStoreDaoImpl.getCountChar(title, "-");
				// The title is split only when it has exactly three dashes. Example:
				// Singer-Song-Mandarin-Pop has dashes at 6, 11 and 20, giving singer Singer, song
				// Song, language Mandarin and category Pop.
				if (number == 3) {
					int first = StringUtils.ordinalIndexOf(title, "-", 1);
					int second = StringUtils.ordinalIndexOf(title, "-", 2);
					int third = StringUtils.ordinalIndexOf(title, "-", 3);
					maimaiFile.setSongerName(title.substring(0, first));//歌手
					maimaiFile.setSongName(title.substring(first + 1, second));//歌名
					maimaiFile.setYuZhongTitle(title.substring(second + 1, third));//语种
					maimaiFile.setSongCategory(title.substring(third + 1, title.length()));//类型
				} else {
					maimaiFile.setSongerName(cursor.getString(6));
					maimaiFile.setSongName(title);
					maimaiFile.setYuZhongTitle("全部");
					maimaiFile.setSongCategory("全部");
				}

				// Marks the row as a video; 1 is the video value of isMediaType.
				maimaiFile.setIsVideo(true);
				maimaiFile.setIsMediaType("1");
				// Search keys are set only for names that are present; otherwise they stay null
				// and the title is printed.
				if (maimaiFile.getSongName() != null) {
					maimaiFile.setSongNameJp(PingYinUtil.converterToFirstSpell(maimaiFile.getSongName()).toUpperCase());
				} else {
					System.out.println("maimaiFile 视频文件名：" + maimaiFile.title);
				}

				if (maimaiFile.getSongerName() != null) {
					maimaiFile.setSongerNameJp(PingYinUtil.converterToFirstSpell(maimaiFile.getSongerName()).toUpperCase());
				} else {
					System.out.println("maimaiFile 视频文件名：" + maimaiFile.title);
				}
				// Same rule as the audio scan: larger than 2048 bytes, with a song name and a singer name.
				if (maimaiFile.size > 1024 * 2 && maimaiFile.getSongName() != null && maimaiFile.getSongerName() != null) {
					mediaFileList.add(maimaiFile);
				} else {
					System.out.println("maimaiFile 视频文件太小未添加:" + maimaiFile.size);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return mediaFileList;
	}
}
