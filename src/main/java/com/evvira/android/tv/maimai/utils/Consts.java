package com.evvira.android.tv.maimai.utils;

/**
 * 窗口要用广播消息传给Service，把窗口的功能分为几部分
 */
public interface Consts {

    /**
     * 【音频播放类型】 消息：音频恢复播放，播放的是原唱
     */
    String INTENT_ACTION_SERVICE_ORIGINAL_SONG = "cn.tedu.intent.action.SERVICE_ORIGINAL_SONG";
    /**
     * 【音频播放类型】 消息：音频恢复播放，播放的是伴唱
     */
    String INTENT_ACTION_SERVICE_UNDER_SONG = "cn.tedu.intent.action.SERVICE_UNDER_SONG";
    /**
     * 【音频播放类型】 Key：音频播放类型
     */
    String INTENT_EXTRA_SERVICE_PLAY_CURRENT_TYPE = "cn.tedu.intent.EXTRA.SERVICE_PLAY_CURRENT_TYPE";

    /**
     * 【重置player】 消息：service接收到太长时间没进行歌曲切换，发来的消息，重置player
     */
    String INTENT_ACTION_SERVICE_RESET_PLAYER = "cn.tedu.intent.action.SERVICE_RESET_PLAYER";


    /**
     * 【播放与暂停】 service接收到Activity发来的消息：点击播放键
     */
    String INTENT_ACTION_SERVICE_PLAY = "cn.tedu.intent.action.SERVICE_PLAY";
    /**
     * 【播放与暂停】 service接收到Activity发来的消息：点击暂停键
     */
    String INTENT_ACTION_SERVICE_PAUSE = "cn.tedu.intent.action.SERVICE_PAUSE";
    /**
     * 【播放与暂停】 消息：Activity接收到Service发来的消息：音乐播放信息（歌曲执行到哪里了，歌曲总长度）
     */
    String INTENT_ACTION_SERVICE_UPDATE_PROGRESS = "cn.tedu.intent.action.SERVICE_UPDATE_PROGRESS";
    /**
     * 【播放与暂停】 Key: Activity接收到Service发来的消息：音乐执行到哪里了
     */
    String INTENT_EXTRA_MUSIC_CURRENT_POSITION = "cn.tedu.intent.extras.MUSIC_CURRENT_POSITION";
    /**
     * 【播放与暂停】 Key: Activity接收到Service发来的消息：歌曲总长度
     */
    String INTENT_EXTRA_MUSIC_DURATION = "cn.tedu.intent.extras.MUSIC_DURATION";
    /**
     * 【播放与暂停】 消息：播放或暂停（暂停时标签跟着变化，播放时标签跟着变化）
     */
    String INTENT_ACTION_ACT_PLAY_OR_PAUSE = "cn.tedu.intent.action.ACTIVITY_PLAY_OR_PAUSE";


    /**
     * 【拖动播放进度条】 service接收到Activity发来的消息：拖动进度条（会传参进度条，并从传参数执行播放）
     */
    String INTENT_ACTION_ACT_SEEK = "cn.tedu.intent.action.ACTIVITY_SEEK";
    /**
     * 【拖动播放进度条】 Key:拖动进度条
     */
    String INTENT_EXTRA_SEEK_PERCENT = "cn.tedu.intent.extras.MUSIC_SEEK_PERCENT";


    /**
     * 【切歌、上一首、下一首】 消息：Service接收到Activity发来的切歌
     */
    String INTENT_ACTION_ACT_PLAY_NEW = "cn.tedu.intent.action.ACTIVITY_PLAY_NEW";
    /**
     * 【切歌、上一首、下一首】 消息：Service接收到Activity发来的上一首
     */
    String INTENT_ACTION_ACT_PREVIOUS = "cn.tedu.intent.action.ACTIVITY_PREVIOUS";
    /**
     * 【切歌、上一首、下一首】 消息：Service接收到Activity发来的下一首
     */
    String INTENT_ACTION_ACT_NEXT = "cn.tedu.intent.action.ACTIVITY_NEXT";
    /**
     * 【切歌、上一首、下一首】 Key：切歌编号
     */
    String INTENT_EXTRA_MUSIC_INDEX = "cn.tedu.intent.extras.MUSIC_INDEX";


    /**
     * 【原唱、伴唱切换】 service接收到Activity发来的消息：切换原唱、切换伴唱
     */
    String INTENT_ACTION_SERVICE_REPEAT = "cn.tedu.intent.action.SERVICE_REPEAT";
    /**
     * 【原唱、伴唱切换】 service接收到Activity发来的消息：切换原唱、切换伴唱
     */
    String INTENT_ACTION_SERVICE_SWITCHOVER = "cn.tedu.intent.action.SERVICE_SWITCHOVER";
    /**
     * 【原唱、伴唱切换】 service向Activity发来的消息：告诉Activity当前播放的是原唱，切换按钮变成伴唱
     * 【原唱、伴唱切换】 service向Activity发来的消息：告诉Activity当前播放的是伴唱，切换按钮变成原唱
     */
    String INTENT_EXTRA_MUSIC_UNDER_OR_ORIGINAL = "cn.tedu.intent.extra.UNDER_OR_ORIGINAL";
    /**
     * 【原唱、伴唱切换】 当前播放的是原唱还是伴唱
     */
    String INTENT_EXTRA_CURRENT_MUSIC_INDEX = "cn.tedu.intent.extras.CURRENT_MUSIC_INDEX";

}
