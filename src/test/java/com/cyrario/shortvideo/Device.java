/*
 * Test helper that shapes the emulated device. storage() backs the media store with a folder and
 * grants the storage permissions. video() writes a zero-filled file and registers its duration and
 * 64x48 size with the metadata retriever shadow and its duration with the media player shadow.
 * surface() fires the surface-created callbacks so a VideoView opens its player. Both registries
 * are keyed by absolute path, so the app has to reach each file through that same path.
 */
package com.cyrario.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import host.MediaStoreProvider;

/**
 * Test helper: the device's storage and player as the app meets them. Videos are plain files the
 * media store stand-in lists, with the metadata and playback the device would know for them.
 */
public final class Device {

    /** Serves root through the media store stand-in and grants the storage permissions. */
    public static void storage(File root) {
        Application app = RuntimeEnvironment.getApplication();
        // Installs the provider over root; this must run before any screen that queries videos is
        // built.
        MediaStoreProvider.install(app, root);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A video file of the given size and length (64x48), known to the retriever and the player. */
    public static File video(File dir, String name, int bytes, int durationMs) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[bytes]);
        String path = file.getAbsolutePath();
        // The retriever stores text, so the duration is turned into a string, e.g. 62000 becomes
        // "62000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // The player gets the same duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    /** Creates the surface of a SurfaceView (such as a VideoView), which opens its player. */
    public static void surface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Calls surfaceCreated on each registered callback with the view's own holder, as the
        // platform does once a surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
