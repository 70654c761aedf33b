/*
 * Robolectric tests for the parts of the box that run outside the list screens. They cover the two
 * player services, driven by broadcasts, and the crash handler, whose private steps are called by
 * reflection. They also cover the Wi-Fi receiver, fed connectivity broadcasts, and the network
 * layer: a request is caught in a request queue that is never started, and a response goes through
 * the private parse method. The rest open the movie test screen and capture the console output of
 * the small main programs. Each broadcast goes through send, which idles the main looper so
 * receivers have run before any check. BoxPlayer shadows every MediaPlayer here except in the one
 * test that swaps in KaraokePlayer.
 */
package com.evvira.android.tv.maimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jzvd.Jzvd;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.evvira.android.tv.maimai.crash.CrashHandler;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.jzvdplayer.JZVDTest;
import com.evvira.android.tv.maimai.net.NetApi;
import com.evvira.android.tv.maimai.net.NetRequest;
import com.evvira.android.tv.maimai.net.NetResponseListener;
import com.evvira.android.tv.maimai.net.NetResponseResult;
import com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao;
import com.evvira.android.tv.maimai.service.JzPlayerService;
import com.evvira.android.tv.maimai.service.PlayMusicService;
import com.evvira.android.tv.maimai.test.ContainsTest;
import com.evvira.android.tv.maimai.test.DateTest;
import com.evvira.android.tv.maimai.test.MovieTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The services the host starts, the crash handler, the network layer, the Wi-Fi receiver, the test screen and the
 * small programs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServicesAndProgramsTest.BoxPlayer.class)
public class ServicesAndProgramsTest {

    /**
     * Every action sent or listened for is this prefix plus a suffix such as ACTIVITY_NEXT. The
     * checks strip it again with substring(ACTION.length()).
     */
    private static final String ACTION = "cn.tedu.intent.action.";

    @Test
    public void playerServicesAnnounceTheQueueOnTheActivitysBroadcasts() {
        MainActivity home = TvBox.home().get();
        List<MediaFile> all = MediaFileDao.getInstance().getMediaFileAll();
        // Picks go through the activity's own fragment callback, so the queue the services read is
        // the one the screens build.
        home.onFragmentCallBack(all.get(2));
        TvBox.run(20);
        home.onFragmentCallBack(all.get(0)); // the queue lists the newest pick first: songs 1, 3
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(JzPlayerService.class, PlayMusicService.class)) {
            // startCommand passes flags 0 and start id 1; the service then waits for the activity
            // broadcasts sent below.
            ServiceController<? extends Service> service = Robolectric.buildService(type).create().startCommand(0, 1);
            // Clears what the set-up broadcast, so the list holds only what the five sends below
            // cause.
            shadowOf(app).clearBroadcastIntents();
            // With the two-song queue of ids 1 and 3, the expected trace is: PLAY starts 1, PLAY
            // again pauses, NEXT moves to 3, NEXT wraps back to 1, and PREVIOUS wraps back to 3.
            // Two SERVICE_SWITCHOVER announcements fall among the three moves.
            send("ACTIVITY_PLAY_OR_PAUSE");
            send("ACTIVITY_PLAY_OR_PAUSE");
            send("ACTIVITY_NEXT");
            send("ACTIVITY_NEXT");
            send("ACTIVITY_PREVIOUS");
            List<String> heard = new ArrayList<>();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                // The recorded broadcasts include the ACTIVITY_ ones this test sent, so only the
                // SERVICE_ replies are kept.
                if (!intent.getAction().startsWith(ACTION + "SERVICE_")) {
                    continue;
                }
                // The file being played rides in this extra. Pause and switchover carry none, so
                // they are recorded without an id.
                MediaFile song = (MediaFile) intent.getSerializableExtra("cn.tedu.intent.extras.CURRENT_MUSIC_INDEX");
                heard.add(intent.getAction().substring(ACTION.length()) + (song == null ? "" : " " + song.getId()));
            }
            // The service's class name is the failure message, so a mismatch says which of the two
            // services broke.
            assertEquals(type.getSimpleName(), Arrays.asList("SERVICE_PLAY 1", "SERVICE_PAUSE", "SERVICE_PLAY 3",
                    "SERVICE_SWITCHOVER", "SERVICE_PLAY 1", "SERVICE_SWITCHOVER", "SERVICE_PLAY 3"), heard);
            // Destroyed before the next service is built, so only one service answers each
            // broadcast.
            service.destroy();
        }
    }

    @Test
    public void crashHandlerWritesTheCrashFileAndShowsItsToast() throws Exception {
        // External storage reports mounted before the crash file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHandler handler = CrashHandler.getInstance();
        // getInstance is expected to have installed the handler as the default for uncaught
        // exceptions.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        // PATH is a private static field, read reflectively to find the directory the crash files
        // go to.
        Field path = CrashHandler.class.getDeclaredField("PATH");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        assertTrue(dir.getPath().endsWith("/maiMai_crash_log"));
        FilenameFilter crashFiles = (d, name) -> name.startsWith("crash") && name.endsWith(".txt");
        // list returns null when the directory does not exist yet; the count below treats that as
        // zero files.
        String[] before = dir.list(crashFiles);
        // uncaughtException's steps before its 2 s wait and the exit: the file, then the toast thread.
        Exception crash = new IllegalStateException("boom");
        for (String step : new String[]{"dumpExceptionToSDCard", "handleException"}) {
            Method method = CrashHandler.class.getDeclaredMethod(step, Throwable.class);
            method.setAccessible(true);
            method.invoke(handler, crash);
        }
        String[] files = dir.list(crashFiles);
        // Exactly one new crash file must appear.
        assertEquals((before == null ? 0 : before.length) + 1, files.length);
        // Removed so a later run starts from the same count.
        for (String file : files) {
            new File(dir, file).delete();
        }
        // The toast comes from another thread, so this polls up to 40 times 50 ms, about 2 s,
        // before the final check.
        for (int i = 0; i < 40 && !ShadowToast.showedToast("很抱歉,程序出现异常,即将退出."); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowToast.showedToast("很抱歉,程序出现异常,即将退出."));
    }

    @Test
    public void wifiReceiverToastsOnlyAConnectedNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // First a Wi-Fi network that is present but DISCONNECTED.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // A disconnected network must produce no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The BSSID set here must come back at the head of the toast text.
        shadowOf(info).setBSSID("02:00:00:00:01:00");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the BSSID followed by the fixed success text.
        assertEquals("02:00:00:00:01:00，连接成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeIsSentOverHttps() throws Exception {
        // mSubmitQueue is a private static field, swapped so the request can be caught instead of
        // sent.
        Field field = NetApi.class.getDeclaredField("mSubmitQueue");
        field.setAccessible(true);
        // The queue in use is kept so the finally block can put it back.
        Object started = field.get(null);
        RequestQueue held = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())); // never started: sends nothing
        field.set(null, held);
        try {
            NetApi.userUpdatePwd(RuntimeEnvironment.getApplication(), "13912345678", "new", "1234", listener(new ArrayList<>()));
        } finally {
            // Restored even if the call throws, so later tests get the queue NetApi set up.
            field.set(null, started);
        }
        List<String> urls = new ArrayList<>();
        // cancelAll's filter is used as a visitor: add returns true, so every queued request is
        // cancelled and its URL collected.
        held.cancelAll(request -> urls.add(request.getUrl()));
        // The password change must queue exactly one request.
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).startsWith("https://"));
    }

    @Test
    public void aChineseErrorWithNoCharsetReachesAListenerOnTheAppContext() throws Exception {
        List<String> errors = new ArrayList<>();
        NetResponseListener listener = listener(errors);
        Method parse = NetRequest.class.getDeclaredMethod("parseNetworkResponse", NetworkResponse.class);
        parse.setAccessible(true);
        // The body is UTF-8, but the Content-Type header below names no charset. Volley's header
        // parsing would fall back to ISO-8859-1, so the test expects resultDes to reach the
        // listener intact anyway.
        byte[] body = "{\"code\":\"500\",\"resultDes\":\"验证码错误\"}".getBytes(StandardCharsets.UTF_8);
        // parseNetworkResponse is protected, so it is called reflectively, with an empty URL and
        // an empty parameter array.
        Response<?> response = (Response<?>) parse.invoke(new NetRequest("", new String[0][0], listener),
                new NetworkResponse(body, Collections.singletonMap("Content-Type", "application/json")));
        // The result is handed to the listener as Volley's delivery would. The code 500 must take
        // it to onFailure with resultDes as the error.
        listener.onResponse((NetResponseResult) response.result);
        assertEquals(Collections.singletonList("验证码错误"), errors);
    }

    /** A listener on the application context that records each failure and alerts it, as a screen's would. */
    private static NetResponseListener listener(List<String> errors) {
        // Built on the application context, not an activity, so the alert must work without a
        // screen.
        return new NetResponseListener(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess(NetResponseResult result) {
            }

            @Override
            protected void onFailure(Throwable e, String error, String flag) {
                // Each failure's error text is recorded before the alert is shown.
                errors.add(error);
                // The click listener does nothing; only showing the alert matters.
                showAlertDialog(error, (dialog, which) -> { });
            }
        };
    }

    @Test
    public void movieTestActivityOpensItsFullScreenPlayer() {
        // The box has no network: the poster's web address loads nothing.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                        // This loader claims every GlideUrl, since handles returns true, and
                        // builds no load data, so the poster fetch never reaches the network.
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options options) {
                                return null;
                            }

                            @Override
                            public boolean handles(GlideUrl url) {
                                return true;
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
        // setup takes the activity through create, start, resume and visible, and the screen opens
        // its player in that time.
        MovieTestActivity screen = Robolectric.buildActivity(MovieTestActivity.class).setup().get();
        // Jzvd.CURRENT_JZVD is the static slot that holds the player now on screen.
        Jzvd player = Jzvd.CURRENT_JZVD;
        assertTrue(player instanceof JZVDTest);
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // A full-screen player sits directly on the window's decor view.
        assertSame(screen.getWindow().getDecorView(), player.getParent());
        assertEquals("电影11", ((JZVDTest) player).titleTextView.getText().toString());
        // Resets Glide's singleton so the replaced loader does not carry over into other tests.
        Glide.tearDown();
    }

    @Test
    public void smallProgramsRun() throws Exception {
        assertEquals("输出2:qy\n", output(() -> com.evvira.android.tv.maimai.test.Test.main(new String[0])));
        assertEquals("筛选后内容：[zxz, zjl, zxy]\n", output(() -> ContainsTest.main(new String[0])));
        // The pattern matches Date.toString's layout, e.g. "Mon Jan 01 12:00:00 UTC 2024", so any
        // date and time zone pass.
        assertTrue(output(() -> DateTest.main(new String[0])).matches("\\w{3} \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d \\S+ \\d+\n"));
    }

    private static void send(String action) {
        // The main looper is idled after each broadcast, so receivers and anything they post have
        // run before the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ACTION + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the program with System.out swapped for an auto-flushing UTF-8 stream. The stream is
     * restored in finally, even if the program throws. Carriage returns are stripped so "\r\n"
     * line ends compare as "\n".
     */
    private static String output(Runnable program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
    }

    /**
     * The box's media player: asked for the length while it holds no file, it reports an error and
     * answers a number instead of failing as Robolectric's does.
     */
    @Implements(MediaPlayer.class)
    public static class BoxPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected int getDuration() {
            // In IDLE the answer is 0; every other state keeps ShadowMediaPlayer's behaviour.
            return getState() == State.IDLE ? 0 : super.getDuration();
        }
    }

    /** With no song chosen, the controls leave the services running and announce nothing. */
    @Test
    public void playerServicesWithNoSongChosenIgnoreTheControls() {
        // Opens the home screen but picks nothing, so the queue stays empty.
        TvBox.home();
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(JzPlayerService.class, PlayMusicService.class)) {
            ServiceController<? extends Service> service = Robolectric.buildService(type).create().startCommand(0, 1);
            shadowOf(app).clearBroadcastIntents();
            // SEEK is sent as well, so every transport control is tried on the empty queue.
            for (String action : new String[]{"ACTIVITY_PLAY_OR_PAUSE", "ACTIVITY_PREVIOUS", "ACTIVITY_NEXT", "ACTIVITY_SEEK"}) {
                send(action);
            }
            // Pause or switchover broadcasts are allowed; only a SERVICE_PLAY would fail the test.
            assertTrue(type.getSimpleName(), shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> i.getAction().equals(ACTION + "SERVICE_PLAY")));
            service.destroy();
        }
    }

    /**
     * A song the service plays itself, handed over through its binder: it starts with the accompaniment and
     * reports its progress, 原唱 switches it to the original track, and the video after it is announced and stays.
     */
    @Test
    @Config(shadows = KaraokePlayer.class)
    public void playerServicesPlayTheOriginalTrackAndTheVideoAfterTheSong() throws Exception {
        TvBox.home();
        MediaFile song = MediaFileDao.getInstance().getMediaFileAll().get(0);
        // Marked as not music, so the service plays it itself, as the test's comment describes.
        song.setIsMusic(false);
        MediaFile video = MediaFileDao.getInstance().getMvListBySearch("").get(0);
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(ACTION + "SERVICE_PLAY");
        filter.addAction(ACTION + "SERVICE_UPDATE_PROGRESS");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Progress broadcasts carry no file, so they are recorded as "progress". The
                // boolean extra true means 伴唱; false or missing means 原唱.
                MediaFile item = (MediaFile) intent.getSerializableExtra("cn.tedu.intent.extras.CURRENT_MUSIC_INDEX");
                heard.add(item == null ? "progress" : item.getId() + (intent.getBooleanExtra("cn.tedu.intent.extra.UNDER_OR_ORIGINAL", false) ? " 伴唱" : " 原唱"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        for (Class<? extends Service> type : Arrays.asList(JzPlayerService.class, PlayMusicService.class)) {
            ServiceController<? extends Service> service = Robolectric.buildService(type).create().startCommand(0, 1);
            // The binder's class is not visible here, so its public setData(List) is found and
            // called by reflection.
            IBinder binder = service.get().onBind(new Intent());
            // A mutable ArrayList is passed in case the service changes the list.
            binder.getClass().getMethod("setData", List.class).invoke(binder, new ArrayList<>(Arrays.asList(song, video)));
            heard.clear();
            send("ACTIVITY_PLAY_OR_PAUSE");
            // Runs time in 50 ms steps, at most 40 of them, until a progress broadcast arrives.
            for (int i = 0; i < 40 && !heard.contains("progress"); i++) {
                TvBox.run(50);
            }
            // At least one progress report must have come before the track switch.
            assertTrue(type.getSimpleName(), heard.remove("progress"));
            // The test sends the service's own 原唱 broadcast to switch from the accompaniment to
            // the original track.
            send("SERVICE_ORIGINAL_SONG");
            send("ACTIVITY_NEXT");
            service.destroy();
            // Progress reports may arrive at any point, so they are dropped before the order of
            // the play announcements is compared.
            heard.removeIf("progress"::equals);
            // The song is played twice, as accompaniment and then as original. The video after it
            // is announced once and still plays when the service is destroyed.
            assertEquals(type.getSimpleName(), Arrays.asList(song.getId() + " 伴唱", song.getId() + " 原唱", video.getId() + " 伴唱"), heard);
        }
    }

    /** The box's player with a two-track song (original, accompaniment); a call in a wrong state is reported as an error. */
    @Implements(MediaPlayer.class)
    public static class KaraokePlayer extends ShadowMediaPlayer {
        public KaraokePlayer() {
            // EMULATE makes a call in the wrong state go to the error listener, as a real player's
            // does, instead of throwing.
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // TrackInfo's constructor is hidden, so ReflectionHelpers builds an audio track from a
            // type and an empty MediaFormat.
            MediaPlayer.TrackInfo audio = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO), ClassParameter.from(MediaFormat.class, new MediaFormat()));
            // The same audio track object is used twice; index 0 is the original and index 1 the
            // accompaniment.
            return new MediaPlayer.TrackInfo[]{audio, audio};
        }

        /**
         * Any track index is accepted without change, so switching tracks cannot fail.
         */
        @Implementation
        protected void selectTrack(int index) {
        }
    }
}
