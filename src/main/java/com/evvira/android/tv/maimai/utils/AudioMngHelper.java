/*
 * Converts between the music stream's device-specific volume levels and a 0-100 percentage, using
 * the maximum level read once at construction. Reading truncates and setting rounds up. The add
 * and sub methods move by one raw level, clamped to 0..max. Flags 0 means no system volume panel
 * is shown.
 */
package com.evvira.android.tv.maimai.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 以 0-100 的百分比读写媒体音量（AudioManager.STREAM_MUSIC）。
 */
public class AudioMngHelper {

    private AudioManager audioManager;
    private int max;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 当前音量的百分比 0-100
     */
    public int get100CurrentVolume() {
        return 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    /**
     * 按百分比设置音量。向上取整，使 100 * 级数 / 最大级数 换算回来仍是原来的级数。
     */
    public void setVoice100(int num) {
        if (num < 0) num = 0;
        if (num > 100) num = 100;
        // With max 15, 53% gives (795 + 99) / 100 = 8, and get100CurrentVolume then reports 100 *
        // 8 / 15 = 53 again; plain truncation of 50% would give 7 instead of 8.
        int index = (num * max + 99) / 100;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    /**
     * 音量加一级
     */
    public void addVoice100() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The step is one raw stream level, not one percent.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(current + 1, max), 0);
    }

    /**
     * 音量减一级
     */
    public void subVoice100() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(current - 1, 0), 0);
    }
}
