/*
 * Non-instantiable factory that hands callers the IVideoFileDao interface rather than a concrete
 * class.
 */
package com.evvira.android.tv.maimai.dal.movie;

import android.content.Context;

/**
 * 本地视频获取
 */
public class VideoFileFactory {
	private VideoFileFactory() {
	}

	/**
	 * Always returns the MediaStore implementation.
	 */
	public static IVideoFileDao newInstance(Context context) {
		return new MediaStoreVideoDaoImpl(context);
	}
}
