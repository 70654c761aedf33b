package tvbox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the TV box's media library (the platform MediaStore, authority "media"), which the
 * host (Robolectric here) does not have. It is not in the manifest: the host registers it for the
 * "media" authority. It answers the app's audio, album and video queries with rows built from the
 * real files of one folder (system property tvbox.media.dir, default stubs/media). Ids number all
 * files of the folder together, as the MediaStore does, so audio and video ids never meet.
 */
public class MediaLibraryProvider extends ContentProvider {

    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "wma");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "ts", "mpg", "mpeg", "3gp", "mov", "vob");

    public static File folder() {
        return new File(System.getProperty("tvbox.media.dir", "stubs/media"));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        MatrixCursor cursor = new MatrixCursor(projection);
        // The library reads no tags, so it knows no albums: an album query has no rows.
        if (!path.endsWith("/media")) {
            return cursor;
        }
        List<String> kinds = path.contains("/video/") ? VIDEO : AUDIO;
        File[] files = folder().listFiles();
        if (files == null) {
            return cursor;
        }
        Arrays.sort(files);
        long id = 0;
        for (File file : files) {
            id++;
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot < 0 || !kinds.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                continue;
            }
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                row.add(value(column, id, file, name.substring(0, dot)));
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, long id, File file, String title) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                return id;
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            case MediaStore.MediaColumns.TITLE:
                return title;
            case MediaStore.MediaColumns.DURATION:
                return duration(file);
            case MediaStore.Audio.AudioColumns.ARTIST:
            case MediaStore.Audio.AudioColumns.ALBUM:
                // What the MediaStore gives a file without tags.
                return MediaStore.UNKNOWN_STRING;
            default:
                return null;
        }
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only media library");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media library");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only media library");
    }
}
