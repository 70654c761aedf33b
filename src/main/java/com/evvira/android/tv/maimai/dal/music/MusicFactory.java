/*
 * Returns IMusicDao instances, each a new MediaStoreDaoImpl bound to the given Context.
 */
package com.evvira.android.tv.maimai.dal.music;

import android.content.Context;

/**
 * 本地歌曲获取
 */
public class MusicFactory {
	private MusicFactory() {
	}

	public static IMusicDao newInstance(Context context) {
		return new MediaStoreDaoImpl(context);
	}
}
