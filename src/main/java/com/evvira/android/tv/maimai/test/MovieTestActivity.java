/*
 * Test screen that plays a remote video full screen in a JZVDTest player in landscape, with a
 * poster loaded by Glide. Rotation callbacks pin the orientation to whichever one the device just
 * reported and show a toast. onPause releases every player, so playback stops once the screen is
 * left. Helpers copy a bundled asset video to external storage for local playback and grab a frame
 * with MediaMetadataRetriever.
 */
package com.evvira.android.tv.maimai.test;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class MovieTestActivity extends AppCompatActivity {

    private JZVDTest jz_player;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_test);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        jz_player = findViewById(R.id.jz_player);
        JZVDTest.startFullscreenDirectly(this, JZVDTest.class, "http://video.example/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4", "电影11");


        JZVDTest.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVDTest.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // posterImageView is a public field of the player view, so Glide loads straight into it;
        // jz_player must already be found by this point.
        Glide.with(this).load("http://a4.att.hudong.com/05/71/01300000057455120185716259013.jpg").into(jz_player.posterImageView);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//正在跳转横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Toast.makeText(this, "当前屏幕为横屏", Toast.LENGTH_SHORT).show();
            super.onConfigurationChanged(newConfig);

        } else {//正在跳转竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Toast.makeText(this, "当前屏幕为竖屏", Toast.LENGTH_SHORT).show();
            super.onConfigurationChanged(newConfig);

        }
    }

    //把assets中的视频复制到本地并播放
    public void cpAssertVideoToLocalPath() {
        // Writing under external storage needs storage write access; both streams close however
        // the copy ends.
        try (OutputStream myOutput = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/local_video.mp4");
             InputStream myInput = getAssets().open("local_video.mp4")) {
            int size = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; only the bytes actually read
            // are written, so a short final chunk is not padded.
            while ((size = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, size);
            }
            myOutput.flush();
            // Only a complete copy is handed to the player.
            jz_player.setUp(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/local_video.mp4", "本地视频播放", Jzvd.SCREEN_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header-map overload is used on API 14 and above and accepts a network URL; older
            // versions take the plain path form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // With no time argument the retriever picks a representative frame; bitmap stays null
            // if opening or decoding fails.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // release runs on every path, so the native retriever is freed even after a
                // failure.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }

        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVDTest.releaseAllVideos();
    }
}
