/*
 * ORMLite row in table video_file for one local video, keyed by a caller-supplied id rather than a
 * generated one. It keeps its size as a long, where MediaFile holds an int.
 */
package com.evvira.android.tv.maimai.entity.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地视频文件
 */
@DatabaseTable(tableName = "video_file")
public class VideoFile implements Serializable {
    /** MediaStore 中的 _ID */
    @DatabaseField(id = true)
    private long id;
    /** 文件路径 */
    @DatabaseField
    private String data;
    @DatabaseField
    private String displayName;
    @DatabaseField
    private String title;
    /** 缩略图来源 */
    @DatabaseField
    private String thumbnailData;
    /** 文件大小（字节） */
    @DatabaseField
    private long size;

    /**
     * No-argument constructor that ORMLite uses to create objects from query results.
     */
    public VideoFile() {
    }

    /**
     * The id can be set but has no getter; it still appears in toString.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailData() {
        return thumbnailData;
    }

    public void setThumbnailData(String thumbnailData) {
        this.thumbnailData = thumbnailData;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // String values are wrapped in quotes, so null ones print as 'null'; size prints without
        // quotes.
        return "VideoFile{" + "id=" + id + ", data='" + data + '\'' + ", displayName='" + displayName + '\''
                + ", title='" + title + '\'' + ", thumbnailData='" + thumbnailData + '\'' + ", size=" + size + '}';
    }
}
