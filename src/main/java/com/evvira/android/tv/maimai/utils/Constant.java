/*
 * App-wide constants: the API base URL, its host and port, and codes for the music playback state.
 */
package com.evvira.android.tv.maimai.utils;

/**
 * Title: Constant
 * Description:同一管理常量
 */
public class Constant {

    /**
     * 卖卖API地址 和 IP地址
     */
    public static final String MaiMai_URL = "http://203.0.113.10:8073/cgi-bin/api/tv/";
    /**
     * Repeats the host and port inside MaiMai_URL; the two literals must be changed together.
     */
    public static final String IP = "203.0.113.10:8073";

    /**
     * 【音乐播放状态】音乐未播放
     */
    public static final int MUSIC_NO_PLAY = 0x11;
    /**
     * 【音乐播放状态】音乐正在播放
     */
    public static final int MUSIC_PLAYING = 0x12;
    /**
     * 【音乐播放状态】音乐暂停播放
     */
    public static final int MUSIC_PAUSE = 0x13;
}
