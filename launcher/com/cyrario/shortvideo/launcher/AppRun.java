/*
 * Boots the app inside Robolectric against local sample data and prints what the home screen
 * shows. start() writes sample files into one temp directory, serves two of its folders through
 * FunnyListServer, backs the media store with another through MediaStoreProvider and grants
 * storage permissions. It then drives MainActivity through its lifecycle, setting the video
 * fragment's two source URLs between create() and start(). Next it polls the main looper until the
 * loading bar is gone and prints each tab's entries. The finally block stops the server and
 * deletes the whole temp tree whether or not the run succeeded.
 */
package com.cyrario.shortvideo.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrario.shortvideo.R;
import com.cyrario.shortvideo.threeactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import app.model.VideoItem;
import host.FunnyListServer;
import host.MediaStoreProvider;

/**
 * The host's part of a start: sample files, the two stand-ins (list server, media store), the
 * storage permission granted, durations known for the sample videos; then CoolApplication (built
 * by Robolectric from the manifest) and MainActivity from the launcher intent, and a print-out of
 * both tabs once the funny list has arrived. Run by {@link AppLauncher}; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * Upper bound for the polling loop below; at 100 ms per round that is about 200 rounds before
     * the run fails.
     */
    private static final long LIST_TIMEOUT_MS = 20_000;

    @Test
    public void start() throws Exception {
        // Everything written below lives under this one directory, so the finally block can remove
        // it all in a single walk.
        File root = Files.createTempDirectory("shortvideo-host").toFile();
        FunnyListServer server = new FunnyListServer();
        try {
            // The device's storage: two video folders.
            File storage = new File(root, "sdcard");
            // Each device video gets a duration registered under its absolute path, e.g. 15000 ms
            // for the first, so the retriever can answer for it later.
            sample(new File(storage, "DCIM/Camera"), "VID_0001.mp4", 2048, "15000");
            sample(new File(storage, "DCIM/Camera"), "VID_0002.mp4", 4096, "62000");
            sample(new File(storage, "Movies/Clips"), "clip.3gp", 1024, "8000");
            // The list server's two folders.
            File images = new File(root, "server/images");
            File videos = new File(root, "server/videos");
            // Three images and three videos for the server; a null duration skips the retriever
            // registration in sample().
            for (int i = 1; i <= 3; i++) {
                sample(images, "img_" + i + ".jpg", 16, null);
                sample(videos, "vid_" + i + ".mp4", 16, null);
            }

            // The server must be running before its URLs are handed to the fragment below.
            server.start(images, videos);
            Application app = RuntimeEnvironment.getApplication();
            // Installed before the activity exists, so the media store is in place whenever the
            // activity queries it.
            MediaStoreProvider.install(app, storage);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The manifest decides which activity launches; without a launcher entry the run ends
            // as a failure.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("no launcher activity in the manifest");
            }
            System.out.println("application: " + app.getClass().getName());
            System.out.println("launcher intent: " + launch.getComponent().flattenToShortString());

            // Only create() runs at first, so the fragment fields already exist and can be set
            // before start() and the rest of the lifecycle.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
            MainActivity activity = controller.create().get();
            // Read by the fragment's timer 4 s after it starts.
            activity.videoFragment.primarySource = server.imagesUrl();
            activity.videoFragment.secondarySource = server.videosUrl();
            controller.start().postCreate(null).resume().visible();
            // Runs the main looper's queued tasks so work posted during the lifecycle has
            // executed.
            idle();

            // Polls every 100 ms, draining the main looper each round, until the loading bar
            // exists and is GONE, which is taken as the list having arrived; a null bar means the
            // view is not built yet.
            long deadline = System.currentTimeMillis() + LIST_TIMEOUT_MS;
            while (activity.videoFragment.loadingBar == null
                    || activity.videoFragment.loadingBar.getVisibility() != View.GONE) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("the funny list did not arrive within " + LIST_TIMEOUT_MS + " ms");
                }
                Thread.sleep(100);
                idle();
            }

            TabLayout tabs = activity.findViewById(R.id.tab);
            List<String> titles = new ArrayList<>();
            // Titles are collected first because the prints below label their sections with
            // titles.get(0) and titles.get(1), so at least two tabs are expected.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(String.valueOf(tabs.getTabAt(i).getText()));
            }
            System.out.println("tabs: " + titles);

            List<VideoItem> items = activity.videoFragment.frameItems;
            // frameItems can still be null here; then only "no list" is printed.
            System.out.println("[" + titles.get(0) + "] " + (items == null ? "no list" : items.size() + " entries"));
            if (items != null) {
                for (VideoItem item : items) {
                    // Bundled entries print their raw resource ids, the others their image and
                    // video URLs.
                    System.out.println(item.isBundled
                            ? "  bundled image raw " + item.imageRes + ", video raw " + item.videoRes
                            : "  remote " + item.imageUrl + " / " + item.videoUrl);
                }
            }

            // The second tab's list view or adapter may not exist yet, so both are checked for
            // null.
            ListView list = activity.myVideoFragment.listView;
            ListAdapter adapter = list == null ? null : list.getAdapter();
            System.out.println("[" + titles.get(1) + "] " + (adapter == null ? "no list" : adapter.getCount() + " folders"));
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> texts = new ArrayList<>();
                // Each row is built through getView with no recycled view, and its texts are
                // flattened in view order and joined with " | ".
                texts(adapter.getView(i, null, list), texts);
                System.out.println("  " + String.join(" | ", texts));
            }
        } finally {
            server.stop();
            // Paths are deleted in reverse sorted order so files and subfolders go before the
            // folders holding them; try-with-resources closes the walk stream.
            try (Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Writes a file of the given size; a video also gets its duration as the device would know it. */
    private static void sample(File dir, String name, int size, String durationMs) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        // Writing a zero-filled array creates the file at exactly size bytes.
        Files.write(f.toPath(), new byte[size]);
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that appends the text of every TextView in child order; other leaf views
     * add nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
