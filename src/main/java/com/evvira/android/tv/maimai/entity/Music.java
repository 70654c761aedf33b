/*
 * Plain holder for one MediaStore audio row, filled through setters. Only the title and the play
 * address can be read back, and the play address is the stored path.
 */
package com.evvira.android.tv.maimai.entity;

/**
 * 本地音乐（MediaStore 音频的一行），不入库。
 */
public class Music {
	private long id;
	private String path;
	private String displayName;
	private int size;
	private String title;
	private int duration;
	private String albumArtist;
	private String artist;
	private String album;
	private String albumKey;
	private String albumArt;

	public void setId(long id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAlbumArtist(String albumArtist) {
		this.albumArtist = albumArtist;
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

	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	/**
	 * 播放地址：本地音乐即文件路径
	 */
	public String getOurl() {
		return path;
	}

	/**
	 * Includes all eleven fields. String values are wrapped in quotes, so a null one prints as
	 * 'null'.
	 */
	@Override
	public String toString() {
		return "Music{" + "id=" + id + ", path='" + path + '\'' + ", displayName='" + displayName + '\''
				+ ", size=" + size + ", title='" + title + '\'' + ", duration=" + duration
				+ ", albumArtist='" + albumArtist + '\'' + ", artist='" + artist + '\''
				+ ", album='" + album + '\'' + ", albumKey='" + albumKey + '\'' + ", albumArt='" + albumArt + '\'' + '}';
	}
}
