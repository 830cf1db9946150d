/*
 * Unlike the platform media store, the table has only the columns listed below, a single video's
 * type is fixed, and writes are refused.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore.Video;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the device's media store (the provider behind authority {@code media}), which
 * Robolectric does not have.
 *
 * <p>Answers MediaStore.Video.Media (content://media/external/video/media[/id]) with one row per
 * video file under a root folder (searched recursively, read again on every query): _id, _data,
 * title, _display_name, bucket_id (the folder path's hashCode), bucket_display_name, duration,
 * _size, date_added (s), datetaken (ms); and MediaStore.Video.Thumbnails
 * (content://media/external/video/thumbnails) with no rows. Each query
 * loads the rows into an in-memory SQLite table and runs the caller's projection, selection,
 * arguments and sort order on it as given. A file keeps its _id for the provider's lifetime.
 * Durations come from MediaMetadataRetriever (under Robolectric: what
 * ShadowMediaMetadataRetriever.addMetadata gave for the path; null if nothing).
 *
 * <p>No thumbnails are served: openTypedAssetFile keeps ContentProvider's default, which throws
 * FileNotFoundException, so MediaStore.Video.Thumbnails.getThumbnail returns null.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "avi", "m4v", "mov", "ts"};

    private static final String VIDEO_TABLE = "video";
    /**
     * Only these ten columns exist, so a projection, selection or sort order naming another
     * Video.Media column, such as mime_type, width or height, throws SQLiteException here, where
     * the platform provider has those columns.
     */
    private static final String VIDEO_SCHEMA = "CREATE TABLE video (" + Video.Media._ID + " INTEGER PRIMARY KEY, "
            + Video.Media.DATA + " TEXT, " + Video.Media.TITLE + " TEXT, " + Video.Media.DISPLAY_NAME + " TEXT, "
            + Video.Media.BUCKET_ID + " INTEGER, " + Video.Media.BUCKET_DISPLAY_NAME + " TEXT, "
            + Video.Media.DURATION + " INTEGER, " + Video.Media.SIZE + " INTEGER, "
            + Video.Media.DATE_ADDED + " INTEGER, " + Video.Media.DATE_TAKEN + " INTEGER)";
    private static final String THUMB_TABLE = "thumbnails";
    private static final String THUMB_SCHEMA = "CREATE TABLE thumbnails (" + Video.Thumbnails._ID + " INTEGER PRIMARY KEY, "
            + Video.Thumbnails.VIDEO_ID + " INTEGER, " + Video.Thumbnails.DATA + " TEXT, "
            + Video.Thumbnails.KIND + " INTEGER, " + Video.Thumbnails.WIDTH + " INTEGER, "
            + Video.Thumbnails.HEIGHT + " INTEGER)";

    private static final int VIDEOS = 1;
    private static final int VIDEO_ID = 2;
    private static final int THUMBS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/video/media", VIDEOS);
        MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(AUTHORITY, "*/video/thumbnails", THUMBS);
    }

    private final File root;
    private final Map<String, Long> ids = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public MediaStoreProvider(File root) {
        this.root = root;
    }

    /**
     * Creates a provider over root, attaches it to context (which runs onCreate) and registers it
     * for authority "media" with Robolectric's ContentResolver.
     */
    public static MediaStoreProvider install(Context context, File root) {
        MediaStoreProvider provider = new MediaStoreProvider(root);
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.name = MediaStoreProvider.class.getName();
        info.packageName = context.getPackageName();
        info.exported = true;
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(AUTHORITY, provider);
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        boolean video = match == VIDEOS || match == VIDEO_ID;
        if (match == VIDEO_ID) {
            selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
            String[] id = {"" + ContentUris.parseId(uri)};
            selectionArgs = selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            if (video) {
                db.execSQL(VIDEO_SCHEMA);
                fillVideos(db);
            } else {
                db.execSQL(THUMB_SCHEMA);
            }
            try (Cursor c = db.query(video ? VIDEO_TABLE : THUMB_TABLE, projection, selection, selectionArgs,
                    null, null, sortOrder)) {
                MatrixCursor result = copy(c);
                return result;
            }
        } finally {
            db.close();
        }
    }

    private void fillVideos(SQLiteDatabase db) {
        List<File> files = new ArrayList<>();
        collect(root, files);
        Collections.sort(files);
        for (File f : files) {
            String path = f.getAbsolutePath();
            File dir = f.getParentFile();
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            long modified = f.lastModified();
            ContentValues v = new ContentValues();
            v.put(Video.Media._ID, ids.computeIfAbsent(path, p -> nextId.getAndIncrement()));
            v.put(Video.Media.DATA, path);
            v.put(Video.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
            v.put(Video.Media.DISPLAY_NAME, name);
            v.put(Video.Media.BUCKET_ID, dir.getAbsolutePath().hashCode());
            v.put(Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
            v.put(Video.Media.DURATION, duration(path));
            v.put(Video.Media.SIZE, f.length());
            v.put(Video.Media.DATE_ADDED, modified / 1000);
            v.put(Video.Media.DATE_TAKEN, modified);
            db.insertOrThrow(VIDEO_TABLE, null, v);
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.isFile() && isVideo(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isVideo(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String e : VIDEO_EXTENSIONS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** METADATA_KEY_DURATION in ms as the retriever reports it, or null. */
    private static Long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? null : Long.valueOf(d.trim());
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** A detached copy of c, so the in-memory database can be closed. */
    private static MatrixCursor copy(Cursor c) {
        String[] columns = c.getColumnNames();
        MatrixCursor out = new MatrixCursor(columns, Math.max(c.getCount(), 1));
        while (c.moveToNext()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER: row[i] = c.getLong(i); break;
                    case Cursor.FIELD_TYPE_FLOAT: row[i] = c.getDouble(i); break;
                    case Cursor.FIELD_TYPE_STRING: row[i] = c.getString(i); break;
                    case Cursor.FIELD_TYPE_BLOB: row[i] = c.getBlob(i); break;
                    default: row[i] = null;
                }
            }
            out.addRow(row);
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case VIDEOS: return "vnd.android.cursor.dir/video";
            // A fixed type here, whereas the platform provider gives the row's own mime type for a
            // single video.
            case VIDEO_ID: return "video/*";
            default: return null;
        }
    }

    /** Not supported: the store's rows come from the files alone. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The platform provider removes matching rows; here nothing changes and 0 is always
        // returned.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The platform provider changes matching rows; here values are dropped and 0 is always
        // returned.
        return 0;
    }
}
