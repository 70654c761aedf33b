package com.evvira.android.tv.maimai.dal.movie;

import com.evvira.android.tv.maimai.entity.MediaFile;

import java.util.List;

/**
 * 本地视频数据访问
 */
public interface IVideoFileDao {
	/**
	 * Every usable video entry, one MediaFile per row; never null.
	 */
	public List<MediaFile> getMediaFileDataList();
}
