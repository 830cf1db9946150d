/*
 * Drives the album screen AlboumDetileList over videos that Device writes into a temp folder. It
 * covers opening the album from the home screen's folder list, rows showing name, size and
 * duration, playing a tapped row, refreshing by swipe, and the long-press options share, info and
 * delete. home, idle, swipe, text and adsShown come from VideoFolderTest through the static
 * import. Scanner makes media scans finish at once so the delete path can complete.
 */
package com.cyrario.shortvideo;

import static com.cyrario.shortvideo.VideoFolderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrario.shortvideo.threeactivity.AlboumDetileList;
import com.cyrario.shortvideo.threeactivity.MainActivity;
import com.cyrario.shortvideo.threeactivity.WatchVideo;
import com.facebook.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A scanner that reports completion as the device does. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener done) {
            // The base shadow records the paths, later checked through getSavedPaths, and then
            // each path is reported finished with a null URI.
            ShadowMediaScannerConnection.scanFile(c, paths, types, done);
            for (String p : paths) {
                done.onScanCompleted(p, null);
            }
        }
    }

    /**
     * Storage must be set up before home() so the folder list sees tmp's folders; the album
     * activity is then built from the intent the folder click started.
     */
    AlboumDetileList album() {
        Device.storage(tmp.getRoot());
        MainActivity m = home();
        // Position 0 is the first folder; at this point Camera is the only one holding videos.
        m.myVideoFragment.listView.performItemClick(null, 0, 0);
        AlboumDetileList a = Robolectric.buildActivity(AlboumDetileList.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        // Lets posted list loading finish before the rows are read.
        idle();
        return a;
    }

    /**
     * Builds every row through the adapter and returns name, size and duration joined by spaces;
     * each row must also have an ImageView thumbnail.
     */
    static List<String> videos(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View r = l.getAdapter().getView(i, null, l);
            assertTrue(r.findViewById(R.id.row_thumbnail) instanceof ImageView);
            out.add(text(r, R.id.row_title) + " " + text(r, R.id.row_size) + " " + text(r, R.id.row_duration));
        }
        return out;
    }

    @Test
    public void listsTheFolderVideosPlaysATappedOneAndRefreshes() throws Exception {
        File cam = tmp.newFolder("Camera");
        // 1572864 bytes is 1.5 × 1048576, shown as 1.5 MB; 62000 ms shows as 01:02, and 3723000 ms
        // (1 h 2 min 3 s) as 01:02:03 with an hours field.
        File a1 = Device.video(cam, "a.mp4", 1572864, 62000);
        File b = Device.video(cam, "b.mp4", 1_048_576, 3723000);
        AlboumDetileList a = album();
        assertEquals(List.of("a.mp4 1.5 MB 01:02", "b.mp4 1.0 MB 01:02:03"), videos(a.listView));
        assertTrue(a.adContainer.getChildAt(0) instanceof AdView);

        // The adsShown count must rise by exactly one when a row is tapped.
        long ads = adsShown();
        // Clicks the row_content view inside the second row rather than the list item; the intent
        // must carry position 1 under songpostion and b's path under videofilename.
        a.listView.getChildAt(1).findViewById(R.id.row_content).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WatchVideo.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("songpostion", -1));
        assertEquals(b.getAbsolutePath(), i.getStringExtra("videofilename"));
        assertEquals(ads + 1, adsShown());

        // c goes into Camera and x into another folder; after a refresh swipe only c is added,
        // after a and b, with 1000 ms shown as 00:01.
        File c = Device.video(cam, "c.mp4", 1_048_576, 1000);
        Device.video(tmp.newFolder("Other"), "x.mp4", 1_048_576, 1000);
        swipe(a.refreshLayout);
        assertEquals(List.of("a.mp4 1.5 MB 01:02", "b.mp4 1.0 MB 01:02:03", "c.mp4 1.0 MB 00:01"), videos(a.listView));

        // Once every Camera file is gone, a refresh must switch to the empty view and hide the
        // refresh layout.
        List.of(a1, b, c).forEach(File::delete);
        swipe(a.refreshLayout);
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.GONE, a.refreshLayout.getVisibility());
    }

    @Config(shadows = Scanner.class)
    @Test
    public void optionsActOnTheLongPressedRow() throws Exception {
        File cam = tmp.newFolder("Camera");
        Device.video(cam, "a.mp4", 1_048_576, 1000);
        File b = Device.video(cam, "b.mp4", 1572864, 62000);
        Files.write(new File(cam, "c.mp4").toPath(), new byte[1_048_576]); // no duration known
        AlboumDetileList a = album();
        // Long-pressing c, which has no known duration, and opening info leaves dialog_count
        // empty.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, a.listView.getChildAt(2), 2, 2);
        a.infoButton.performClick();
        assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_count));
        // A refresh hides the options bar that the long press opened.
        swipe(a.refreshLayout);
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
        idle();

        View row = a.listView.getChildAt(1);
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, row, 1, 1);
        // The pressed row must be highlighted with row_highlight and the options bar shown.
        assertEquals(a.getColor(R.color.row_highlight), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, a.optionsLayout.getVisibility());

        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor f = a.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(f.moveToFirst());
            assertEquals("b.mp4", f.getString(f.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(b.length(), f.getLong(f.getColumnIndex(OpenableColumns.SIZE)));
        }

        a.infoButton.performClick();
        View w = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(b.getAbsolutePath(), text(w, R.id.dialog_path));
        assertEquals("b", text(w, R.id.title));
        // The dialog expects 1.6 MB for the same 1572864 bytes the rows show as 1.5 MB, which
        // matches 1572864 / 1000000 rounded to one decimal; the title is the name without its
        // extension.
        assertEquals("1.6 MB", text(w, R.id.dialog_size));
        assertEquals("01:02", text(w, R.id.dialog_count));

        // Delete asks first: the negative button must leave the file, the positive one deletes it,
        // passes its path to the media scanner and reloads the list without it.
        a.deleteButton.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video will be deleted..", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(b.exists());
        a.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(b.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getAbsolutePath()));
        // c has no duration, so its row ends with an empty field after the size.
        assertEquals(List.of("a.mp4 1.0 MB 00:01", "c.mp4 1.0 MB "), videos(a.listView));
        assertEquals(View.GONE, a.optionsLayout.getVisibility());
    }
}
