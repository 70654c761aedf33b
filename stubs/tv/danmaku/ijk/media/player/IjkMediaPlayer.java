// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer is not served by the
// registry). Hands every call on to android.media.MediaPlayer; only the members JZMediaIjk calls.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Below Android M this stub ignores the speed, while ijkplayer's IjkMediaPlayer sets its
     * playback rate on any version.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public IjkTrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] infos = mediaPlayer.getTrackInfo();
        IjkTrackInfo[] result = new IjkTrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            result[i] = new IjkTrackInfo(infos[i]);
        }
        return result;
    }

    public void selectTrack(int track) {
        mediaPlayer.selectTrack(track);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // This stub always passes the sample aspect ratio as 1/1, while ijkplayer reports the
        // video's own sarNum and sarDen.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
    }
}
