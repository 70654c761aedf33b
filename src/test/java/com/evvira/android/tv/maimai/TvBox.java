package com.evvira.android.tv.maimai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tvbox.MediaLibraryProvider;

/**
 * The host's part of a TV box that Robolectric lacks, as the start and the tests give it: the storage
 * permission granted, the media library stand-in over the files of MediaLibraryProvider.folder(), and each
 * library file's length told to Robolectric's media player and metadata retriever.
 */
public final class TvBox {

    /** Dropped singletons stay referenced: their finalize() would release the next test's database helper. */
    private static final List<Object> RETIRED = new ArrayList<>();

    private TvBox() {
    }

    public static void install() {
        resetSingletons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        File[] files = MediaLibraryProvider.folder().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            int ms = lengthMs(file);
            String path = file.getAbsolutePath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        }
    }

    /** Opens the home screen the way the app starts: the splash scans the library, then MainActivity opens. */
    public static ActivityController<MainActivity> home() {
        install();
        Robolectric.buildActivity(SolashActivity.class).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * A new process starts with no singletons; Robolectric reuses one class loader for many tests, so the
     * app's singletons, ORMLite's helper, EventBus and the player's current instance are dropped here.
     */
    private static void resetSingletons() {
        String[][] fields = {
                {"com.evvira.android.tv.maimai.ormdb.dao.MediaFileDao", "instance"},
                {"com.evvira.android.tv.maimai.ormdb.dao.LocalUserDao", "instance"},
                {"com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithChooseMusicDao", "instance"},
                {"com.evvira.android.tv.maimai.ormdb.dao.LocalUserWithCangDao", "instance"},
                {"com.evvira.android.tv.maimai.ormdb.dao.yingba.VideoFileDao", "instance"},
                {"com.evvira.android.tv.maimai.ormdb.dao.yingba.LocalUserWithVideoFileDao", "instance"},
                {"com.evvira.android.tv.maimai.sharedpreference.UserSp", "instance"},
                {"com.evvira.android.tv.maimai.application.AppManager", "instance"},
                {"com.j256.ormlite.android.apptools.OpenHelperManager", "helper"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"cn.jzvd.Jzvd", "CURRENT_JZVD"},
                {"cn.jzvd.JZMediaInterface", "SAVED_SURFACE"},
        };
        try {
            for (String[] field : fields) {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                RETIRED.add(f.get(null));
                f.set(null, null);
            }
            Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
            count.setAccessible(true);
            count.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DaoManager.clearCache();
    }

    /** Runs what the main looper has and what background timers post to it within the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Length in ms from a WAV header (data bytes / byte rate) or an MP4's mvhd box; 0 for other files. */
    static int lengthMs(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[(int) Math.min(in.length(), 1 << 16)];
            in.readFully(head);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            if (text.startsWith("RIFF")) {
                int data = text.indexOf("data");
                return (int) (1000L * le(head, data + 4) / le(head, 28));
            }
            int mvhd = text.indexOf("mvhd");
            if (mvhd < 0) {
                byte[] all = Files.readAllBytes(file.toPath());
                text = new String(all, StandardCharsets.ISO_8859_1);
                mvhd = text.indexOf("mvhd");
                head = all;
            }
            if (mvhd >= 0) {
                return (int) (1000L * be(head, mvhd + 20) / be(head, mvhd + 16));
            }
        } catch (IOException | ArithmeticException e) {
            return 0;
        }
        return 0;
    }

    private static long le(byte[] b, int i) {
        return (b[i] & 0xffL) | (b[i + 1] & 0xffL) << 8 | (b[i + 2] & 0xffL) << 16 | (b[i + 3] & 0xffL) << 24;
    }

    private static long be(byte[] b, int i) {
        return (b[i] & 0xffL) << 24 | (b[i + 1] & 0xffL) << 16 | (b[i + 2] & 0xffL) << 8 | (b[i + 3] & 0xffL);
    }
}
