/*
 * Runs a background music player for the stored user's chosen-song list, driven by broadcast
 * actions and by a bound Binder that can swap in another list. On creation it loads that list,
 * adds a completion listener that moves to the next entry, and registers one receiver for every
 * control action. Each play path ends in play(), which resets the player, prepares the entry at
 * currentMusicIndex, seeks to pausePosition and broadcasts what is now playing. Pause, seek and
 * track switching all set pausePosition and call play() again. Video and music entries are only
 * announced, never played here, and a worker thread broadcasts the position each second while
 * isRunning is set.
 */
package com.evvira.android.tv.maimai.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.Consts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayMusicService extends Service implements Consts {

    // 播放器
    private MediaPlayer player;
    // 音乐列表
    private List<MediaFile> musics = new ArrayList<MediaFile>();
    // 数据库操作类
    private DatabaseHelper databaseHelper;
    // 进度条线程
    private UpdateProgressThread updateProgressThread;
    // 当前音乐索引
    private int currentMusicIndex = 0;
    private PreferencesDB preferencesDB;
    // 是否正在运行
    private boolean isRunning;
    // 是否开始播放
    private boolean isStartPlay;
    // 暂停的位置
    private int pausePosition;
    private BroadcastReceiver receiver;
    // 歌曲列表
    private List<MediaFile> musicArrayList = new ArrayList<>();
    /**
     * Set while the current entry is a video or music entry, which play() announces without
     * preparing the player.
     */
    private boolean isPlayMv = false;  //是否播放MV

    /**
     * Entry handed in through setPlayCurrentMusic; playCurrentMusic() finds its id in musics.
     */
    private MediaFile currentMusic;

    // 是否重唱
    private boolean isRepeat = false;
    // 是否切歌
    private boolean isSwitchover = false;
    // 是否伴唱，新歌默认伴唱
    private boolean isUnderSong = true;

    private LocalUser localUser;

    /**
     * Reuses one Intent for every broadcast and reads player on each pass, so it is started only
     * after player.start() in play().
     */
    class UpdateProgressThread extends Thread {

        @Override
        public void run() {
            Intent intent = new Intent();
            while (isRunning) {
                // 发送一条广播，将音乐当前播放位置传递出去
                intent.setAction(INTENT_ACTION_SERVICE_UPDATE_PROGRESS);
                intent.putExtra(INTENT_EXTRA_MUSIC_CURRENT_POSITION, player.getCurrentPosition());
                sendBroadcast(intent);
                // 每隔一秒一次广播
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps each registered action to a player operation; with the plain registerReceiver call
     * these run on the main thread.
     */
    class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (INTENT_ACTION_ACT_PLAY_OR_PAUSE.equals(action)) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    // When the player sits reset because an MV entry was only announced, the first
                    // toggle clears isPlayMv and reports a pause; the next toggle calls play().
                    if (isPlayMv) {
                        isPlayMv = false;
                        pause();
                    } else {
                        play();
                    }
                }
            } else if (INTENT_ACTION_ACT_PREVIOUS.equals(action)) {
                previous();
            } else if (INTENT_ACTION_ACT_NEXT.equals(action)) {
                // play() reads this flag and adds the switchover extra to its play broadcast.
                isSwitchover = true;
                next();
            } else if (INTENT_ACTION_ACT_PLAY_NEW.equals(action)) {
                int index = intent.getIntExtra(INTENT_EXTRA_MUSIC_INDEX, 0);
                play(index);
            } else if (INTENT_ACTION_ACT_SEEK.equals(action)) {
                int seekPercent = intent.getIntExtra(INTENT_EXTRA_SEEK_PERCENT, 0);
                if (currentMusicIndex < musics.size()) {
                    // Example: a duration of 240000 and seekPercent 25 give 60000, and play()
                    // re-prepares the song and seeks there; with an out-of-range index the old
                    // pausePosition is kept.
                    pausePosition = (int) musics.get(currentMusicIndex).getDuration()
                            * seekPercent / 100;
                }
                play();
            } else if (INTENT_ACTION_SERVICE_REPEAT.equals(action)) {
                // play(index) restarts from 0 on the accompaniment track, and play() adds the
                // repeat extra.
                isRepeat = true;
                play(currentMusicIndex);
            } else if (INTENT_ACTION_SERVICE_SWITCHOVER.equals(action)) {
                // 切歌广播无需处理
            } else if (INTENT_ACTION_SERVICE_UNDER_SONG.equals(action)) {
                underSong();
            } else if (INTENT_ACTION_SERVICE_ORIGINAL_SONG.equals(action)) {
                originalSong();
            } else if (INTENT_ACTION_SERVICE_RESET_PLAYER.equals(action)) {
                resetPlayer();
            } else if ("cn.tedu.intent.action.SERVICE_PLAY_CURRENT_SONG".equals(action)) {
                // Plays the entry passed in through setPlayCurrentMusic.
                playCurrentMusic();
            }
        }
    }

    @Override
    public void onCreate() {
        player = new MediaPlayer();

        // An empty id is used when none is stored; the DAO result becomes localUser.
        String userId = UserSp.getInstance(App.getInstance()).getUserId("");

        localUser = LocalUserDao.getInstance().getUserByUserId(userId);

        // "1" is the list type; saveIntoSonged records the same value as its to-sing type.
        musics = MediaFileDao.getInstance().getToChooseMusicDataList(localUser, "1");
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                // 如果播放正常完成才切换到下一首
                if (isStartPlay) {
                    next();
                }
            }

        });
        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_ACT_PLAY_OR_PAUSE);
        filter.addAction(INTENT_ACTION_ACT_PREVIOUS);
        filter.addAction(INTENT_ACTION_ACT_NEXT);
        filter.addAction(INTENT_ACTION_ACT_PLAY_NEW);
        filter.addAction(INTENT_ACTION_ACT_SEEK);
        filter.addAction(INTENT_ACTION_SERVICE_REPEAT);
        filter.addAction(INTENT_ACTION_SERVICE_SWITCHOVER);
        filter.addAction(INTENT_ACTION_SERVICE_UNDER_SONG);
        filter.addAction(INTENT_ACTION_SERVICE_ORIGINAL_SONG);
        filter.addAction(INTENT_ACTION_SERVICE_RESET_PLAYER);
        filter.addAction("cn.tedu.intent.action.SERVICE_PLAY_CURRENT_SONG");
        // On TIRAMISU and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 初始化数据库操作类
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        // Created on first call; synchronized so concurrent callers share one helper.
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    private void startUpdateProgressThread() {
        // Keeps a single running thread; calling again while isRunning is true does nothing.
        if (!isRunning) {
            isRunning = true;
            // 运行进度条更新线程
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    private void stopUpdateProgressThread() {
        // Only clears the flag and the reference; the thread sees the flag on its next loop check,
        // up to one second later.
        isRunning = false;
        updateProgressThread = null;
    }

    /**
     * 播放当前索引的歌曲
     */
    private void play() {
        try {
            // setDataSource needs an idle player, so each play resets first; this is why resuming
            // re-prepares the file and seeks.
            player.reset();
            Intent intent = new Intent();
            if (musics == null || musics.size() == 0) {
                musics = MediaFileDao.getInstance().getToChooseMusicDataList(localUser, "1");
            }
            // 仍没有已点歌曲时不播放；previous() 在空列表上留下的 -1 也回到第一首
            if (musics.size() == 0) {
                currentMusicIndex = 0;
                return;
            }
            // Video and music entries take this branch: the player stays reset and only the
            // broadcast below is sent.
            if (musics.get(currentMusicIndex).getIsVideo() || musics.get(currentMusicIndex).getIsMusic()) {
                isPlayMv = true;
                // the reset player has no position to report
                stopUpdateProgressThread();
                if (isRepeat) {
                    isRepeat = false;
                    // 标记重唱事件
                    intent.putExtra(INTENT_ACTION_SERVICE_REPEAT, true);
                }
                if (isSwitchover) {
                    isSwitchover = false;
                    // 标记切歌事件
                    intent.putExtra(INTENT_ACTION_SERVICE_SWITCHOVER, true);
                }
            } else {
                if (isPlayMv) {
                    isPlayMv = false;
                }
                if (isRepeat) {
                    isRepeat = false;
                    // 标记重唱事件
                    intent.putExtra(INTENT_ACTION_SERVICE_REPEAT, true);
                }
                if (isSwitchover) {
                    isSwitchover = false;
                    // 标记切歌事件
                    intent.putExtra(INTENT_ACTION_SERVICE_SWITCHOVER, true);
                }
                player.setDataSource(musics.get(currentMusicIndex).getPath());
                Log.e("PlayMusic-->", "当前index--" + currentMusicIndex);
                player.prepare();
                player.seekTo(pausePosition); // 移动到指定时间

                //设置默认音轨
                MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();

                for (int i = 0; i < trackInfo.length; i++) {
                    System.out.println("音乐音轨：" + trackInfo[i]);
                }
                // When a second track exists, index 1 is selected as the accompaniment unless
                // originalSong() cleared isUnderSong; a new song sets it again. A single track
                // means accompaniment is not available.
                if (trackInfo.length > 1) {
                    if (isUnderSong) {
                        // 选择伴唱音轨
                        player.selectTrack(1);
                        Log.e("PlayMusic-->", "设置为伴唱中");
                    }
                } else {
                    isUnderSong = false;
                    Log.e("PlayMusic-->", "不支持伴唱");
                }
                player.start();
                // 开始播放了，播放完成时要切歌
                isStartPlay = true;
                // Progress broadcasts begin once playback runs; the guard inside prevents a second
                // thread.
                startUpdateProgressThread();
            }
            // 发送一个广播通知Activity开始播放
            intent.setAction(INTENT_ACTION_SERVICE_PLAY);
            // Despite the key name, this extra carries the MediaFile entry itself, not its index.
            intent.putExtra(INTENT_EXTRA_CURRENT_MUSIC_INDEX, musics.get(currentMusicIndex));
            // the reset player of a video or music entry has no duration: the entry's own is sent
            intent.putExtra(INTENT_EXTRA_MUSIC_DURATION, isPlayMv ? musics.get(currentMusicIndex).getDuration() : player.getDuration());
            intent.putExtra(INTENT_EXTRA_MUSIC_UNDER_OR_ORIGINAL, isUnderSong);
            // "1" marks a video entry and "0" every other entry, music entries included.
            intent.putExtra(INTENT_EXTRA_SERVICE_PLAY_CURRENT_TYPE, musics.get(currentMusicIndex).getIsVideo() ? "1":"0");
            sendBroadcast(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("报错:", "IllegalArgumentException");
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("报错:", "SecurityException");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("报错:", "IllegalStateException");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(PlayMusicService.this, "此文件损坏，请选择其他播放！", Toast.LENGTH_SHORT).show();
            Log.e("报错:", "IOException");
        }
    }

    private void play(int index) {
        // 索引越界时从第一首开始播放
        currentMusicIndex = index >= 0 && index < musics.size() ? index : 0;
        pausePosition = 0;
        // A new song starts on the accompaniment track when the file has one.
        isUnderSong = true;
        play();
    }

    /**
     * Stores the position before pausing so a later play() resumes there; the pause broadcast is
     * also sent when nothing was playing, keeping the UI in step.
     */
    private void pause() {
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();
            player.pause();
            // 发送一条广播，将音乐暂停状态传递出去
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            stopUpdateProgressThread();
        } else {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
        }
    }

    private void previous() {
        // 将已点歌曲存入数据库
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
        }
        currentMusicIndex--;
        // Example: at index 0 with four songs the index wraps to 3.
        if (currentMusicIndex < 0) {
            // 如果此时索引小于0，那么将它重置为音乐列表的最后一首音乐
            currentMusicIndex = musics.size() - 1;
        }
        // 从头播放
        pausePosition = 0;
        isUnderSong = true;
        play();
    }

    /**
     * Used by the next action and by the completion listener; after completion the player no
     * longer reports playing, so a finished song is not saved here.
     */
    private void next() {
        // 将已点歌曲存入数据库
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
        }
        currentMusicIndex++;
        // Example: index 3 of four songs wraps to 0.
        if (currentMusicIndex >= musics.size()) {
            // 说明最后一首歌曲已经放完了，那么此时需要从头再播
            currentMusicIndex = 0;
        }
        pausePosition = 0;
        isUnderSong = true;
        play();
        // 发送一条广播，将音乐播放切换事件传递出去
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_SERVICE_SWITCHOVER);
        sendBroadcast(intent);
    }

    private void saveIntoSonged(int currentMusicIndex) {
        // 将点了的歌保存到数据库
        if (musics != null && musics.size() != 0) {
            // The index must lie within musics; the parameter shadows the field of the same name.
            MediaFile mediaFile = musics.get(currentMusicIndex);
            // Writes a record for localUser with the current time, the entry id as text and
            // to-sing type "1".
            LocalUserWithChooseMusic localUserWithChooseMusic = new LocalUserWithChooseMusic();
            localUserWithChooseMusic.setUserId(localUser.getUserId());
            localUserWithChooseMusic.setVideoFileId(mediaFile.getId() + "");
            localUserWithChooseMusic.setDate(new Date(System.currentTimeMillis()));
            localUserWithChooseMusic.setToSingType("1");

            LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(localUserWithChooseMusic, false,true,true);
        }
    }

    /**
     * Works only while playing: stores the position, pauses, then play() re-prepares at that
     * position without selecting track 1, so the file's default track plays.
     */
    private void originalSong() {
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();
            player.pause();
            // 发送一条广播，将音乐暂停状态传递出去
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            stopUpdateProgressThread();
            isUnderSong = false;
            play();
        }
    }

    /**
     * Same path as originalSong(), but play() selects track 1 again when the file has more than
     * one track.
     */
    private void underSong() {
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();
            player.pause();
            // 发送一条广播，将音乐暂停状态传递出去
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            stopUpdateProgressThread();
            isUnderSong = true;
            play();
        }
    }

    private void playCurrentMusic() {
        // 将已点歌曲存入数据库
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
            player.pause();
        }
        // Takes the last index whose id matches; with no match or no currentMusic the index stays
        // as it was.
        for (int i = 0; i < musics.size(); i++) {
            if (currentMusic != null) {
                if (musics.get(i).getId() == currentMusic.getId()) {
                    currentMusicIndex = i;
                }
            }
        }

        // Guards an index left over from a longer list passed in earlier.
        if (currentMusicIndex >= musics.size()) {
            // 索引越界时从第一首开始播放
            currentMusicIndex = 0;
        }
        pausePosition = 0;
        isUnderSong = true;
        play();
    }

    /**
     * 将player恢复到最初始状态
     */
    private void resetPlayer() {
        // stop() follows pause() only while playing; reset() below works from any state.
        if (player.isPlaying()) {
            player.pause();
            player.stop();
        }
        // reset() returns the player to its idle state; the first song starts from its beginning.
        player.reset();
        stopUpdateProgressThread();
        pausePosition = 0;
        currentMusicIndex = 0;
    }

    /**
     * Both setters make the service hold the caller's list object itself, so later changes the
     * caller makes are seen here; neither starts playback.
     */
    public class Binder extends android.os.Binder {
        public void setData(List<MediaFile> musicArrayList) {
            PlayMusicService.this.musicArrayList = musicArrayList;
            PlayMusicService.this.musics = musicArrayList;
        }

        public void setPlayCurrentMusic(List<MediaFile> musicArrayList, MediaFile currentMusic) {
            PlayMusicService.this.musicArrayList = musicArrayList;
            PlayMusicService.this.musics = musicArrayList;
            // The entry plays only when the play-current-song action arrives.
            PlayMusicService.this.currentMusic = currentMusic;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh Binder per bind; each one writes into this same service.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no control action runs against the player being released.
        unregisterReceiver(receiver);
        stopUpdateProgressThread();
        if (player.isPlaying()) {
            player.pause();
        }
        player.reset();
        // release() frees the player's resources; this instance cannot be prepared again.
        player.release();
        player = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; it lives through bindings and
        // start calls.
        return Service.START_NOT_STICKY;
    }

}
