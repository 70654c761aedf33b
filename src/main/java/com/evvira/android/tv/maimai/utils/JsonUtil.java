/*
 * Serializes a LocalUser or a VideoFile list to JSON with one shared Gson and reads them back. On
 * the read side, empty or null input gives a fresh LocalUser or null without parsing.
 */
package com.evvira.android.tv.maimai.utils;

import android.text.TextUtils;

import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 对象与JSON字符串互转（Gson）
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * 用户对象转JSON
     */
    public static String setUserData(LocalUser user) {
        return gson.toJson(user);
    }

    /**
     * JSON转用户对象。未保存过用户（空串）时返回一个新的 LocalUser（userId ""，未登录）。
     */
    public static LocalUser getUserData(String userStr) {
        if (TextUtils.isEmpty(userStr)) {
            return new LocalUser();
        }
        return gson.fromJson(userStr, LocalUser.class);
    }

    /**
     * 视频列表转JSON
     */
    public static String setVideoFileListData(List<VideoFile> list) {
        return gson.toJson(list);
    }

    /**
     * JSON视频列表中的第一个视频；未保存过或列表为空时返回null
     */
    public static VideoFile getVideoFileListData(String videoStr) {
        if (TextUtils.isEmpty(videoStr)) {
            return null;
        }
        // The anonymous TypeToken keeps the element type, so Gson builds VideoFile objects rather
        // than maps.
        List<VideoFile> list = gson.fromJson(videoStr, new TypeToken<List<VideoFile>>() {
        }.getType());
        // JSON "null" parses to null and "[]" to an empty list; both give null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
