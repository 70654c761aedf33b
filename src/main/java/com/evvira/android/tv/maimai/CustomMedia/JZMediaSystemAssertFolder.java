/*
 * Plays an asset through the system MediaPlayer with the same prepare sequence as the ijk engine:
 * release any earlier player, start a worker thread, create a main-thread handler, then build and
 * asynchronously prepare the player on the worker. The mediaPlayer, the handlers and SAVED_SURFACE
 * are inherited from JZMediaSystem, which handles everything after prepare.
 */
package com.evvira.android.tv.maimai.CustomMedia;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 播放assets中的视频：jzDataSource的url是AssetFileDescriptor，用系统MediaPlayer播放；
 * 其余操作与JZMediaSystem相同。
 */
public class JZMediaSystemAssertFolder extends JZMediaSystem {

    public JZMediaSystemAssertFolder(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());//播放器线程
        handler = new Handler();//主线程
        mMediaHandler.post(() -> {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(jzvd.jzDataSource.looping);
                mediaPlayer.setOnPreparedListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setOnCompletionListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setOnBufferingUpdateListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setOnSeekCompleteListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setOnErrorListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setOnInfoListener(JZMediaSystemAssertFolder.this);
                mediaPlayer.setOnVideoSizeChangedListener(JZMediaSystemAssertFolder.this);
                // The cast requires the data source's current url to be an AssetFileDescriptor;
                // any other type throws here, and the exception is only printed below.
                AssetFileDescriptor fd = (AssetFileDescriptor) jzvd.jzDataSource.getCurrentUrl();
                // An asset can share its underlying file with other app resources, so the start
                // offset and length confine the player to this asset's bytes.
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                mediaPlayer.prepareAsync();
                mediaPlayer.setSurface(new Surface(SAVED_SURFACE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
