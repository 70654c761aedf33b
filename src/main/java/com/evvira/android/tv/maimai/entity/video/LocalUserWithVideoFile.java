/*
 * ORMLite row in table local_user_with_video_file that puts one video into one user's list.
 * Duplicate pairs are kept out by LocalUserWithVideoFileDao, which compares videoFileId per user
 * before inserting, not by a column constraint.
 */
package com.evvira.android.tv.maimai.entity.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户影吧：一行对应一个用户添加的一个视频
 */
@DatabaseTable(tableName = "local_user_with_video_file")
public class LocalUserWithVideoFile implements Serializable {
    /**
     * Generated by the database on insert; it has no setter or getter.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /** 用户id */
    @DatabaseField
    private String userId;
    /** 视频id（MediaFile 的 id，数字字符串） */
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
        return "LocalUserWithVideoFile{" + "id=" + id + ", userId='" + userId + '\'' + ", videoFileId='" + videoFileId + '\'' + '}';
    }
}
