/*
 * Checks small formatting and binding helpers in isolation: byte-size and duration text, string
 * helpers that keep null as the text null, error logging, and the folder-row adapter. Each case is
 * a table of input and expected text, so a change to a format shows up as one mismatched pair.
 */
package com.cyrario.shortvideo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrario.shortvideo.threeactivity.AlboumDetileList;
import com.cyrario.shortvideo.threeactivity.WatchVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import app.adapter.VideoListAdapter;
import app.analytics.EventRecord;
import app.data.PlayerState;
import app.text.StringHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // Sizes and times with their edges
    @Test
    public void sizesAndTimes() throws Exception {
        // SI units step at 1000: 999 stays in bytes, 1000 becomes 1.0 kB, and 1500000 is 1.5 MB.
        String[][] si = {{"999", "999 B"}, {"1000", "1.0 kB"}, {"1500000", "1.5 MB"}};
        for (String[] c : si) {
            assertEquals(c[1], AlboumDetileList.formatSize(Long.parseLong(c[0]), true));
        }
        // Binary units step at 1024, so 1023 is still bytes and 1536 / 1024 gives 1.5 KiB.
        String[][] bin = {{"1023", "1023 B"}, {"1024", "1.0 KiB"}, {"1536", "1.5 KiB"}};
        for (String[] c : bin) {
            assertEquals(c[1], AlboumDetileList.formatSize(Long.parseLong(c[0]), false));
        }
        // getFileSize is an instance method, so an activity that is built but never set up is
        // enough to call it.
        AlboumDetileList album = Robolectric.buildActivity(AlboumDetileList.class).get();
        // Each pair is a length in bytes and the expected megabytes times 100: 1_000_000 bytes is
        // 0.9537 MB, shown as 0.95, and 1_572_864 bytes is exactly 1.5.
        long[][] files = {{0, 0}, {1_000_000, 95}, {1_572_864, 150}};
        for (long[] f : files) {
            File file = tmp.newFile();
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(f[0]);
            }
            // The expected text goes through the same double-to-string conversion, so 0 bytes
            // expects "0.0 MB" and 150 expects "1.5 MB", not "1.50 MB".
            assertEquals(f[1] / 100d + " MB", album.getFileSize(file));
        }
        // Both formatters must agree. Hours appear only from 3_600_000 ms, and 3_599_999 drops its
        // partial second to show 59:59.
        int[] ms = {0, 125_000, 3_599_999, 3_600_000, 3_725_000};
        String[] shown = {"00:00", "02:05", "59:59", "01:00:00", "01:02:05"};
        for (int i = 0; i < ms.length; i++) {
            assertEquals(shown[i], WatchVideo.formatTime(ms[i]));
            assertEquals(shown[i], PlayerState.formatSeconds(ms[i]));
        }
    }

    // String builders that carry a rule, folder rows
    @Test
    public void buildersAndFolderRows() {
        // A null string counts as four characters, the text null, so 4 + 2 gives 6.
        assertEquals(6, StringHelper.lengthPlus(null, 2));
        assertEquals(4, StringHelper.lengthPlus("ab", 2));
        assertEquals("a null b", StringHelper.joinWithFragment("a ", null, " b"));
        StringHelper.logError("prefix:", new IllegalStateException("x"), "TAG");
        // The logged message is the prefix followed by the exception's toString, which is the
        // class name and then the message.
        assertEquals("prefix:java.lang.IllegalStateException: x", ShadowLog.getLogsForTag("TAG").get(0).msg);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventRecord camera = new EventRecord(), movies = new EventRecord();
        camera.name = "Camera";
        camera.count = 3;
        movies.name = "Movies";
        movies.count = 1;
        VideoListAdapter adapter = new VideoListAdapter(activity, Arrays.asList(camera, movies));
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.alboum_title)).getText().toString());
        assertEquals("3 Video", ((TextView) row.findViewById(R.id.alboum_count)).getText().toString());
        // Passing the first row back as the convert view must return that same view, rebound to
        // the second item, so recycled rows show the new title and count.
        assertSame(row, adapter.getView(1, row, parent));
        // The count label keeps "Video" unchanged for a count of one.
        assertEquals("1 Video", ((TextView) row.findViewById(R.id.alboum_count)).getText().toString());
        assertEquals("Movies", ((TextView) row.findViewById(R.id.alboum_title)).getText().toString());
    }
}
