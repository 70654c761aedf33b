/*
 * Defines the contract for reading local music, returning either Music objects or MediaFile
 * objects.
 */
package com.evvira.android.tv.maimai.dal.music;

import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Music;

import java.util.List;

/**
 * 本地音乐数据访问
 */
public interface IMusicDao {
	public List<Music> getData();
	public List<MediaFile> getMediaFileDataList();
}
