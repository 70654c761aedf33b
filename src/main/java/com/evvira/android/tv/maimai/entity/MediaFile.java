/*
 * Shared row type for scanned media, stored by ORMLite in table media_file and filled by the
 * MediaStore scans. Unlike the favourite tables, its key is supplied rather than generated, so
 * setId must be called before the row is stored. Video rows carry isVideo true and isMediaType 1;
 * the string type and the two booleans are separate columns, set independently.
 */
package com.evvira.android.tv.maimai.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地媒体文件（音乐、视频）。字段名即列名，MediaFileDao 按字段名查询。
 * id 取自 MediaStore 的 _ID，同一文件再次扫描时按 id 更新。
 */
@DatabaseTable(tableName = "media_file")
public class MediaFile implements Serializable {
	/**
	 * Primary key supplied by the caller (id = true), not generated; rows with equal ids are the
	 * same database row.
	 */
	@DatabaseField(id = true)
	private long id;
	/** 文件路径 */
	@DatabaseField
	private String path;
	/**
	 * MediaStore DISPLAY_NAME, the file name, as set by the scan.
	 */
	@DatabaseField
	private String displayName;
	/** 文件大小（字节） */
	@DatabaseField
	public int size;
	/** 标题，格式：歌手-歌名-语种-类型 */
	@DatabaseField
	public String title;
	/**
	 * Duration taken from MediaStore, in milliseconds, stored as an int.
	 */
	@DatabaseField
	private int duration;
	/**
	 * albumArtist, album and albumKey have setters but no getters, and toString leaves out
	 * albumArtist and albumKey.
	 */
	@DatabaseField
	private String albumArtist;
	@DatabaseField
	private String artist;
	@DatabaseField
	private String album;
	@DatabaseField
	private String albumKey;
	/** 专辑封面路径 */
	@DatabaseField
	private String albumArt;
	/** 歌手 */
	@DatabaseField
	private String songerName;
	/** 歌名 */
	@DatabaseField
	private String songName;
	/** 语种 */
	@DatabaseField
	private String yuZhongTitle;
	/** 类型 */
	@DatabaseField
	private String songCategory;
	/** 歌手首字母（大写），用于搜索 */
	@DatabaseField
	private String songerNameJp;
	/** 歌名首字母（大写），用于搜索 */
	@DatabaseField
	private String songNameJp;
	/**
	 * isMusic and isVideo are independent flags; the video scan sets isVideo together with
	 * isMediaType 1.
	 */
	@DatabaseField
	private boolean isMusic;
	@DatabaseField
	private boolean isVideo;
	/** 媒体类型 "0":音乐 "1":视频 */
	@DatabaseField(defaultValue = "0")
	private String isMediaType = "0";
	/** 是否已点 "1":已点 */
	@DatabaseField
	private String isChoose;
	/** 缩略图来源（视频为文件路径） */
	@DatabaseField
	private String thumbnailData;

	/**
	 * ORMLite needs a no-argument constructor to build objects from query results.
	 */
	public MediaFile() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAlbumArtist(String albumArtist) {
		this.albumArtist = albumArtist;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAlbumKey(String albumKey) {
		this.albumKey = albumKey;
	}

	public String getAlbumArt() {
		return albumArt;
	}

	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	public String getSongerName() {
		return songerName;
	}

	public void setSongerName(String songerName) {
		this.songerName = songerName;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getYuZhongTitle() {
		return yuZhongTitle;
	}

	public void setYuZhongTitle(String yuZhongTitle) {
		this.yuZhongTitle = yuZhongTitle;
	}

	public String getSongCategory() {
		return songCategory;
	}

	public void setSongCategory(String songCategory) {
		this.songCategory = songCategory;
	}

	public void setSongerNameJp(String songerNameJp) {
		this.songerNameJp = songerNameJp;
	}

	public void setSongNameJp(String songNameJp) {
		this.songNameJp = songNameJp;
	}

	public boolean getIsMusic() {
		return isMusic;
	}

	public void setIsMusic(boolean isMusic) {
		this.isMusic = isMusic;
	}

	public boolean getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	public String getIsMediaType() {
		return isMediaType;
	}

	public void setIsMediaType(String isMediaType) {
		this.isMediaType = isMediaType;
	}

	public String getIsChoose() {
		return isChoose;
	}

	public String getThumbnailData() {
		return thumbnailData;
	}

	public void setThumbnailData(String thumbnailData) {
		this.thumbnailData = thumbnailData;
	}

	/**
	 * Lists every field except albumArtist and albumKey. String values are wrapped in quotes, so a
	 * null one prints as 'null'.
	 */
	@Override
	public String toString() {
		return "MediaFile{" + "id=" + id + ", path='" + path + '\'' + ", displayName='" + displayName + '\''
				+ ", size=" + size + ", title='" + title + '\'' + ", duration=" + duration
				+ ", artist='" + artist + '\'' + ", album='" + album + '\'' + ", albumArt='" + albumArt + '\''
				+ ", songerName='" + songerName + '\'' + ", songName='" + songName + '\''
				+ ", yuZhongTitle='" + yuZhongTitle + '\'' + ", songCategory='" + songCategory + '\''
				+ ", songerNameJp='" + songerNameJp + '\'' + ", songNameJp='" + songNameJp + '\''
				+ ", isMusic=" + isMusic + ", isVideo=" + isVideo + ", isMediaType='" + isMediaType + '\''
				+ ", isChoose='" + isChoose + '\'' + ", thumbnailData='" + thumbnailData + '\'' + '}';
	}
}
