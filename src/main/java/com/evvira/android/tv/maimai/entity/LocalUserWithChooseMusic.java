/*
 * Maps one song pick to the ORMLite table local_user_with_choose_music. Each row links a user id
 * to a video file id, together with the pick time and two type strings. The id field is marked
 * generatedId, so the database assigns it when the row is created. Serializable and Cloneable are
 * declared alongside the mapping.
 */
package com.evvira.android.tv.maimai.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户点歌数据保存
 */
@DatabaseTable(tableName = "local_user_with_choose_music")
public class LocalUserWithChooseMusic implements Serializable, Cloneable {
	/** 点歌数据id */
	@DatabaseField(generatedId = true)
	private int id;
	/** 用户id */
	@DatabaseField
	private String userId;

	/** 视频id */
	@DatabaseField
	private String videoFileId;
	/** 点歌时间 */
	@DatabaseField
	public Date date;
	/** 点歌渠道类型    channelType */
	@DatabaseField
	public String toChooseType;
	/** 点歌唱法类型   toSingType */
	@DatabaseField
	public String toSingType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getToChooseType() {
		return toChooseType;
	}

	public void setToChooseType(String toChooseType) {
		this.toChooseType = toChooseType;
	}

	public String getToSingType() {
		return toSingType;
	}

	public void setToSingType(String toSingType) {
		this.toSingType = toSingType;
	}

	/**
	 * Prints all six fields, with the string fields in single quotes and the date in Date.toString
	 * form.
	 */
	@Override
	public String toString() {
		return "LocalUserWithChooseMusic{" + "id=" + id + ", userId='" + userId + '\''
				+ ", videoFileId='" + videoFileId + '\'' + ", date=" + date + ", toChooseType='"
				+ toChooseType + '\'' + ", toSingType='" + toSingType + '\'' + '}';
	}
}
