/*
 * ORMLite row in table local_user_with_cang linking a user to a favourite video. The database
 * generates the id on insert, and the id has no setter. Both ids are stored as strings, and
 * nothing here stops the same pair from being stored twice.
 */
package com.evvira.android.tv.maimai.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户收藏，一行对应一个用户收藏的一个视频
 */
@DatabaseTable(tableName = "local_user_with_cang")
public class LocalUserWithCang implements Serializable {
	/** 收藏id */
	@DatabaseField(generatedId = true)
	private int id;
	/** 用户id */
	@DatabaseField
	private String userId;
	/** 视频id */
	@DatabaseField
	private String videoFileId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVideoFileId() {
		return videoFileId;
	}

	public void setVideoFileId(String videoFileId) {
		this.videoFileId = videoFileId;
	}

	@Override
	public String toString() {
		return "LocalUserWithCang{" + "id=" + id + ", userId='" + userId + '\'' + ", videoFileId='" + videoFileId + '\'' + '}';
	}
}
