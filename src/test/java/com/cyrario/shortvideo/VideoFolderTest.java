/*
 * Exercises the "my video" tab's VideoFolderFragment against MediaStoreProvider serving videos
 * created under a temporary root. It covers the storage permission flow, one row per folder with
 * its video count, refresh and the empty state, and the long-press details dialog. Each test
 * creates files, installs the provider, then calls home(), which points network sources at a
 * loopback address and drains the main looper. Rows are compared as a title-to-count map, so their
 * order does not matter.
 */
package com.cyrario.shortvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrario.shortvideo.threeactivity.AlboumDetileList;
import com.cyrario.shortvideo.threeactivity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.EventRecord;
import app.gallery.VideoFolderFragment;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Port 9 on loopback gives the funny tab a source that keeps it off the network.
        a.videoFragment.primarySource = a.videoFragment.secondarySource = "http://127.0.0.1:9/";
        idle();
        return a;
    }

    static void idle() {
        // Runs all work queued on the main looper so posted results are applied before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long adsShown() {
        // Counts the "onAdOpened" messages logged under the "bbbbb" tag.
        return ShadowLog.getLogsForTag("bbbbb").stream().filter(l -> l.msg.equals("onAdOpened")).count();
    }

    /**
     * The listener is a private field, so it is read by reflection and called directly, which runs
     * the same refresh as a pull-down gesture.
     */
    static void swipe(SwipeRefreshLayout s) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Folders with the same title would collapse into one entry, since the title is the key.
     */
    static Map<String, String> rows(ListView l) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // A null convert view gives a fresh row for each position, so earlier rows are not
            // rebound.
            View r = l.getAdapter().getView(i, null, l);
            m.put(text(r, R.id.alboum_title), text(r, R.id.alboum_count));
        }
        return m;
    }

    @Test
    public void asksForStorageAndLoadsOnlyOnceGranted() throws Exception {
        Device.video(tmp.newFolder("Movies"), "a.mp4", 10, 1000);
        MediaStoreProvider.install(RuntimeEnvironment.getApplication(), tmp.getRoot());
        MainActivity a = home();
        VideoFolderFragment f = a.myVideoFragment;
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(List.of(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)));
        // The list stays hidden until storage access is granted.
        assertEquals(View.GONE, f.refreshLayout.getVisibility());

        // -1 is the platform's PERMISSION_DENIED, given here for both permissions.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertEquals("Storage permissions have been denied", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, f.refreshLayout.getVisibility());
        assertNull(f.listView.getAdapter());

        // Tapping the permission view asks again and produces a new request.
        f.permissionView.performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(asked, again);
        // A fresh int array is all zeros, which is PERMISSION_GRANTED for both permissions.
        a.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[2]);
        assertEquals(View.VISIBLE, f.refreshLayout.getVisibility());
        assertEquals(View.GONE, f.permissionView.getVisibility());
        assertEquals(Map.of("Movies", "1 Video"), rows(f.listView));
    }

    @Test
    public void listsOneRowPerFolderRefreshesAndShowsEmpty() throws Exception {
        File cam = tmp.newFolder("DCIM", "Camera");
        List<File> files = new ArrayList<>(List.of(Device.video(cam, "a.mp4", 10, 1000),
                Device.video(cam, "b.mp4", 10, 1000), Device.video(tmp.newFolder("Movies"), "c.mp4", 10, 1000)));
        Device.storage(tmp.getRoot());
        List<Cursor> cursors = new ArrayList<>();
        // Wraps the provider to keep every cursor it returns, so the test can count the queries
        // and check that each cursor is closed.
        ShadowContentResolver.registerProviderInternal(MediaStoreProvider.AUTHORITY, new MediaStoreProvider(tmp.getRoot()) {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                Cursor c = super.query(uri, projection, selection, args, order);
                cursors.add(c);
                return c;
            }
        });
        VideoFolderFragment f = home().myVideoFragment;
        assertEquals(Map.of("Camera", "2 Video", "Movies", "1 Video"), rows(f.listView));
        assertEquals(View.GONE, f.emptyView.getVisibility());
        // Loading the folders is expected to run three queries and close every cursor.
        assertEquals(3, cursors.size());
        assertTrue(cursors.stream().allMatch(Cursor::isClosed));

        // A new folder appears only after a refresh.
        files.add(Device.video(tmp.newFolder("New"), "d.mp4", 10, 1000));
        swipe(f.refreshLayout);
        assertEquals(Map.of("Camera", "2 Video", "Movies", "1 Video", "New", "1 Video"), rows(f.listView));

        // Once every file is gone, a refresh swaps the list for the empty view.
        files.forEach(File::delete);
        swipe(f.refreshLayout);
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
        assertEquals(View.GONE, f.refreshLayout.getVisibility());
    }

    @Test
    public void longPressShowsDetailsAndBlocksTapsUntilClosed() throws Exception {
        File cam = tmp.newFolder("Camera");
        Device.video(cam, "a.mp4", 10, 1000);
        Device.video(cam, "b.mp4", 10, 1000);
        Device.storage(tmp.getRoot());
        MainActivity a = home();
        ListView l = a.myVideoFragment.listView;
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.getWindow().getDecorView();
        assertEquals("Camera", text(w, R.id.title));
        assertEquals(cam.getAbsolutePath(), text(w, R.id.dialog_path));
        assertEquals("2 Video", text(w, R.id.dialog_count));
        // While the details dialog is open, a tap must not open the album.
        l.performItemClick(l.getChildAt(0), 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Cancelling the dialog must re-enable taps, just as the close button does below.
        d.cancel();
        l.performItemClick(l.getChildAt(0), 0, 0);
        assertEquals(AlboumDetileList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
        d = ShadowDialog.getLatestDialog();
        l.performItemClick(l.getChildAt(0), 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing());
        l.performItemClick(l.getChildAt(0), 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AlboumDetileList.class.getName(), i.getComponent().getClassName());
        // The album is passed as an EventRecord under "hh", holding the folder path and its video
        // count.
        EventRecord r = (EventRecord) i.getSerializableExtra("hh");
        assertEquals(cam.getAbsolutePath(), r.path);
        assertEquals(2, r.count);
        // Two albums were opened, and each opening showed one ad.
        assertEquals(2, adsShown());
    }
}
