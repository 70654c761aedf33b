/*
 * Drives an IjkMediaPlayer for a Jzvd view. Playback begins when the view's texture arrives:
 * onSurfaceTextureAvailable keeps the first SurfaceTexture in SAVED_SURFACE and calls prepare.
 * prepare releases any earlier player, starts a fresh worker thread, and builds, configures and
 * asynchronously prepares the player on that thread. start, pause, seekTo, setVolume and the
 * track-switching start are posted to the worker thread, while every player callback is re-posted
 * to the main-thread handler before it reaches jzvd. release hands the old player and thread to
 * one final task on the old worker queue, so tasks already queued run before the player is freed
 * and the thread quits.
 */
package com.evvira.android.tv.maimai.CustomMedia;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * 基于ijkplayer的播放内核：播放jzDataSource当前的本地文件路径，并支持原唱/伴唱音轨切换。
 * 播放器的调用都在mMediaHandler线程上执行，回调都转到主线程的handler上交给jzvd。
 */
public class JZMediaIjk extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Created on the worker thread by prepare's task and set to null by release.
     */
    public IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // When a player, handler and thread already exist, release queues their teardown on the
        // old thread before new ones replace them.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());//播放器线程
        // new Handler() binds to the calling thread's looper, so prepare must run on the main
        // thread for callbacks to reach jzvd there.
        handler = new Handler();//主线程
        mMediaHandler.post(() -> {
            try {
                ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setLooping(jzvd.jzDataSource.looping);
                ijkMediaPlayer.setOnPreparedListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnCompletionListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnBufferingUpdateListener(JZMediaIjk.this);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.setOnSeekCompleteListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnErrorListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnInfoListener(JZMediaIjk.this);
                ijkMediaPlayer.setOnVideoSizeChangedListener(JZMediaIjk.this);
                ijkMediaPlayer.setDataSource(jzvd.jzDataSource.getCurrentUrl().toString());
                ijkMediaPlayer.prepareAsync();
                // The Surface wraps whatever texture SAVED_SURFACE holds when this task runs.
                ijkMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void start() {
        mMediaHandler.post(() -> ijkMediaPlayer.start());
    }

    /**
     * 切换音轨后继续播放：isUnderSong为true时播放第二条音轨（伴唱），否则播放第一条音轨（原唱）。
     * 文件没有对应的音轨时只继续播放。
     */
    public void start(boolean isUnderSong) {
        mMediaHandler.post(() -> {
            List<Integer> audioTracks = new ArrayList<>();
            IjkTrackInfo[] trackInfos = ijkMediaPlayer.getTrackInfo();
            // Positions are indexes into the full track list, which is what selectTrack expects.
            // Example: tracks video, audio, audio give [1, 2], so isUnderSong true selects track 2
            // and false selects track 1.
            for (int i = 0; i < trackInfos.length; i++) {
                if (trackInfos[i].getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    audioTracks.add(i);
                }
            }
            int index = isUnderSong ? 1 : 0;
            // With only one audio track, index 1 fails this test and playback simply resumes on
            // the current track.
            if (index < audioTracks.size()) {
                ijkMediaPlayer.selectTrack(audioTracks.get(index));
            }
            ijkMediaPlayer.start();
        });
    }

    /**
     * 当前文件的所有轨道（视频、音频等），多于2条说明带有伴唱音轨；尚未创建播放器时为空数组。
     */
    public IjkTrackInfo[] getCurrentFileTrackInfo() {
        // The field is read once so that a release between the null check and the call cannot null
        // it; this runs on the caller's thread.
        IjkMediaPlayer player = ijkMediaPlayer;
        if (player == null) {
            return new IjkTrackInfo[0];
        }
        return player.getTrackInfo();
    }

    @Override
    public void pause() {
        mMediaHandler.post(() -> ijkMediaPlayer.pause());
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        mMediaHandler.post(() -> {
            try {
                //主界面先seekTo(0)再release：轮到这里时播放器已释放，跳过
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.seekTo(time);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void release() {
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            // Local copies are captured because the player field is nulled below and the thread
            // field is replaced by the next prepare before this task runs.
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            IjkMediaPlayer tmpMediaPlayer = ijkMediaPlayer;
            // Clearing the saved texture makes the next onSurfaceTextureAvailable prepare anew
            // instead of reattaching.
            SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                // Tasks queued earlier on this looper run first, so they still reach the player;
                // quit then ends the thread.
                tmpMediaPlayer.setSurface(null);
                tmpMediaPlayer.release();
                tmpHandlerThread.quit();
            });
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no player exists, either before prepare's task runs or after release;
        // getDuration behaves the same way.
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // No handler exists before the first prepare, so a volume set at that point is dropped.
        if (mMediaHandler == null) {
            return;
        }
        mMediaHandler.post(() -> {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setVolume(leftVolume, rightVolume);
            }
        });
    }

    @Override
    public void setSpeed(float speed) {
        ijkMediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        ijkMediaPlayer.setSurface(surface);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Each callback is re-posted to the main-thread handler so that jzvd is touched only on
        // that thread.
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        handler.post(() -> jzvd.setBufferProgress(percent));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        handler.post(() -> jzvd.onVideoSizeChanged(width, height));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and a player is built on it; while one is saved, a later
        // texture view gets the saved texture back so the player keeps drawing to it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // false tells TextureView not to release the SurfaceTexture, so the saved one stays usable
        // for reattachment.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
