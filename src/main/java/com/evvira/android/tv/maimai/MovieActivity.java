/*
 * Plays one media item in a JZVDTest player, choosing the source from sticky EventBus events that
 * arrive during registration in onCreate. A MediaFile wins over the other types; it either resumes
 * inline at a position passed in the intent or opens straight into fullscreen, while Music,
 * VideoFile and Song supply a URL and title for fullscreen playback. When the intent flags a
 * resumed accompaniment, a one-shot timer posts message 99 so the handler can restart the Ijk
 * engine in accompaniment mode. When the intent marks the launch as coming from MainActivity, both
 * the back icon and the back key return there with the position and mode.
 */
package com.evvira.android.tv.maimai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.evvira.android.tv.maimai.CustomMedia.JZMediaIjk;
import com.evvira.android.tv.maimai.CustomMedia.JZMediaSystemAssertFolder;
import com.evvira.android.tv.maimai.base.BaseActivity;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.Movies;
import com.evvira.android.tv.maimai.entity.Music;
import com.evvira.android.tv.maimai.entity.Song;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//播放器
public class MovieActivity extends BaseActivity implements CancelAdapt {
    /**
     * These source fields are filled by onDataEvent while register() runs in onCreate, and are
     * read right after it.
     */
    private Music music;
    private Song song;
    private MediaFile mediaFile;//本地视频文件对象
    private VideoFile videoFile;
    private List<Movies> localMoviesList;
    private JZVDTest jz_player;
    private String mvUrl;
    private String title;
    private boolean isUnderSong = false;//判断是否在伴唱状态
    /**
     * This flag is set only from the intent in the MediaFile branch; when true, back navigation
     * reopens MainActivity instead of just finishing.
     */
    private boolean isMainToMov = false;
    /**
     * This is a daemon timer, so its thread does not keep the process alive; once onPause cancels
     * it, it can no longer schedule tasks.
     */
    private Timer timer = new Timer(true);//定时任务
    /**
     * The handler is built with no looper argument while the activity is being created, so it runs
     * on the main thread and may touch views; it reacts only to what == 99.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                System.out.println("准备切换伴唱");
                if (jz_player.mediaInterface != null) {
                    jz_player.mediaInterface.pause();
                    ((JZMediaIjk) jz_player.mediaInterface).start(isUnderSong);//以伴唱状态重新开始播放
                    TextView textView = jz_player.findViewById(R.id.cut_mode);
                    textView.setText("伴唱");
                    textView.setTextColor(Color.parseColor("#33FFFF"));
                }
            }
        }
    };
    /**
     * The task runs on the timer thread and only posts a message, leaving the player and view work
     * to the handler.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 99;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        // With sticky subscribers, register() delivers pending sticky events synchronously on this
        // thread, so the fields below are set before they are read.
        EventBus.getDefault().register(this);//先注册eventbus
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有写sd卡的权限，需要申请权限
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, 1);
        }
        //设置横屏
        JZVDTest.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        //竖屏
        JZVDTest.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        jz_player = findViewById(R.id.jz_player);
        // Each check overwrites mvUrl and title, so when several arrive Song beats VideoFile,
        // which beats Music.
        if (music != null) {
            Log.e("视频播放 mus", music.toString() + "");
            mvUrl = music.getOurl();
            title = music.getTitle();
        }
        if (videoFile != null) {
            Log.e("视频播放 mov", videoFile.toString() + "");
            mvUrl = videoFile.getData();
            title = videoFile.getDisplayName() + "";
        }
        if (song != null) {
            Log.e("高清播放 mov", song.toString() + "");
            mvUrl = song.getOurl();
            title = song.getName() + "";
        }
        // A MediaFile takes precedence over mvUrl; its launch state comes from intent extras, with
        // 0, false and false as defaults.
        if (mediaFile != null) {
            Long position=getIntent().getLongExtra("currentPosition", 0L);
            isUnderSong=getIntent().getBooleanExtra("isUnderSong", false);
            isMainToMov=getIntent().getBooleanExtra("isMainToMov", false);
            System.out.println("点击了" + position+ ",," + isUnderSong);
            // A nonzero position such as 42000 makes the inline player seek there as it starts and
            // shows the back icon; 0 means a fresh start.
            if (position != 0) {
                //带有播放进度，以seek方式播放
                jz_player.setUp(mediaFile.getPath(), mediaFile.getDisplayName(), Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                jz_player.seekToInAdvance = position;
                jz_player.startVideo();
                jz_player.findViewById(R.id.back).setVisibility(View.VISIBLE);
                if (isUnderSong) {
                    //如果原始的是伴唱，就再次切换为伴唱
                    System.out.println("点击了伴唱");
                    // This fires once, 500 ms later, through the task and handler above.
                    timer.schedule(task, 500);
                }
            } else {
                //本地的视频文件
                System.out.println("当前播放的是视频文件");
                JZVDTest.startFullscreenDirectly(this, JZVDTest.class,
                        mediaFile.getPath(), mediaFile.getDisplayName(), JZMediaIjk.class);
                // The thumbnail comes from the file's thumbnail data and is null if the retriever
                // fails.
                Bitmap bitmap = createVideoThumbnail(mediaFile.getThumbnailData(), 400, 500);
                Glide.with(this).load(bitmap).into(jz_player.posterImageView);

            }
        } else if (mvUrl != null) {
            //音乐、在线视频或歌曲，与本地视频文件一样全屏播放
            JZVDTest.startFullscreenDirectly(this, JZVDTest.class, mvUrl, title, JZMediaIjk.class);
        }
        if (isMainToMov) {
            // This listener is attached only for launches from MainActivity, and onBackPressed
            // reuses it through performClick.
            jz_player.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //从主界面跳转过来的，返回时带上播放进度跳回主界面
                    if (jz_player.mediaInterface != null) {
                        long position = jz_player.mediaInterface.getCurrentPosition();
                        //根据按钮文字判断当前是否为伴唱
                        TextView textView = jz_player.findViewById(R.id.cut_mode);
                        // Any label other than "原唱" counts as accompaniment, so the returned mode
                        // follows whatever the cut_mode button currently shows.
                        if (textView.getText().equals("原唱")) {
                            isUnderSong = false;
                        } else {
                            isUnderSong = true;
                        }
                        System.out.println("准备返回主界面" + position+"是否原唱"+isUnderSong);
                        Intent intent = new Intent(MovieActivity.this, MainActivity.class);
                        intent.putExtra("currentMediaFile", mediaFile);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isUnderSong", isUnderSong);//是否是伴唱的状态
                        intent.putExtra("isMovToMain", true);//是否是从播放页面跳转来的
                        startActivity(intent);
                    }
                    // The activity finishes even when no media interface exists, in which case no
                    // intent is sent.
                    MovieActivity.this.finish();
                }
            });
        }


    }


    //接收粘性事件中传来的播放对象
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onDataEvent(Object object) {
        // The checks are independent, so an event fills only the field of its type, and a later
        // event of the same type replaces the earlier one.
        if (object instanceof Music) {
            Log.e("movieAct视频", "Music");
            Music music1 = (Music) object;
            if (music1 != null) {
                this.music = music1;
            }
        }
        if (object instanceof VideoFile) {
            VideoFile videoFile1 = (VideoFile) object;
            if (videoFile1 != null) {
                this.videoFile = videoFile1;
                System.out.println("视频播放页面：" + videoFile.getTitle());

            }
        }
        if (object instanceof Song) {
            Song song1 = (Song) object;
            if (song1 != null) {
                this.song = song1;
            }
        }
        if (object instanceof MediaFile) {
            MediaFile mediaFile1 = (MediaFile) object;
            if (mediaFile1 != null) {
                this.mediaFile = mediaFile1;
            }
        }
    }

    /**
     * The frame is read from the given path at the retriever's default time; any failure is
     * swallowed and yields null, and the width and height do not alter the result.
     */
    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload that takes a header map is used on API 14 and above, and the plain path
            // overload below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(filePath, new HashMap<String, String>());
            else
                retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Release runs in finally so the retriever is freed on both success and failure;
                // errors from release itself are ignored.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        //从主界面跳转过来的（主界面已关闭），遥控器返回键与返回图标一样带着播放进度回到主界面
        if (isMainToMov) {
            // The same listener builds the intent with position and mode, so the remote's back key
            // and the icon behave identically.
            jz_player.findViewById(R.id.back).performClick();
            return;
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从后台回来的返回接着播放
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        //退到后台释放播放器
        super.onPause();
        // Releasing here means a player coming back goes through onResume's resume call;
        // cancelling the timer drops a pending switch to accompaniment.
        if (jz_player.mediaInterface!=null){
            jz_player.mediaInterface.release();
        }
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        //清除所有粘性事件
        EventBus.getDefault().removeAllStickyEvents();
        //取消注册eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    /**
     * This builds a data source from a bundled asset and sets it up fullscreen with a remote
     * poster, then swaps in the engine that reads the asset descriptor.
     */
    public void play_assets() {
        AssetFileDescriptor fd = null;
        JZDataSource jzDataSource = null;
        try {
            fd = getAssets().openFd("local_video.mp4");
            jzDataSource = new JZDataSource(fd);
            jzDataSource.title = "饺子快长大";
        } catch (IOException e) {
            e.printStackTrace();
        }

        jz_player.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);
        Glide.with(this)
                .load("http://jzvd-pic.nathen.cn/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png")
                .into(jz_player.posterImageView);
        // The media interface is set after setUp, so it replaces whatever engine setUp configured.
        jz_player.setMediaInterface(JZMediaSystemAssertFolder.class);
    }

    //把assets中的视频复制到本地路径
    public void cpAssertVideoToLocalPath(String path) {
        // The asset name is the last path segment, and an existing file is treated as an earlier
        // complete copy.
        System.out.println("本地视频url:" + path);
        File file = new File(path);
        // This early return also skips the setUp at the end, so the player is configured only when
        // a copy was attempted.
        if (file.exists()) {
            //已经复制过了
            return;
        }
        try {
            OutputStream myOutput = new FileOutputStream(path);
            System.out.println("文件名:" + path.substring(path.lastIndexOf("/") + 1, path.length()));
            // For "/sdcard/v/local_video.mp4" this yields "local_video.mp4"; a path with no slash
            // gives lastIndexOf -1, so the whole string is used.
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            InputStream myInput = getAssets().open(name);
            byte[] buffer = new byte[1024];
            // The stream is copied in 1024-byte chunks until read returns -1 at end of stream, or
            // 0.
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
            //复制失败时删除不完整的文件，下次重新复制
            file.delete();
        }
        //播放复制到本地的视频
        jz_player.setUp(path, "本地视频播放", Jzvd.SCREEN_NORMAL);
    }

}
