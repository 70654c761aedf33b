// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.ITrackInfo (ijkplayer is not served by the
// registry). The track type numbers are the same as android.media.MediaPlayer.TrackInfo's.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();
}
