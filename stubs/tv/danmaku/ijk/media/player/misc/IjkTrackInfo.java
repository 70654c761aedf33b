// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkTrackInfo (ijkplayer is not served by
// the registry): wraps the android.media.MediaPlayer.TrackInfo that IjkMediaPlayer reads.
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaPlayer;

public class IjkTrackInfo implements ITrackInfo {
    private final MediaPlayer.TrackInfo trackInfo;

    public IjkTrackInfo(MediaPlayer.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    @Override
    public int getTrackType() {
        return trackInfo.getTrackType();
    }

    @Override
    public String toString() {
        return "IjkTrackInfo{" + trackInfo + "}";
    }
}
