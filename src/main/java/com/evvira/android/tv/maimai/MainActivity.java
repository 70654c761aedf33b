/*
 * Drives the home screen of a TV karaoke player. It builds a fixed local user, keeps the
 * chosen-song queue in the database in step with the embedded Jzvd player, and routes every tap
 * through one onClick switch into category fragments, dialogs, volume, pause, next, replay and
 * original/accompaniment switching. A 2-second timer posts message 99 to the main-thread handler,
 * which mirrors the system music volume into the icon bar and advances to the next queued song
 * when playback completes or fails. Delayed 88 and 100 messages apply or reset the accompaniment
 * track once a song is playing. Fragments and the chosen-song dialog report back through callback
 * interfaces, a full-screen hand-off passes position and track choice to MovieActivity, and
 * onCreate resumes playback when started with the isMovToMain extra. A USB reader registered on
 * the application context turns incoming packets into hex text shown as toasts, and onDestroy
 * stops it along with the timers and player.
 */
package com.evvira.android.tv.maimai;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.evvira.android.tv.maimai.CustomMedia.JZMediaIjk;
import com.evvira.android.tv.maimai.adpater.AdapterYinliang;
import com.evvira.android.tv.maimai.adpater.FragmentTabAdapter;
import com.evvira.android.tv.maimai.alertdialog.AlertDialogAura;
import com.evvira.android.tv.maimai.alertdialog.AlertDialogChoose;
import com.evvira.android.tv.maimai.alertdialog.AlertDialogLogin;
import com.evvira.android.tv.maimai.alertdialog.AlertDialogScanCode;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.application.AppManager;
import com.evvira.android.tv.maimai.base.BaseActivity;
import com.evvira.android.tv.maimai.dal.movie.VideoFileFactory;
import com.evvira.android.tv.maimai.database.DatabaseHelper;
import com.evvira.android.tv.maimai.database.PreferencesDB;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.WifiSetting;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.eventbus.MessageEvent;
import com.evvira.android.tv.maimai.fragment.BaseFragment;
import com.evvira.android.tv.maimai.fragment.FragmentChooseFile;
import com.evvira.android.tv.maimai.fragment.FragmentCollection;
import com.evvira.android.tv.maimai.fragment.FragmentHighDef;
import com.evvira.android.tv.maimai.fragment.FragmentHot;
import com.evvira.android.tv.maimai.fragment.FragmentLanguage;
import com.evvira.android.tv.maimai.fragment.FragmentMovies;
import com.evvira.android.tv.maimai.fragment.FragmentNewSong;
import com.evvira.android.tv.maimai.fragment.FragmentRank;
import com.evvira.android.tv.maimai.fragment.FragmentSearch;
import com.evvira.android.tv.maimai.fragment.FragmentSongName;
import com.evvira.android.tv.maimai.fragment.FragmentSonger;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithCangDao;
import com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.sharedpreference.UserSp;
import com.evvira.android.tv.maimai.utils.AudioMngHelper;
import com.evvira.android.tv.maimai.utils.Consts;
import com.evvira.android.tv.maimai.utils.MyXutils;
import com.evvira.android.tv.maimai.utils.PreferenceUtils;
import com.evvira.android.tv.maimai.widget.AlertDialogUtil;
import com.evvira.android.tv.maimai.widget.MarqueeTextView;
import com.evvira.android.tv.maimai.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements each fragment listener interface and the dialog's listener so the fragments and the
 * chosen-song dialog can hand media files back through onFragmentCallBack,
 * onRankFragmentToCangCallBack and onDialogChooseCallBack, while View.OnClickListener lets one
 * onClick method serve every button registered in initOnClickListener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Consts, FragmentRank.FragmentListener,
        FragmentHot.FragmentListener, FragmentSongName.FragmentListener, FragmentCollection.FragmentListener,
        FragmentLanguage.FragmentListener, FragmentNewSong.FragmentListener, FragmentHighDef.FragmentListener,
        FragmentSearch.FragmentListener, AlertDialogChoose.FragmentListener {

    private static final String TAG = "Mai_MainAct_";
    /**
     * Static, so the double-press exit state is shared by every instance; onBackPressed sets it on
     * the first press and a timer clears it 2000 ms later, so only a second press inside that
     * window exits the app.
     */
    public static boolean isExit = false;
    ImageView iv_iconLogo;//左上角logo
    TextView tv_fragmentTitle;//Fragment标题
    RecyclerView rv_classesTitle;//RecyclerView分类标题
    MarqueeTextView tv_currentPlaying;//正在播放（或列表的第一首歌的名字）

    LinearLayout ll_collect;//收藏
    LinearLayout ll_wifi;//无线
    LinearLayout ll_scanCode;//扫码
    LinearLayout ll_search;//搜索
    LinearLayout ll_choosefile;//“＋”

    private LinearLayout ll_centerContentMain;//中间页面内容
    private RelativeLayout rl_top;//中间页面-音乐类型
    private RelativeLayout rl_hot;
    private RelativeLayout rl_songer;
    private RelativeLayout rl_classify;
    private RelativeLayout rl_movies;
    private RelativeLayout rl_language;
    private RelativeLayout rl_newSong;
    private RelativeLayout rl_highDef;
    private RelativeLayout rl_songName;

    private FrameLayout fl_tab_content;//多Fragment的容器

    private LinearLayout ll_homePage;//底部控件栏
    private LinearLayout ll_aura;
    private LinearLayout ll_Slience;
    private LinearLayout ll_pause;
    private ImageView iv_pausseOrPlay;
    private TextView tv_pauseOrPlay;
    private ImageView iv_jingyin;
    private TextView tv_jingyin;
    private ImageView iv_volumeCut;
    private ImageView iv_volumeAppend;
    private RecyclerView rv_yinliang;
    private LinearLayout ll_switchover;
    private LinearLayout ll_repeat;
    private LinearLayout ll_Shakelight;
    private LinearLayout ll_choose;
    private FrameLayout bottomVideoWindow;
    private LinearLayout ll_jz;
    private JZVDTest jz_player;
    private TextView tv_under_song;

    private FragmentTransaction ft;
    /**
     * Adapter for the tab most recently opened; onDialogChooseCallBack asks it for the current
     * fragment to refresh. It stays null until a category, search, scan or collection tab has been
     * opened.
     */
    private FragmentTabAdapter fragmentTabAdapter;
    private String title;

    private List<MediaFile> videoFileList;
    private List<BaseFragment> fragments;
    private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

    private AdapterYinliang adapterYinliang;
    /**
     * Holds the Integers 0..n-1 only so that its size tells AdapterYinliang how many volume icons
     * to draw; setYinlangImg rebuilds it in place so the adapter keeps the same list reference.
     */
    private ArrayList yinliangList;
    /**
     * Number of volume icons shown. The plus and minus buttons keep it within 0..15, while the
     * polling handler copies the raw stream level into it, so in that path its range follows the
     * device's maximum level.
     */
    private int currentYinliangImg;

    private AudioMngHelper audioMngHelper;
    /**
     * Raw STREAM_MUSIC levels, refreshed by onCreate and by each 99 poll; current_audio is
     * compared with the live level to detect volume changes made outside this screen's buttons.
     */
    private int max_audio;
    private int current_audio;
    private List<MediaFile> mediaFileAllList;

    private String currentPlayingType;
    /**
     * Song loaded in jz_player, or null when nothing has been started or after a clear or removal;
     * setUpdateView("播放") dereferences it, so it must be set before that call.
     */
    private MediaFile currentPlayingMediaFile;
    private String[] songNames = {"红玫瑰", "七里香"};
    private String[] authors = {"陈奕迅", "周杰伦"};
    private boolean isPlayOrPause = false;
    /**
     * Snapshot of the user's chosen queue; every handler re-reads it from MediaFileDao before
     * indexing, so index math always runs against the current database order.
     */
    private List<MediaFile> chooseMusicList = new ArrayList<>();
    /**
     * Position of currentPlayingMediaFile within chooseMusicList, used to pick the next song; it
     * wraps to 0 when it reaches the list size.
     */
    private int currentMusicIndex;
    /**
     * True selects the accompaniment track. It is toggled by the ll_Shakelight button, carried to
     * and from MovieActivity through intent extras, and reapplied through message 88 when a new
     * song starts.
     */
    private boolean isUnderSong = false;
    private boolean repeatCurrentFile = false;
    private boolean isSwitchOver = false;

    /**
     * Both timers run as daemon threads, so they never keep the process alive; timer drives the
     * 2-second poll and timer2 the one-shot accompaniment restore, and onDestroy cancels both.
     */
    private Timer timer = new Timer(true);
    private Timer timer2 = new Timer(true);
    private TimerTask task;
    private TimerTask task2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    max_audio = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int cuttent_audio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Acts only when the system level differs from the last one seen, for example
                    // after a remote's volume keys changed it; otherwise the icons and the helper
                    // are left untouched.
                    if(current_audio != cuttent_audio){
                        current_audio = cuttent_audio;
                        PreferenceUtils.getInt(MainActivity.this,"current_system_music",current_audio);
                        audioMngHelper = new AudioMngHelper(MainActivity.this);
                        // Converts the raw level into a percentage with integer division: level 9
                        // of a maximum of 15 gives 100 * 9 / 15 = 60.
                        audioMngHelper.setVoice100(100 * current_audio / max_audio);
                        PreferenceUtils.getInt(MainActivity.this,"current_system_music",current_audio);
                        // Here the icon count follows the raw level directly, so a level of 9
                        // shows nine icons.
                        currentYinliangImg = current_audio;
                        setYinlangImg(currentYinliangImg);
                        adapterYinliang.notifyDataSetChanged();
                    }
                    //判断并进行下一首操作（7：播放完成，8：播放出错）
                    if (jz_player != null && (jz_player.state == Jzvd.STATE_AUTO_COMPLETE || jz_player.state == Jzvd.STATE_ERROR)) {
                        // Re-read on each advance so songs added or removed since the previous
                        // tick are taken into account.
                        chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                        System.out.println("消息：实现自动切换歌曲下一首");
                        if(chooseMusicList.size() != 0) {
                            // With nothing recorded as playing, start from the head of the queue;
                            // otherwise step forward and wrap: in a three-song queue, index 2
                            // becomes 3 and wraps to 0.
                            if (currentPlayingMediaFile == null) {
                                currentMusicIndex = 0;
                            } else {
                                currentMusicIndex++;
                                if (currentMusicIndex >= chooseMusicList.size()) {
                                    currentMusicIndex = 0;
                                }
                            }
                            currentPlayingMediaFile = chooseMusicList.get(currentMusicIndex);
                            // Rewinds and releases the previous media interface before setUp, so
                            // the new file is loaded into a released player rather than the one
                            // that just finished.
                            if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                                if (jz_player.CURRENT_JZVD != null) {
                                    jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                                    jz_player.getJZMediaInterface().release();
                                }
                            }
                            // Loads the next file with the IJK media class, uses a frame of it as
                            // the poster, and hides the start button, title and logo while it
                            // plays.
                            jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(), Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                            // The value from getThumbnailData() is used as the retriever's data
                            // source; a null bitmap comes back if it cannot be read.
                            Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
                            Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
                            jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
                            jz_player.findViewById(R.id.title).setVisibility(View.GONE);
                            jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
                            if (jz_player.CURRENT_JZVD != null) {
                                jz_player.CURRENT_JZVD.mediaInterface.seekTo(0L);
                            }
                            jz_player.startVideo();
                            // Switches the button to 播放 and writes the now-playing text, which
                            // needs currentPlayingMediaFile, set a few lines above.
                            setUpdateView("播放");
                            //执行下一首歌时获取当前音轨个数，并且播放
                           if(isUnderSong){
                               Timer timer = new Timer(true);
                               timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       if (jz_player.state == Jzvd.STATE_PLAYING) {
                                           if (jz_player.mediaInterface != null) {
                                               // A file with more than two tracks is treated as
                                               // having a separate accompaniment track, and message
                                               // 88 switches to it; with two or fewer, message 100
                                               // resets to the original and tells the user. If the
                                               // player is not yet playing after 500 ms, nothing is
                                               // sent.
                                               if (((JZMediaIjk) jz_player.mediaInterface).getCurrentFileTrackInfo().length > 2) {
                                                   if (isUnderSong) {
                                                       Message msg = new Message();
                                                       msg.what = 88;
                                                       handler.sendMessage(msg);
                                                   }
                                               } else {
                                                   Message msg = new Message();
                                                   msg.what = 100;
                                                   handler.sendMessage(msg);
                                               }
                                           }
                                       }
                                   }
                               }, 500);
                           }
                        }
                    }
                    break;
                case 88:
                    System.out.println("主界面-准备切换伴唱");
                    // Pauses, then restarts through JZMediaIjk.start(boolean) so the track
                    // matching isUnderSong is used, and recolours the label: cyan for
                    // accompaniment, white for original.
                    if (jz_player.mediaInterface != null) {
                        jz_player.mediaInterface.pause();
                        ((JZMediaIjk) jz_player.mediaInterface).start(isUnderSong);
                        if (isUnderSong) {
                            tv_under_song.setText("伴唱");
                            tv_under_song.setTextColor(Color.parseColor("#33FFFF"));
                        } else {
                            tv_under_song.setText("原唱");
                            tv_under_song.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    break;
                case 100:
                   // Falls back to the original-track state so later songs are not switched
                   // either, and resets the label to match.
                   isUnderSong = false;
                    tv_under_song.setText("原唱");
                    tv_under_song.setTextColor(Color.parseColor("#FFFFFF"));
                    ToastUtil.showMessage("当前歌曲暂不支持伴唱！");
                    break;
                default:
                    break;
            }
        }
    };

    private DatabaseHelper databaseHelper;
    private UsbDeviceConnection mUsbDeviceConnection;
    /**
     * Playback position handed back by the full-screen player; onCreate reads it and uses it as
     * the start position when isMovToMain is set.
     */
    private long currentPosition = 0L;
    private boolean isMovToMain = false;

    /**
     * The fixed account built in onCreate; every queue query and the exit cleanup pass it to the
     * DAOs as the owner of the lists.
     */
    private LocalUser localUser;
    private PreferencesDB preferencesDB;
    private RequestQueue queue;

    /**
     * Custom broadcast action carried by mPermissionIntent; the permission receiver matches on it
     * to pick out this app's USB permission replies.
     */
    private static final String ACTION_DEVICE_PERMISSION = "com.evvira.android.tv.maimai.USB_PERMISSION";
    // 使用UsbManager管理USB设备
    private UsbManager mUsbManager = null;
    private PendingIntent mPermissionIntent;
    //USB设备操作接口
    private UsbEndpoint mUsbEndpointIn;
    /**
     * Endpoints and interface recorded by initDevice; the reader thread transfers only from
     * mUsbEndpointIn.
     */
    private UsbEndpoint mUsbEndpointOut;
    private UsbInterface mUsbInterface;
    private Thread mReadingthread = null;
    /**
     * Loop flag for the reader thread: startReading sets it and closeUsbService clears it, after
     * which the thread leaves its loop within one 100 ms transfer timeout and closes the
     * connection itself.
     */
    private boolean isReading = false;

    /**
     * 注册监听USB
     */
    public void registUsb() {
        // Both receivers are registered on the application context, not on the activity, so
        // onDestroy has to unregister them from that same context.
        IntentFilter filter = new IntentFilter();
        //监听otg插入 拔出
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.getApplication().registerReceiver(mUsbReceiver, filter);
        // The permission PendingIntent must exist before searchUsb runs, because requestPermission
        // hands it to the system, which broadcasts the user's answer with
        // ACTION_DEVICE_PERMISSION.
        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_DEVICE_PERMISSION), 0);
        IntentFilter filter1 = new IntentFilter(ACTION_DEVICE_PERMISSION);
        getApplication().registerReceiver(mUsbPermissionReceiver, filter1);
    }

    private final BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_DEVICE_PERMISSION.equals(action)) {
                // When access is granted, the device from the extra goes straight to initDevice; a
                // refusal or a missing device does nothing, and the device is not asked for again
                // until the next attach event or scan.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (null != device) {
                            initDevice(device);
                        }
                    }
                }
            }
        }

    };

    /**
     * 搜索连接USB设备
     */
    private void searchUsb() {
        // Walks every attached USB device: those already permitted are opened at once, the rest
        // get a permission request whose reply arrives at mUsbPermissionReceiver. With no devices
        // attached the loop does nothing.
        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceMap = mUsbManager.getDeviceList();
        Collection<UsbDevice> usbDeviceCollection = deviceMap.values();
        for (UsbDevice usbDevice : usbDeviceCollection) {
            if (mUsbManager.hasPermission(usbDevice)) {
                initDevice(usbDevice);
            } else {
                //申请权限
                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            }
        }
    }

    /**
     * Only interface 0 and its endpoint 0 are inspected, and only when that endpoint uses
     * interrupt transfers; other transfer types are ignored. An IN endpoint is stored and reading
     * starts, while an OUT endpoint is stored and, with no IN endpoint already recorded, the
     * method returns without opening the device.
     */
    private void initDevice(UsbDevice usbDevice) {
        // USB 设备的接口
        UsbInterface usbInterface = usbDevice.getInterface(0);
        // Interface 也有 EndPoint
        UsbEndpoint usbEndpoint = usbInterface.getEndpoint(0);
        // EndPoint 也分 input 和 output 两种
        if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
            if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                mUsbEndpointIn = usbEndpoint;
            } else {
                mUsbEndpointOut = usbEndpoint;
            }
            if(mUsbEndpointIn == null){
                mUsbEndpointIn = null;
                mUsbInterface = null;
                return;
            }else {
                //保存 usbInterface
                mUsbInterface = usbInterface;
                //物理连接
                mUsbDeviceConnection = mUsbManager.openDevice(usbDevice);
                // startReading relies on mUsbDeviceConnection and mUsbInterface, both set just
                // above.
                startReading();
            }
        }

    }
    /**
     *  读取USB数据时先占用这个USB,接着打开一个线程去读取数据
     */

    private void startReading() {
        // Claims the interface with force set to true, which detaches any kernel driver bound to
        // it, before the reader thread starts its transfers.
        mUsbDeviceConnection.claimInterface(mUsbInterface, true);

        isReading = true;
        mReadingthread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isReading){
                    synchronized (this) {
                        // A fresh buffer sized to the endpoint's maximum packet size is allocated
                        // on each pass; bulkTransfer waits at most 100 ms, so the loop re-checks
                        // isReading at least that often.
                        byte[] readBuffer = new byte[mUsbEndpointIn.getMaxPacketSize()];
                        int len;
                        len = mUsbDeviceConnection.bulkTransfer(mUsbEndpointIn, readBuffer, readBuffer.length, 100);
                        // Only a positive length carries data; 0 or a negative result such as a
                        // timeout just loops again.
                        if(len > 0 ){
                            StringBuilder sb = new StringBuilder(readBuffer.length);
                            //读取buffer里面的数据 这里用StringBuilder 拼接成十六进制字符串
                            for(int i=0;i<readBuffer.length;i++){
                                // The whole buffer is scanned rather than only the first len
                                // bytes; zero bytes are skipped and each 0x02 byte is preceded by
                                // the text da. For the bytes 02 1A 00 the result is da2 followed
                                // by 1a, giving da21a.
                                byte b = readBuffer[i];
                                if(b != 0x00 ){
                                    if( b == 0x02){
                                        sb.append("da");

                                    }
                                    sb.append(Integer.toHexString(b).toLowerCase());
                                }
                            }
                            final String data = sb.toString();
                            Log.d(TAG,data);
                            //Toast只能在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, data,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
                //关闭接口
                mUsbDeviceConnection.close();
            }
        });
        // The thread keeps looping until isReading is cleared, independently of this activity's
        // lifecycle.
        mReadingthread.start();
    }

    private void closeUsbService(){
        // 停止线程
        if(isReading){
            // Only the flag changes here; the reader thread closes the connection once it notices
            // the flag and leaves its loop.
            isReading = false;
        }
    }


    /**
     * An attach triggers a full rescan, so devices opened earlier pass through initDevice again; a
     * detach only stops the reader.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                //接收到USB设备插入广播
                //处理相关业务逻辑
                searchUsb();
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                //接收到USB设备拔出广播
                //处理相关业务逻辑
                closeUsbService();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main3);
        System.out.println("MainActivity==进入主界面==");
        // USB setup runs first: the receivers and the permission intent are registered before
        // searchUsb, so any permission request made during the scan has a receiver to report back
        // to.
        registUsb();
        searchUsb();
        // Registration needs the @Subscribe method messageEvent to exist on this class; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        databaseHelper = getDatabaseHelper();
        preferencesDB = new PreferencesDB(databaseHelper);
        //数据库：对应的系统用户信息保存
        localUser = new LocalUser();
        String android_id_ = Settings.System.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        localUser.setUserId("18700000000");//暂时设置的唯一id号
        localUser.setLoginAccount("123456");
        localUser.setLoginPassword("123456");//设备注册：默认注册时用户不输入用户名密码
        localUser.setPhone("18700000000");//手机号
        localUser.setIsAutoLogin("1");//是否自动登录1:自动登录，0:不自动登录
        localUser.setIsLogin("1");//当前登录状态，1：登录，0：不登录
        localUser.setToken(android_id_);//用户登录成功后将token存下免费登录
        localUser.setDeviceSerial(android_id_);//本机唯一标识码
        localUser.setIsRegister("1");//是否是注册过用户 默认注册过
        UserSp.getInstance(this).setUserId(localUser.getUserId());
        // The result of saveUserLogin only decides whether the list of all stored users is logged.
        boolean isTrue = LocalUserDao.getInstance().saveUserLogin(localUser);
        if (isTrue) {
            List<LocalUser> localUserList = LocalUserDao.getInstance().getUserAll();
            Log.e(TAG, "保存成功" + localUser.toString() + ",,,所有用户信息:" + localUserList.toString());
        }
        // Marks each stored file that appears in the user's chosen queue with status 1 by
        // comparing ids in a nested loop; files not in the queue are not updated here.
        List<MediaFile> toChooseList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");//用户已点列表的所有歌曲
        List<MediaFile> mediaFileAll = MediaFileDao.getInstance().getMediaFileAll();//本地所有列表的文件，改变已点或未点
        boolean isToChoose;
        for (MediaFile mediaFile : mediaFileAll) {
            isToChoose = false;
            for (MediaFile toChooseFile : toChooseList) {
                if (toChooseFile.getId() == mediaFile.getId()) {
                    isToChoose = true;
                }
            }
            if (isToChoose) {
                MediaFileDao.getInstance().updateIsChooseStatus(mediaFile, "1");
            }
        }
        mediaFileAllList = new ArrayList<>();
        // The collection tab is given this list as loaded here, while the rank, hot, category and
        // language tabs re-query it when opened.
        mediaFileAllList = MediaFileDao.getInstance().getMediaFileAll();
        initTopLayout();
        initCenterLayout();
        // A stored value of 0 skips pushing the volume; otherwise the current stream level is
        // re-applied as a percentage, so level 12 of 15 sets 100 * 12 / 15 = 80.
        int currentMusicVolume = PreferenceUtils.getInt(MainActivity.this,"current_system_music");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        max_audio = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        current_audio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(currentMusicVolume == 0){
            System.out.println("获取系统音量:"+max_audio+"..当前音量："+current_audio);
            PreferenceUtils.getInt(this,"current_system_music",current_audio);
            audioMngHelper = new AudioMngHelper(this);
        }else{
            audioMngHelper = new AudioMngHelper(this);
            audioMngHelper.setVoice100(100 * current_audio / max_audio);
        }
        // initButtomLayout has to run after current_audio is read, because it seeds the icon count
        // from it.
        initButtomLayout();
        initOnClickListener();
        initWifiListData();
        myUtils_downLoadFile();
        // The poll is scheduled only after the views and adapterYinliang exist, since message 99
        // updates them; it fires once at once and then every 2000 ms.
        timer.schedule(task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }, 0, 2000);
        // Extras from the full-screen player: the position to resume from, the track choice and
        // the isMovToMain flag asking this screen to resume playback.
        Intent intent = getIntent();
        currentPosition = intent.getLongExtra("currentPosition", 0);
        currentPlayingMediaFile = (MediaFile) intent.getSerializableExtra("currentMediaFile");
        isUnderSong = intent.getBooleanExtra("isUnderSong",false);
        isMovToMain = intent.getBooleanExtra("isMovToMain",false);
        // When isMovToMain is true, currentMediaFile must be present, because setUp dereferences
        // it; seekToInAdvance makes the player start at the saved position instead of the
        // beginning.
        if(isMovToMain){
            jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(),Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
            Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
            Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
            jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
            jz_player.findViewById(R.id.title).setVisibility(View.GONE);
            jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
            jz_player.seekToInAdvance = currentPosition;
            jz_player.startVideo();
            setUpdateView("播放");
            // The accompaniment is reapplied once, 500 ms after start, through message 88, which
            // unlike the queue paths does not check the track count first.
            if(isUnderSong){
               System.out.println("全屏播放切换回主界面-且是点击了伴唱");
                timer2.schedule(task2 = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 88;
                        handler.sendMessage(msg);
                    }
                }, 500);
            }
        }
    }



    //测试方法
    public void test(){
        // Posts a JSON body holding a deviceSerial field to a device registration endpoint through
        // a new Volley queue, and only logs the response or the error.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        //忽略返回参数名，直接生成json格式的数据
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceSerial", "0123456789abcdef");
        Log.d("map", map.toString());
        JSONObject jsonObject = new JSONObject(map);
        Log.e(TAG,"getdata: "+ jsonObject.toString());
        //json类型的数据的返回，参数url可自行设定，会自动将返回的数据生成jsonObject
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8073/cgi-bin/api/tv/register.json?"
                , jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "response -> " + response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
            }
        }) {
            /**
             * 设置请求头
             * @return 请求头
             */
            @Override
            public Map<String, String> getHeaders() {
                // Overrides the headers so the request declares a UTF-8 JSON body and asks for a
                // JSON reply.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        queue.add(request);
    }

    //初始化顶部控件（左上角控件）
    private void initTopLayout() {
        //TopView控件
        iv_iconLogo = findViewById(R.id.iv_iconLogo);//左上角logo
        tv_fragmentTitle = findViewById(R.id.tv_fragmentTitle);//Fragment标题
        rv_classesTitle = findViewById(R.id.rv_classesTitle);//RecyclerView分类标题
        tv_currentPlaying = findViewById(R.id.tv_currentPlaying);//正在播放（或列表的第一首歌的名字）

        ll_collect = findViewById(R.id.ll_collect);//收藏
        ll_wifi = findViewById(R.id.ll_wifi);//无线
        ll_scanCode = findViewById(R.id.ll_scanCode);//扫码
        ll_search = findViewById(R.id.ll_search);//搜索
        ll_choosefile = findViewById(R.id.ll_choosefile);//“＋”
    }

    //初始化中间控件
    private void initCenterLayout() {
        //CenterView控件
        ll_centerContentMain = findViewById(R.id.ll_centerContentMain);//中间页面内容
        fl_tab_content = findViewById(R.id.fl_tab_content);//页面点击显示的内容
        // rl_top is bound to the rl_rank view, so its taps are handled under the R.id.rl_rank case
        // in onClick.
        rl_top = findViewById(R.id.rl_rank);//中间页面-音乐类型
        rl_hot = findViewById(R.id.rl_hot);
        rl_songer = findViewById(R.id.rl_songer);
        rl_classify = findViewById(R.id.rl_classify);
        rl_movies = findViewById(R.id.rl_movies);
        rl_language = findViewById(R.id.rl_language);
        rl_newSong = findViewById(R.id.rl_newSong);
        rl_highDef = findViewById(R.id.rl_highDef);
        rl_songName = findViewById(R.id.rl_songName);
    }

    //初始化底部控件（底部功能控件）
    private void initButtomLayout() {
        ll_homePage = findViewById(R.id.ll_homePage);//主页
        ll_aura = findViewById(R.id.ll_aura);//光
        ll_Slience = findViewById(R.id.ll_Slience);//静音
        ll_pause = findViewById(R.id.ll_pause);//暂停/播放
        iv_pausseOrPlay = findViewById(R.id.iv_pausseOrPlay);//暂停/播放状态码
        tv_pauseOrPlay = findViewById(R.id.tv_pauseOrPlay);//暂停/播放状态说明
        iv_volumeCut = findViewById(R.id.iv_volumeCut);//音量-
        iv_volumeAppend = findViewById(R.id.iv_volumeAppend);//音量+
        ll_switchover = findViewById(R.id.ll_switchover);//切换
        ll_repeat = findViewById(R.id.ll_repeat);//重唱
        ll_Shakelight = findViewById(R.id.ll_Shakelight);//摇摇
        ll_choose = findViewById(R.id.ll_choose);//已点
        bottomVideoWindow = findViewById(R.id.bottomVideoWindow);
        ll_jz = findViewById(R.id.ll_jz);
        // The player is made non-clickable and wrapped by ll_jz, whose tap opens full screen; the
        // logo stays visible while nothing is playing.
        jz_player = findViewById(R.id.jz_player);
        jz_player.setClickable(false);
        jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
        jz_player.findViewById(R.id.title).setVisibility(View.GONE);
        jz_player.findViewById(R.id.jz_logo).setVisibility(View.VISIBLE);
        iv_jingyin = findViewById(R.id.iv_jingyin);//静音/声响
        tv_jingyin = findViewById(R.id.tv_jingyin);//静音/声响

        tv_under_song = findViewById(R.id.tv_under_song);

        yinliangList = new ArrayList();
        // Starts the icon bar at the raw level onCreate read just before this method was called.
        currentYinliangImg = current_audio;
        setYinlangImg(currentYinliangImg);
        rv_yinliang = findViewById(R.id.rv_yinliang);
        // Icons are laid out horizontally, so the bar grows to the right as the count rises.
        rv_yinliang.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterYinliang = new AdapterYinliang(MainActivity.this, yinliangList);
        rv_yinliang.setAdapter(adapterYinliang);
    }

    //添加音量图标显示
    private void setYinlangImg(int linum) {
        // Rebuilds the list with linum entries, so 4 yields [0, 1, 2, 3] and 0 or a negative count
        // leaves it empty. Callers must notify adapterYinliang afterwards for the bar to redraw.
        yinliangList.clear();
        for (int i = 0; i < linum; i++) {
            yinliangList.add(i);
        }
    }

    //对具有点击功能的控件进行点击事件监听
    private void initOnClickListener() {
        //TopView控件的监听
        iv_iconLogo.setOnClickListener(this);
        tv_fragmentTitle.setOnClickListener(this);
        rv_classesTitle.setOnClickListener(this);
        tv_currentPlaying.setOnClickListener(this);

        ll_collect.setOnClickListener(this);
        ll_wifi.setOnClickListener(this);
        ll_scanCode.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_choosefile.setOnClickListener(this);

        ll_centerContentMain.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_hot.setOnClickListener(this);
        rl_songer.setOnClickListener(this);
        rl_classify.setOnClickListener(this);
        rl_movies.setOnClickListener(this);
        rl_language.setOnClickListener(this);
        rl_newSong.setOnClickListener(this);
        rl_highDef.setOnClickListener(this);
        rl_songName.setOnClickListener(this);

        ll_homePage.setOnClickListener(this);
        ll_aura.setOnClickListener(this);
        ll_Slience.setOnClickListener(this);
        ll_pause.setOnClickListener(this);
        iv_volumeCut.setOnClickListener(this);
        iv_volumeAppend.setOnClickListener(this);

        ll_switchover.setOnClickListener(this);
        ll_repeat.setOnClickListener(this);
        ll_Shakelight.setOnClickListener(this);
        ll_choose.setOnClickListener(this);
        // ll_jz receives the taps aimed at the video window, since jz_player itself was made
        // non-clickable.
        ll_jz.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_iconLogo:
                new AlertDialogLogin(this, R.layout.dialog_login);
                preferencesDB.getUser().getIsLogin().equals("1");
                break;
            case R.id.ll_wifi://wifi
                // Hands off to the system Wi-Fi settings screen instead of an in-app list.
                intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);//这个方法指定去启动wifi
                break;
            case R.id.ll_collect://收藏
                // Each tab tap swaps the home grid for the fragment container and passes
                // FragmentTabAdapter a fixed index: 0 rank, 1 hot, 2 singers, 3 category, 4 song
                // name, 5 high definition, 6 new songs, 7 movies, 8 language, 9 file scan, 10
                // search, 11 collection.
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "收藏";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentCollection(mediaFileAllList,"收藏"), 11);
                break;
            case R.id.ll_scanCode:
                AlertDialogScanCode alertScan = new AlertDialogScanCode(this, R.layout.dialog_wifi);
                break;
            case R.id.ll_choosefile://添加文件夹
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "扫描";
                // Scans for media files each time the tab opens, so files copied onto the device
                // since the last visit appear.
                videoFileList = VideoFileFactory.newInstance(this).getMediaFileDataList();
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentChooseFile(title, videoFileList), 9);
                break;
            case R.id.ll_search:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "搜索";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentSearch(title), 10);
                break;
            case R.id.rl_rank:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "排行";
                // Re-queried so changes to the stored files made since onCreate are shown.
                mediaFileAllList = MediaFileDao.getInstance().getMediaFileAll();
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentRank(mediaFileAllList, title), 0);
                break;
            case R.id.rl_hot:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "热门";
                mediaFileAllList = MediaFileDao.getInstance().getMediaFileAll();
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentHot(mediaFileAllList, title), 1);
                break;
            case R.id.rl_songer:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "歌星";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentSonger(), 2);
                break;
            case R.id.rl_classify:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "分类";
                mediaFileAllList = MediaFileDao.getInstance().getMediaFileAll();
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentLanguage(mediaFileAllList, title), 3);
                break;
            case R.id.rl_movies:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "影吧";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentMovies(title), 7);
                break;
            case R.id.rl_language:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "语种";
                // Shares FragmentLanguage with the category tab; the title and index 8 are what
                // tell the two apart.
                mediaFileAllList = MediaFileDao.getInstance().getMediaFileAll();
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentLanguage(mediaFileAllList, title), 8);
                break;
            case R.id.rl_newSong:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "新歌";
                // The new-song, high-definition and song-name tabs all use FragmentSongName and
                // differ only by title and index.
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentSongName(title), 6);
                break;
            case R.id.rl_highDef:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "高清";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentSongName(title), 5);
                break;
            case R.id.rl_songName:
                ll_centerContentMain.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                fl_tab_content.setVisibility(View.VISIBLE);//显示当前页面
                title = "歌名";
                fragmentTabAdapter = new FragmentTabAdapter(MainActivity.this, R.id.fl_tab_content,
                        new FragmentSongName(title), 4);
                break;
            case R.id.ll_homePage:
                // Returns to the home grid by reversing the visibility swap the tab cases make.
                fl_tab_content.setVisibility(View.GONE);//隐藏当前显示的页面，防止进行角标指示
                ll_centerContentMain.setVisibility(View.VISIBLE);//显示当前页面
                break;
            case R.id.ll_aura:
                AlertDialogAura aura = new AlertDialogAura(this, R.layout.dialog_aura);
                break;
            case R.id.ll_Slience://静音-现设为回原音设置
                // The current volume as a 0–100 percentage. Any non-zero level mutes, and 0
                // restores 60 %.
                int volumePercent = audioMngHelper.get100CurrentVolume();
                if(volumePercent != 0 ){
                    audioMngHelper.setVoice100(0);
                    // The icon and label show the state that was just entered.
                    iv_jingyin.setImageResource(R.drawable.jingyin);
                    tv_jingyin.setText("静音");
                }else {
                    audioMngHelper.setVoice100(60);
                    iv_jingyin.setImageResource(R.drawable.no_silence);
                    tv_jingyin.setText("声响");
                }
                break;
            case R.id.ll_pause://暂停/播放-列表播放/原列表
                // The 播放/暂停 label serves as the play state: with nothing loaded and the label at
                // 暂停 it starts the queue's first song, otherwise 暂停 resumes and 播放 pauses. An
                // empty queue only shows a toast.
                chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                if (chooseMusicList.size() != 0) {
                    if (currentPlayingMediaFile == null && tv_pauseOrPlay.getText().toString().equals("暂停")) {
                        currentMusicIndex = 0;
                        currentPlayingMediaFile = chooseMusicList.get(0);
                        jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(),Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                        Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
                        Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
                        jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
                        jz_player.findViewById(R.id.title).setVisibility(View.GONE);
                        jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
                        jz_player.startVideo();
                        setUpdateView("播放");
                    }else{
                        if (tv_pauseOrPlay.getText().toString().equals("暂停")) {
                            // getJZMediaInterface() is dereferenced here, so this branch relies on
                            // a song having been set up earlier.
                            jz_player.getJZMediaInterface().start();
                            setUpdateView("播放");
                        } else if (tv_pauseOrPlay.getText().toString().equals("播放")) {
                            jz_player.getJZMediaInterface().pause();
                            setUpdateView("暂停");
                        }
                    }
                }else{
                    ToastUtil.showMessage("请先添加歌曲！");
                }
                break;
            case R.id.iv_volumeAppend://音量+
                // Steps the icon count and the system volume together; going past 15 clamps the
                // count to 15 and forces 100 %, so pressing + at 15 leaves the bar at 15 icons.
                currentYinliangImg++;
                if (currentYinliangImg <= 15) {
                    setYinlangImg(currentYinliangImg);
                    adapterYinliang.notifyDataSetChanged();
                    audioMngHelper.addVoice100();
                } else {
                    currentYinliangImg = 15;
                    audioMngHelper.setVoice100(100);
                }
                PreferenceUtils.getInt(MainActivity.this,"current_system_music",currentYinliangImg);
                break;
            case R.id.iv_volumeCut://音量-
                // Mirrors the + case: below 0 the count clamps to 0 and the volume is forced to 0
                // %.
                currentYinliangImg--;
                if (currentYinliangImg >= 0) {
                    setYinlangImg(currentYinliangImg);
                    adapterYinliang.notifyDataSetChanged();
                    audioMngHelper.subVoice100();
                } else {
                    currentYinliangImg = 0;
                    audioMngHelper.setVoice100(0);
                }
                PreferenceUtils.getInt(MainActivity.this,"current_system_music",currentYinliangImg);
                break;
            case R.id.ll_switchover://下一首
                // Next song: the queue is re-read first, then the current song is recorded as sung
                // for this user before the index is advanced.
                chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                if (chooseMusicList.size() != 0) {
                    if (currentPlayingMediaFile != null) {
                        LocalUserWithChooseMusic localUserWithChooseMusic = new LocalUserWithChooseMusic();
                        localUserWithChooseMusic.setUserId(localUser.getUserId());
                        localUserWithChooseMusic.setVideoFileId(currentPlayingMediaFile.getId() + "");
                        localUserWithChooseMusic.setDate(new Date(System.currentTimeMillis()));
                        localUserWithChooseMusic.setToSingType("1");//已唱类型 1已唱 0未唱
                        LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(localUserWithChooseMusic,false, true, true);//保存哪首歌被唱过并删除列表
                    }
                    if (currentPlayingMediaFile == null) {
                        currentMusicIndex = 0;
                    } else {
                        // Finds the current song's position in the queue by id, then steps one
                        // past it and wraps: with ids [5, 8, 9] and 8 playing, index 1 becomes 2
                        // and 9 plays; with 9 playing, index 3 wraps to 0.
                        for (int j = 0; j < chooseMusicList.size(); j++) {
                            if (chooseMusicList.get(j).getId() == currentPlayingMediaFile.getId()) {
                                currentMusicIndex = j;
                            }
                        }
                        currentMusicIndex++;
                        if (currentMusicIndex >= chooseMusicList.size()) {
                            currentMusicIndex = 0;
                        }
                    }
                    currentPlayingMediaFile = chooseMusicList.get(currentMusicIndex);
                    if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                        if (jz_player.CURRENT_JZVD != null) {
                            jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                            jz_player.getJZMediaInterface().release();
                        }
                    }
                    jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(), Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                    Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
                    Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
                    jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.title).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
                    if (jz_player.CURRENT_JZVD != null) {
                        jz_player.CURRENT_JZVD.mediaInterface.seekTo(0L);
                    }
                    jz_player.startVideo();
                    // The same 500 ms track check as the auto-advance path, so an accompaniment
                    // choice carries over to the next song.
                    if(isUnderSong){
                        Timer timer = new Timer(true);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (jz_player.state == Jzvd.STATE_PLAYING) {
                                    if (jz_player.mediaInterface == null) {
                                        return;
                                    } else if (((JZMediaIjk) jz_player.mediaInterface).getCurrentFileTrackInfo().length > 2) {
                                        if (isUnderSong) {
                                            Message msg = new Message();
                                            msg.what = 88;
                                            handler.sendMessage(msg);
                                        }
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 100;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        }, 500);
                    }
                    setUpdateView("播放");

                } else {
                    ToastUtil.showMessage("请先添加歌曲！");
                }
                break;
            case R.id.ll_repeat://重播
                // Replay restarts the current song from the beginning, or the queue head when
                // nothing has played; unlike next, it reapplies the accompaniment after 500 ms
                // without checking the track count.
                chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                if (chooseMusicList.size() != 0) {
                    if (currentPlayingMediaFile == null) {
                        currentMusicIndex = 0;
                        currentPlayingMediaFile = chooseMusicList.get(0);
                    }
                    if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                        if (jz_player.CURRENT_JZVD != null) {
                            jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                            jz_player.getJZMediaInterface().release();
                        }
                    }
                    jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(), Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                    Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
                    Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
                    jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.title).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
                    if (jz_player.CURRENT_JZVD != null) {
                        jz_player.CURRENT_JZVD.mediaInterface.seekTo(0L);
                    }
                    jz_player.startVideo();
                    Timer timer = new Timer(true);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (jz_player.state == Jzvd.STATE_PLAYING) {
                                if (isUnderSong) {
                                    Message msg = new Message();
                                    msg.what = 88;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }, 500);
                    setUpdateView("播放");
                } else {
                    ToastUtil.showMessage("请先添加歌曲！");
                }
                break;
            case R.id.ll_Shakelight:
                // Toggles original and accompaniment only when the loaded file has more than two
                // tracks, using the label text 原唱 as the current state; with no media interface
                // loaded nothing happens and no toast is shown.
                chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                if (chooseMusicList.size() != 0){
                        if(jz_player.mediaInterface != null){
                            if(((JZMediaIjk) jz_player.mediaInterface).getCurrentFileTrackInfo().length > 2){
                                if (jz_player.mediaInterface == null || currentPlayingMediaFile == null) {
                                    return;
                                }
                                if(tv_under_song.getText().equals("原唱")){
                                    tv_under_song.setText("伴唱");
                                    tv_under_song.setTextColor(Color.parseColor("#33FFFF"));
                                    isUnderSong = true;
                                    jz_player.mediaInterface.pause();
                                    ((JZMediaIjk) jz_player.mediaInterface).start(isUnderSong);
                                    setUpdateView("播放");
                                }else{
                                    tv_under_song.setText("原唱");
                                    tv_under_song.setTextColor(Color.parseColor("#FFFFFF"));
                                    isUnderSong = false;
                                    jz_player.mediaInterface.pause();
                                    ((JZMediaIjk) jz_player.mediaInterface).start(isUnderSong);
                                    setUpdateView("播放");
                                }
                            }else{
                                ToastUtil.showMessage("当前歌曲暂不支持伴唱！");
                            }
                        }
                }else {
                    ToastUtil.showMessage("请先添加歌曲并播放！");
                }
                    break;
            case R.id.ll_choose:
                chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
                // Opens the queue dialog with a fresh copy of the queue; the actions chosen in it
                // come back through onDialogChooseCallBack.
                new AlertDialogChoose(MainActivity.this, chooseMusicList, R.layout.dialog_choose);
                break;
            case R.id.ll_jz:
                // Full screen is offered only for a loaded video, and music files get a toast. The
                // playing file goes to MovieActivity as a sticky EventBus post, the position and
                // track choice as extras, and this activity finishes, so onCreate runs again on
                // return with isMovToMain.
                if (currentPlayingMediaFile != null && jz_player.mediaInterface != null) {
                   if(currentPlayingMediaFile.getIsMusic()){
                       ToastUtil.showMessage("音乐文件不支持全屏播放！");
                   }else {
                       long temp = jz_player.mediaInterface.getCurrentPosition();
                       System.out.println("点击了中间的音乐播放窗口"+temp+"是否原唱"+isUnderSong);
                       Intent intent1 = new Intent(this, MovieActivity.class);
                       EventBus.getDefault().postSticky(currentPlayingMediaFile);
                       intent1.putExtra("currentPosition", temp);
                       intent1.putExtra("isUnderSong", isUnderSong);
                       intent1.putExtra("isMainToMov",true);
                       startActivity(intent1);
                       finish();
                   }
                } else {
                    ToastUtil.showMessage("请先尚未有歌曲播放！");
                }
                // Runs on every branch, so the labels reset to the cleared state even when full
                // screen was refused.
                setUpdateView("清空");
                break;
            default:
                break;
        }
    }

    //音乐播放时TopView更新（播放/停止/清空时）
    public void setUpdateView(String play_stop) {
        // The label text doubles as the play state read by ll_pause and onFragmentCallBack. 播放
        // needs currentPlayingMediaFile set; 暂停 changes only the button; 清空 also restores the
        // welcome text, the player logo and the original-track label. Any other string changes
        // nothing.
        if (play_stop.equals("播放")) {
            tv_pauseOrPlay.setText("播放");
            iv_pausseOrPlay.setImageResource(R.drawable.kaishi);
            tv_currentPlaying.setText("正在播放:" + currentPlayingMediaFile.getTitle() + "-" + currentPlayingMediaFile.getArtist());
        } else if (play_stop.equals("暂停")) {
            tv_pauseOrPlay.setText("暂停");
            iv_pausseOrPlay.setImageResource(R.drawable.zanting);
        } else if (play_stop.equals("清空")) {
            tv_pauseOrPlay.setText("暂停");
            iv_pausseOrPlay.setImageResource(R.drawable.zanting);
            tv_currentPlaying.setText("欢迎使用麦麦！");
            jz_player.findViewById(R.id.jz_logo).setVisibility(View.VISIBLE);

            tv_under_song.setText("原唱");
            tv_under_song.setTextColor(Color.parseColor("#FFFFFF"));

        }
    }

    //获取wifi数据源
    ArrayList<WifiSetting> wifiSettingArrayList;

    /**
     * Builds ten fixed entries named wifi0 to wifi9, alternating by index: even ones get the
     * closed lock and first strength icon, odd ones the open lock and second strength icon.
     */
    private void initWifiListData() {
        wifiSettingArrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            WifiSetting wifiSetting = new WifiSetting();
            if (i % 2 == 0) {
                wifiSetting.setWifiName("wifi" + i);
                wifiSetting.setWifiLockBg(R.mipmap.wifi_lockcolse);
                wifiSetting.setWifiIntensityBg(R.mipmap.wifi_intensity1);
                wifiSettingArrayList.add(wifiSetting);
            } else {
                wifiSetting.setWifiName("wifi" + i);
                wifiSetting.setWifiLockBg(R.mipmap.wifi_lockopen);
                wifiSetting.setWifiIntensityBg(R.mipmap.wifi_intensity2);
                wifiSettingArrayList.add(wifiSetting);
            }
        }
    }

    //下载文件
    private void myUtils_downLoadFile() {
        // Calls MyXutils.downLoadFile with an empty address and no parameters; every callback is
        // empty, so no result is acted on here.
        MyXutils.downLoadFile("", new HashMap<String, String>(), new MyXutils.XDownLoadCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onResponse(File file) {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //其他界面向主界面传数据
    @Override
    public void onFragmentCallBack(Object data) {
        // Only MediaFile payloads are handled and anything else is ignored; the file is added to
        // the chosen queue of the user whose id UserSp holds, which onCreate stored.
        if (data instanceof MediaFile) {
            System.out.println("其他操作界面回传的数据----媒体File");
            MediaFile mediaFile = (MediaFile) data;
            String userId = UserSp.getInstance(App.getInstance()).getUserId("");
            // The user is looked up again by the id in UserSp; a null result would fail at
            // getUserId just below.
            LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);
            LocalUserWithChooseMusic localUserWithChooseMusic = new LocalUserWithChooseMusic();
            localUserWithChooseMusic.setUserId(localUser.getUserId());
            localUserWithChooseMusic.setVideoFileId(mediaFile.getId() + "");
            localUserWithChooseMusic.setDate(new Date(System.currentTimeMillis()));
            localUserWithChooseMusic.setToChooseType("1");
            LocalUserWithChooseMusicDao.getInstance().saveToMusicListFromUserId(localUserWithChooseMusic);
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
            // Auto-start happens only for the first song added to an empty queue while idle; later
            // additions just join the queue and are reached by next or auto-advance.
            if (chooseMusicList.size() == 1) {//有且只有一首时，且此时未有歌曲播放，默认主页面播放界面更新
                if (currentPlayingMediaFile == null && tv_pauseOrPlay.getText().toString().equals("暂停")) {
                    currentMusicIndex = 0;
                    currentPlayingMediaFile = chooseMusicList.get(0);
                    jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(),Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
                    Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
                    Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
                    jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.title).setVisibility(View.GONE);
                    jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
                    jz_player.startVideo();
                    setUpdateView("播放");
                }
            }
        }
    }

    /**
     * AlertDialogChoose已点Dialog弹窗选择
     *
     * @param data data对象：媒体信息
     * @param type 类型：清空/跳播/移除/置顶
     */
    @Override
    public void onDialogChooseCallBack(Object data, String type) {
        // The visible fragment is refreshed first, whatever the action, so it reflects the queue
        // change the dialog just made.
        if (fragmentTabAdapter != null) {
            BaseFragment baseFragment = fragmentTabAdapter.getCurrentFrag();
            if (baseFragment != null) {
                baseFragment.updateDatas();
            }
        }
        // 清空 stops and releases every player and returns to the idle state with no current song.
        if (type.equals("清空")) {
            if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                if (jz_player.CURRENT_JZVD != null) {
                    jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                    jz_player.getJZMediaInterface().release();
                    Jzvd.releaseAllVideos();
                }
            }
            setUpdateView("清空");
            currentPlayingMediaFile = null;
            currentMusicIndex = 0;
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
        }
        // 跳播 plays the tapped song now; its index is found by matching paths in the fresh queue,
        // and if no path matches, the old index is kept and only reset to 0 when out of range.
        if (type.equals("跳播")) {
            currentPlayingMediaFile = (MediaFile) data;
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
            for (int j = 0; j < chooseMusicList.size(); j++) {
                if (chooseMusicList.get(j).getPath().equals(currentPlayingMediaFile.getPath())) {
                    currentMusicIndex = j;
                }
            }
            if (currentMusicIndex >= chooseMusicList.size()) {
                currentMusicIndex = 0;
            }
            if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                if (jz_player.CURRENT_JZVD != null) {
                    jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                    jz_player.getJZMediaInterface().release();
                }
            }
            jz_player.setUp(currentPlayingMediaFile.getPath(), currentPlayingMediaFile.getDisplayName(), Jzvd.SCREEN_NORMAL, JZMediaIjk.class);
            Bitmap bitmap = createVideoThumbnail(currentPlayingMediaFile.getThumbnailData(), 400, 500);
            Glide.with(MainActivity.this).load(bitmap).into(jz_player.posterImageView);
            jz_player.findViewById(R.id.start_layout).setVisibility(View.GONE);
            jz_player.findViewById(R.id.title).setVisibility(View.GONE);
            jz_player.findViewById(R.id.jz_logo).setVisibility(View.GONE);
            if (jz_player.CURRENT_JZVD != null) {
                jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
            }
            jz_player.startVideo();
            setUpdateView("播放");
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
        }
        // 移除 stops playback in two cases, when the removed song was the one playing or when the
        // queue is now empty; removing any other song leaves playback running.
        if (type.equals("移除")) {//移除的是正在播放的歌曲或列表已空时清空播放
            MediaFile mediaFile = (MediaFile) data;
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
            if (currentPlayingMediaFile != null && currentPlayingMediaFile.getId() == mediaFile.getId()) {
                if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                    if (jz_player.CURRENT_JZVD != null) {
                        jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                        jz_player.getJZMediaInterface().release();
                        Jzvd.releaseAllVideos();
                    }
                }
                setUpdateView("清空");
                currentPlayingMediaFile = null;
                currentMusicIndex = 0;
            }
            if (chooseMusicList.size() == 0) {
                if (jz_player.CURRENT_JZVD != null && jz_player.getJZMediaInterface() != null) {
                    if (jz_player.CURRENT_JZVD != null) {
                        jz_player.CURRENT_JZVD.mediaInterface.seekTo(0);
                        jz_player.getJZMediaInterface().release();
                        Jzvd.releaseAllVideos();
                    }
                }
                setUpdateView("清空");
                currentPlayingMediaFile = null;
                currentMusicIndex = 0;
            }
        }
        // 置顶 only re-reads the queue so the next advance follows the new order.
        if (type.equals("置顶")) {
            MediaFile mediaFile = (MediaFile) data;
            chooseMusicList = MediaFileDao.getInstance().getToChooseMusicDataList(localUser,"1");
        }
    }

    @Override
    public void onRankFragmentToCangCallBack(Object data) {
        // Asks for confirmation before saving; only the confirm listener writes the collection
        // record for the UserSp user, and the cancel listener does nothing.
        final MediaFile mediaFile = (MediaFile) data;
        System.out.println("排行界面的收藏操作" + mediaFile);
        AlertDialogUtil.showConfimDialog(this, "收藏", "添加《"+mediaFile.getSongName()+"》至收藏?", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = UserSp.getInstance(App.getInstance()).getUserId("");
                LocalUser localUser = LocalUserDao.getInstance().getUserByUserId(userId);
                LocalUserWithCang localUserWithCang = new LocalUserWithCang();
                localUserWithCang.setUserId(localUser.getUserId());
                localUserWithCang.setVideoFileId(mediaFile.getId() + "");
                LocalUserWithCangDao.getInstance().saveToCangFromUserId(localUserWithCang);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public synchronized DatabaseHelper getDatabaseHelper() {
        // Lazily creates the helper once, synchronized so concurrent first calls share one
        // instance; finish() closes it and nulls the field, so a later call creates a new one.
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

    public void ft_ChooseFileResultToActivty(List<VideoFile> data) {
        // get(0) requires a non-empty list; an empty one throws IndexOutOfBoundsException.
        System.out.println("打印回传的数据:" + data.get(0).getTitle());
    }


    @Override
    public void finish() {
        super.finish();
        // The helper is closed as the activity finishes, before onDestroy runs.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }

    /**
     * 重写进行监听
     */
    @Override
    public void onBackPressed() {
        // Jzvd.backPress() gets the first chance at the press, for example to leave its own full
        // screen; a true result ends handling here.
        if (Jzvd.backPress()) {
            return;
        }
        // A fragment back stack is popped first, but the exit countdown below still runs on that
        // same press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) super.onBackPressed();
        // First press: warn, stop and release all playback, and clear isExit after 2000 ms on a
        // separate timer; a second press within that window takes the exit branch.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            if (Jzvd.CURRENT_JZVD != null) {
                Jzvd.CURRENT_JZVD.mediaInterface.seekTo(0);
                Jzvd.CURRENT_JZVD.mediaInterface.release();
            }
            Jzvd.releaseAllVideos();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            // Only the exiting second press clears the chosen and sung lists.
            System.out.println("APPExit--1该App销毁中，清空已点 已唱 列表-");
            System.out.println("APPExit--2清空所有已点列表");
            // Both the chosen queue and the sung list are deleted for this user before AppManager
            // closes the app, so the next start begins with empty lists.
            LocalUserWithChooseMusicDao.getInstance().deleteToChooseMusicListAll(localUser,"1");
            System.out.println("APPExit--3清空所有已唱列表");
            LocalUserWithChooseMusicDao.getInstance().deleteToSingMusicListAll(localUser,"1");
            AppManager.getAppManager().AppExit(this);
        }
    }

    /**
     * Opens the media with MediaMetadataRetriever and returns one frame; any RuntimeException from
     * an unreadable source yields null, and release() is attempted in every case with its own
     * errors swallowed.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                retriever.setDataSource(url, new HashMap<String, String>());
            else
                retriever.setDataSource(url);
            // getFrameAtTime() without a time argument lets the retriever choose a representative
            // frame.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {

        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop receiving events, cancel both timers so no further 99 or 88 ticks
        // are scheduled, reset the labels, release the player, stop the USB reader and unregister
        // both receivers.
        EventBus.getDefault().unregister(this);
        if (timer != null){
            timer.cancel();
        }
        if (timer2 != null){
            timer2.cancel();
        }
        setUpdateView("清空");
        // The release runs only when a current player is registered and a media interface exists.
        if(JZVDTest.CURRENT_JZVD !=null && jz_player.mediaInterface != null){
            jz_player.mediaInterface.release();
        }
        // The USB reader and both receivers live on past this activity unless ended here.
        closeUsbService();
        getApplication().unregisterReceiver(mUsbReceiver);
        getApplication().unregisterReceiver(mUsbPermissionReceiver);
    }
}
