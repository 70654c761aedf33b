/*
 * Runs song playback for the karaoke queue as a bound Android service driven by broadcasts.
 * onCreate loads the current user's chosen songs, and InnerReceiver turns each incoming action
 * into play, pause, previous, next, seek, repeat, track switching, reset or a jump to a chosen
 * song. The handlers share the queue, currentMusicIndex, pausePosition and isUnderSong, and they
 * all end in play(). play() resets the MediaPlayer, prepares the selected file from pausePosition,
 * picks the accompaniment track when there is one, and broadcasts what is now playing. Video and
 * music items are only announced, not played by this player; while audio plays, a background
 * thread broadcasts the position once a second.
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

/**
 * Action and extra names used below come unqualified from Consts.
 */
public class JzPlayerService extends Service implements Consts {

    private UpdateProgressThread updateProgressThread;
    private boolean isRunning;
    private MediaPlayer player;
    /**
     * Starts as the list loaded in onCreate; Binder calls replace it with the caller's list
     * object, so indexes must always be checked against its current size.
     */
    private List<MediaFile> musics = new ArrayList<MediaFile>();// 需要播放的歌曲源
    /**
     * Every move wraps around the ends of the queue.
     */
    private int currentMusicIndex = 0;// 当前播放歌曲的索引
    /**
     * Milliseconds that play() seeks to after preparing; every song change zeroes it, while pause,
     * seek and track switches set it.
     */
    private int pausePosition;// 暂停时歌曲的进度
    private List<MediaFile> musicArrayList = new ArrayList<MediaFile>();// 全部歌曲
    private BroadcastReceiver receiver;
    /**
     * Cleared by play() when the file has a single track, so the play broadcast then reports
     * false.
     */
    private boolean isUnderSong = true;// 新歌默认伴唱
    /**
     * True while the current item is a video or music entry that play() only announces; the next
     * play/pause toggle clears it and sends a pause instead of restarting.
     */
    private boolean isPlayMv = false;
    /**
     * isRepeat and isSwitchover are one-shot flags: play() copies each into its broadcast as an
     * extra and clears it, so only the next broadcast carries it.
     */
    private boolean isRepeat = false;
    private boolean isSwitchover = false;
    /**
     * Set once audio first starts and never cleared here; until then a completion event does not
     * advance the queue.
     */
    private boolean isStartPlay;
    /**
     * Song named through Binder.setPlayCurrentMusic; playCurrentMusic() finds it in the queue by
     * id.
     */
    private MediaFile currentMusic;
    /**
     * Loaded once from the saved user id; used to reload the queue and to tag history records.
     */
    private LocalUser localUser;

    @Override
    public void onCreate() {
        player = new MediaPlayer();
        String userId = UserSp.getInstance(App.getInstance()).getUserId("");
        localUser = LocalUserDao.getInstance().getUserByUserId(userId);
        musics = MediaFileDao.getInstance().getToChooseMusicDataList(localUser, "1");
        // 音乐或者视频播放完毕收到的信息
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finishing a song moves on only after play() has started audio at least once;
                // next() wraps to the first song after the last.
                if (isStartPlay) {
                    next();
                }
            }
        });

        // IntentFilter用以谁能接收到消息的过滤器 Intent是具体的消息
        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_ACT_PLAY_OR_PAUSE);// 播放或是暂停播放的消息
        filter.addAction(INTENT_ACTION_ACT_PREVIOUS);// 上一首
        filter.addAction(INTENT_ACTION_ACT_NEXT);// 下一首
        filter.addAction(INTENT_ACTION_ACT_PLAY_NEW);// 播放新的一首歌
        filter.addAction(INTENT_ACTION_ACT_SEEK);// 改变进度时发出的消息
        filter.addAction(INTENT_ACTION_SERVICE_REPEAT);// 重复
        filter.addAction(INTENT_ACTION_SERVICE_SWITCHOVER);// 切歌
        filter.addAction(INTENT_ACTION_SERVICE_UNDER_SONG);// 伴唱
        filter.addAction(INTENT_ACTION_SERVICE_ORIGINAL_SONG);// 原唱
        filter.addAction(INTENT_ACTION_SERVICE_RESET_PLAYER);//重置Player
        filter.addAction("cn.tedu.intent.action.SERVICE_PLAY_CURRENT_SONG");// 播放当前歌曲
        // Android 13 added the exported flag; not exported means only this app's own broadcasts
        // reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    // 绑定时调用
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a fresh Binder, but every instance writes to the same service fields.
        return new Binder();
    }

    // 本类中自定义的Binder类
    public class Binder extends android.os.Binder {
        // 用来设置共享的数据
        public void setData(List<MediaFile> musics) {
            // Both fields point to the caller's list itself, so later changes the caller makes to
            // that list change the queue too.
            JzPlayerService.this.musicArrayList = musics;
            JzPlayerService.this.musics = musics;
        }

        // 用来播放当前点的那首歌
        public void setPlayCurrentMusic(List<MediaFile> musicArrayList, MediaFile currentMusic) {
            JzPlayerService.this.musicArrayList = musicArrayList;
            JzPlayerService.this.musics = musicArrayList;
            // Only stores the target; playback starts when the SERVICE_PLAY_CURRENT_SONG broadcast
            // reaches playCurrentMusic().
            JzPlayerService.this.currentMusic = currentMusic;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service, it is not recreated until it is started or
        // bound again.
        return Service.START_NOT_STICKY;
    }

    class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (INTENT_ACTION_ACT_PLAY_OR_PAUSE.equals(action)) {
                // 接收到播放或暂停的消息时的处理
                if (player.isPlaying()) {// 如果正在播放状态则变为暂停状态
                    pause();
                } else {// 根据暂停的位置再次播放
                    // An announced video or music item is not in this player, so the toggle only
                    // clears the flag and lets pause() broadcast the paused state.
                    if (isPlayMv) {
                        isPlayMv = false;
                        pause();
                    } else {
                        play();
                    }
                }
            } else if (INTENT_ACTION_ACT_PREVIOUS.equals(action)) {
                // 点击了上一首
                previous();
            } else if (INTENT_ACTION_ACT_NEXT.equals(action)) {
                // 点击了下一首
                next();
            } else if (INTENT_ACTION_ACT_PLAY_NEW.equals(action)) {
                // 播放一首全新的歌曲
                int index = intent.getIntExtra(INTENT_EXTRA_MUSIC_INDEX, 0);
                play(index); // 按指定的位置去播放
            } else if (INTENT_ACTION_ACT_SEEK.equals(action)) {
                // 拖动进度条的进度面板时的消息处理
                int percentage = intent.getIntExtra(INTENT_EXTRA_SEEK_PERCENT, 0);// 0到100之间的百分比
                // Clamped so out-of-range extras map to the start or the end of the song.
                percentage = Math.max(0, Math.min(100, percentage));
                // 根据百分比计算当前的进度位置
                if (musics != null && currentMusicIndex >= 0 && currentMusicIndex < musics.size()) {
                    // Example: a 200000 ms song at 30% gives 200000 * 30 / 100 = 60000 ms; the
                    // cast applies to the duration before the multiply, so the product is an int.
                    pausePosition = (int) musics.get(currentMusicIndex).getDuration() * percentage / 100;
                }
                // play() reloads the song and seeks to the new position, so seeking also resumes a
                // paused song.
                play();// 根据指定的暂停位置播放
            } else if (INTENT_ACTION_SERVICE_REPEAT.equals(action)) {// 处理重复的消息
                isRepeat = true;
                // Repeat restarts the current song from 0 with accompaniment, and play() then
                // broadcasts the repeat flag.
                play(currentMusicIndex);
            } else if (INTENT_ACTION_SERVICE_SWITCHOVER.equals(action)) {//处理切歌的消息
                // Only marks the next play() broadcast; the song changes when a later action plays
                // one.
                isSwitchover = true;
            } else if (INTENT_ACTION_SERVICE_UNDER_SONG.equals(action)) {//处理伴唱的消息
                underSong();
            } else if (INTENT_ACTION_SERVICE_ORIGINAL_SONG.equals(action)) {//处理原唱的消息
                originalSong();
            } else if (INTENT_ACTION_SERVICE_RESET_PLAYER.equals(action)) {//处理重置Player的消息
                resetPlayer();
            } else if ("cn.tedu.intent.action.SERVICE_PLAY_CURRENT_SONG".equals(action)) {
                playCurrentMusic();
            }
        }

    }

    // 中断service时的处理
    @Override
    public void onDestroy() {
        // After release the player is null, so the receiver is unregistered first to keep handlers
        // from reaching it.
        unregisterReceiver(receiver);
        // 停止更新进度
        stopUpdateProgressThread();
        if (player.isPlaying())
            player.pause();
        player.reset();
        player.release();
        player = null;
    }

    // 自定义一个函数，用来播放音乐或视频，同时发布播放音乐或视频的消息
    private void play() {
        try {
            // Reset first so a new data source can be set from any state; the player stays idle if
            // the method returns early or fails.
            player.reset();
            Intent intent = new Intent();
            // 要播放的歌曲集合为空时，查询本地音乐库
            if (musics == null || musics.size() == 0) {
                musics = MediaFileDao.getInstance().getToChooseMusicDataList(localUser, "1");
            }
            // 仍没有已点歌曲时不播放；previous() 在空列表上留下的 -1 也回到第一首
            if (musics.size() == 0) {
                currentMusicIndex = 0;
                return;
            }

            // Video and music items skip this MediaPlayer entirely: it stays reset, the progress
            // thread stops, and only the broadcast below announces the item.
            if (musics.get(currentMusicIndex).getIsVideo() || musics.get(currentMusicIndex).getIsMusic()) {
                isPlayMv = true;
                // the reset player has no position to report
                stopUpdateProgressThread();
                if (isRepeat) {
                    isRepeat = false;
                    intent.putExtra(INTENT_ACTION_SERVICE_REPEAT, true);
                }
                if (isSwitchover) {
                    isSwitchover = false;
                    intent.putExtra(INTENT_ACTION_SERVICE_SWITCHOVER, true);
                }
            } else {
                isPlayMv = false;
                if (isRepeat) {
                    isRepeat = false;
                    intent.putExtra(INTENT_ACTION_SERVICE_REPEAT, true);
                }
                if (isSwitchover) {
                    isSwitchover = false;
                    intent.putExtra(INTENT_ACTION_SERVICE_SWITCHOVER, true);
                }
                // prepare() is synchronous and blocks the receiver's main thread until the file is
                // ready; a bad path raises IOException, which is caught below with a toast.
                player.setDataSource(musics.get(currentMusicIndex).getPath());
                Log.e("PlayMusic-->", "当前index--" + currentMusicIndex);
                player.prepare();
                // pausePosition lets pause, seek and track switches resume mid-song; new songs
                // arrive with it at 0.
                player.seekTo(pausePosition);

                // Read after prepare, once the file's tracks are known.
                MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
                for (int i = 0; i < trackInfo.length; i++) {
                    System.out.println("音乐音轨：" + trackInfo[i]);
                }
                // With more than one track, track index 1 (伴唱) is selected unless originalSong()
                // cleared isUnderSong; a new song sets it again, so it starts as accompaniment.
                if (trackInfo.length > 1) {
                    if (isUnderSong) {
                        player.selectTrack(1);
                        Log.e("PlayMusic-->", "设置为伴唱中");
                    }
                } else {
                    // A single-track file cannot switch tracks, so the flag is cleared and
                    // broadcast as false.
                    isUnderSong = false;
                    Log.e("PlayMusic-->", "不支持伴唱");
                }
                player.start(); // 开始播放
                isStartPlay = true;
                // Progress broadcasts run only for audio that this player is actually playing.
                startUpdateProgressThread();
            }
            // 发送播放当前音乐或视频的广播
            intent.setAction(INTENT_ACTION_SERVICE_PLAY);
            // The extra carries the MediaFile object itself, not a number.
            intent.putExtra(INTENT_EXTRA_CURRENT_MUSIC_INDEX, musics.get(currentMusicIndex));
            // the reset player of a video or music item has no duration: the item's own is sent
            intent.putExtra(INTENT_EXTRA_MUSIC_DURATION, isPlayMv ? musics.get(currentMusicIndex).getDuration() : player.getDuration());// 得到当前音乐的时长
            intent.putExtra(INTENT_EXTRA_MUSIC_UNDER_OR_ORIGINAL, isUnderSong);
            intent.putExtra(INTENT_EXTRA_SERVICE_PLAY_CURRENT_TYPE,
                    musics.get(currentMusicIndex).getIsVideo() ? "1" : "0");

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
            Toast.makeText(this, "此文件损坏，请选择其他播放！", Toast.LENGTH_SHORT).show();
            Log.e("报错:", "IOException");
        }
    }

    // 在点击音乐列表的某首歌时的播放方法
    private void play(int index) {
        // Out-of-range indexes fall back to the first song; on an empty queue index 0 is used and
        // play() reloads the list.
        if (index < 0 || index >= musics.size()) {
            index = 0;
        }
        currentMusicIndex = index;
        pausePosition = 0;
        // A chosen song always starts from 0 with accompaniment.
        isUnderSong = true;
        play();
    }

    // 暂停播放
    private void pause() {
        // Only a playing player gives a position to save; otherwise pause is still broadcast, for
        // example when the toggle hits an announced video item.
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();// 得到当前的进度
            player.pause();
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            // 暂停更新进度的线程
            stopUpdateProgressThread();
        } else {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
        }
    }

    // 播放上一首歌
    private void previous() {
        // A song skipped while playing is saved to history first; one that already finished or was
        // paused is not.
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
        }
        currentMusicIndex--;
        // Example: from index 0 of a 5-song queue, -1 wraps to 4.
        if (currentMusicIndex < 0) {
            currentMusicIndex = musics.size() - 1;
        }
        pausePosition = 0;
        isUnderSong = true;
        play();
    }

    // 播放下一首歌
    private void next() {
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
        }
        currentMusicIndex++;
        // Example: at index 4 of a 5-song queue, 5 wraps to 0.
        if (currentMusicIndex >= musics.size()) {
            currentMusicIndex = 0;
        }
        pausePosition = 0;
        isUnderSong = true;
        play();

        // Sent after play(), so listeners get the new song's play broadcast before this switch
        // notice.
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_SERVICE_SWITCHOVER);
        sendBroadcast(intent);
    }

    // 保存正在播放的音乐到历史播放表
    private void saveIntoSonged(int index) {
        // Nothing to record on an empty queue; otherwise the index must be in range.
        if (musics == null || musics.size() == 0) {
            return;
        }
        MediaFile currentMusic = musics.get(index);
        // Builds a history row from the user id, the file id as text and the current time.
        LocalUserWithChooseMusic model = new LocalUserWithChooseMusic();
        model.setUserId(localUser.getUserId());
        model.setVideoFileId(currentMusic.getId() + "");
        model.setDate(new Date(System.currentTimeMillis()));
        model.setToSingType("1");

        LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(model, false, true, true);
    }

    private void originalSong() {
        // Switching tracks works only on a playing song: the position is saved, then play()
        // reloads the same file and seeks back with isUnderSong false, so track 1 is not selected
        // and the file's default track plays.
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();// 得到当前的进度
            player.pause();
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            // 暂停更新进度的线程
            stopUpdateProgressThread();
            isUnderSong = false;
            play();
        }
    }

    /**
     * Mirror of originalSong() with isUnderSong true, so play() selects track 1 again when the
     * file has more than one track.
     */
    private void underSong() {
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();// 得到当前的进度
            player.pause();
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_SERVICE_PAUSE);
            sendBroadcast(intent);
            // 暂停更新进度的线程
            stopUpdateProgressThread();
            isUnderSong = true;
            play();
        }
    }

    /**
     * Jumps to the song stored by Binder.setPlayCurrentMusic and starts it from 0 with
     * accompaniment.
     */
    private void playCurrentMusic() {
        if (player.isPlaying()) {
            saveIntoSonged(currentMusicIndex);
            player.pause();
        }
        // Matches by id and the last match wins; with no match or no stored song, the index stays
        // where it was.
        for (int i = 0; i < musics.size(); i++) {
            if (currentMusic != null && musics.get(i).getId() == currentMusic.getId()) {
                currentMusicIndex = i;
            }
        }
        // The kept index may be past the end of a shorter list set through Binder, so it falls
        // back to 0.
        if (currentMusicIndex >= musics.size()) {
            currentMusicIndex = 0;
        }
        pausePosition = 0;
        isUnderSong = true;
        play();
    }

    /**
     * Leaves the player idle at the first song with no progress thread; nothing plays until
     * another action calls play().
     */
    private void resetPlayer() {
        if (player.isPlaying()) {
            player.pause();
            player.stop();
        }
        player.reset();
        stopUpdateProgressThread();
        // the first song starts from its beginning
        pausePosition = 0;
        currentMusicIndex = 0;
    }

    // 开始更新进度的线程, 用于发送进度广播
    private void startUpdateProgressThread() {
        // The flag keeps a second thread from starting while one is already running.
        if (!isRunning) {
            isRunning = true;
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    // 停止更新进度的线程
    private void stopUpdateProgressThread() {
        // There is no interrupt or join: the thread sees the flag at its next loop check, up to a
        // second later.
        isRunning = false;
        updateProgressThread = null;
    }

    // 更新进度的线程类, 用于发送进度广播
    class UpdateProgressThread extends Thread {

        public void run() {
            // One Intent is reused, and each pass overwrites the position extra.
            Intent intent = new Intent();
            while (isRunning) {
                intent.setAction(INTENT_ACTION_SERVICE_UPDATE_PROGRESS);
                intent.putExtra(INTENT_EXTRA_MUSIC_CURRENT_POSITION, player.getCurrentPosition());// 得到当前音乐的进度
                sendBroadcast(intent);
                try {
                    Thread.sleep(1000);// 每秒发送一次进度信息
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private DatabaseHelper databaseHelper;

    /**
     * Synchronized so that concurrent first calls create only one helper; later calls return the
     * cached one.
     */
    public synchronized DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    private PreferencesDB preferencesDB;

}
