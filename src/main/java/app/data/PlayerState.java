/*
 * Static fields hold playback and UI flags that several screens read and write directly, with no
 * instances and no synchronisation. Beside them sit the shared helpers: resolving a video URI to a
 * file path, reading a stored preference, formatting a length through WatchVideo.formatTime and
 * fetching a URL's body as text.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrario.shortvideo.threeactivity.WatchVideo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Player state shared between the screens, and the helpers they share.
 */
public class PlayerState {
    public static String albumName;
    /**
     * 0 when the next toggle shows the player's bars, 1 when it hides them.
     */
    public static int controlsState;
    public static int fullScreenState;
    /**
     * 55 while the player's controls are locked.
     */
    public static int lockState;
    /**
     * 1 after the user paused playback.
     */
    public static int userPaused;
    public static int pausedPosition;
    public static boolean isPaused;
    public static int duration;

    public static void setDuration(int duration) {
        PlayerState.duration = duration;
    }

    /**
     * The file path behind a file: URI, or a content: URI's MediaStore DATA column; null when the
     * content has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file: URI already carries the path; any other scheme is queried through the content
        // resolver for the DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // query can return null, which is treated like an empty result.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; getColumnIndexOrThrow throws when the result lacks the
            // DATA column, and the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The value stored under the key in the "UserInfo" preferences, or null.
     */
    public static Object getPreference(Context context, String key) {
        // getAll() returns every entry, so the value comes back with whatever type was stored, or
        // null for a missing key.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getAll().get(key);
    }

    /**
     * A length in milliseconds as the player shows it, e.g. "02:05".
     */
    public static String formatSeconds(int milliSeconds) {
        return WatchVideo.formatTime(milliSeconds);
    }

    /**
     * The body of the document at the URL, or "" when it can't be fetched.
     */
    public static String loadJson(String url) {
        try {
            // A plain GET with default settings; any failure, including an error status that makes
            // getInputStream throw, ends in the catch.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
