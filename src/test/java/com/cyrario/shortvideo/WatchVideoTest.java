/*
 * Drives WatchVideo over three videos created in a Movies folder under a temporary storage root.
 * Each video is opened either from AlboumDetileList or by a view intent from another app. The
 * tests cover playback and resume, play and pause, next and previous with wrap-around, aspect
 * modes, locking, swipes for volume, brightness and seeking, and the file info dialog. Time is
 * advanced by driving the main looper, and touches are sent to the video view laid out at 400 by
 * 300.
 */
package com.cyrario.shortvideo;

import static com.cyrario.shortvideo.R.id.end;
import static com.cyrario.shortvideo.R.id.start;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrario.shortvideo.threeactivity.AlboumDetileList;
import com.cyrario.shortvideo.threeactivity.WatchVideo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import app.analytics.EventRecord;
import app.data.PlayerState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchVideoTest.RealVideoView.class)
public class WatchVideoTest {
    /** Robolectric's ShadowVideoView never opens a MediaPlayer; this lets VideoView's own code run. */
    @Implements(VideoView.class)
    public static class RealVideoView extends ShadowSurfaceView {}

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * a is the first video, and dir holds all three.
     */
    File dir, a;
    /**
     * Kept so tests can pause or resume the activity that start() built last.
     */
    ActivityController<WatchVideo> ctl;

    @Before
    public void setUp() throws Exception {
        // These statics outlive an activity, so a paused or locked state from one test would carry
        // into the next.
        PlayerState.lockState = PlayerState.controlsState = PlayerState.userPaused = PlayerState.pausedPosition = 0;
        PlayerState.isPaused = WatchVideo.controlsLocked = false;
        PlayerState.albumName = null;
        Device.storage(tmp.getRoot());
        dir = new File(tmp.getRoot(), "Movies");
        // The two numbers are the file's size in bytes and its duration in milliseconds, as the
        // info and end-time checks show: 90_000 ms is 01:30 and 1_572_864 bytes is 1.5 MB.
        a = Device.video(dir, "a.mp4", 1_572_864, 90_000);
        // b runs 4_000_000 ms, over an hour, so its times show hours.
        Device.video(dir, "b.mp4", 1_048_576, 4_000_000);
        Device.video(dir, "c.mp4", 1_048_576, 30_000);
    }

    WatchVideo album(int row) {
        EventRecord bucket = new EventRecord();
        // The album screen selects its videos by bucketId, the hash code of the folder's absolute
        // path.
        bucket.bucketId = dir.getAbsolutePath().hashCode();
        AlboumDetileList list = Robolectric.buildActivity(AlboumDetileList.class,
                new Intent().putExtra("hh", bucket)).setup().get();
        ListView lv = list.findViewById(R.id.album_list);
        // The tap goes to row_content, which starts WatchVideo with that row's file.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.row_content).performClick();
        return start(shadowOf(list).getNextStartedActivity());
    }

    WatchVideo start(Intent intent) {
        // A new controller is built each time, so a second call replaces the one the tests pause.
        ctl = Robolectric.buildActivity(WatchVideo.class, intent).setup();
        Device.surface(ctl.get().videoView);
        idle();
        return ctl.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(WatchVideo w, int id) {
        return text(w.getWindow().getDecorView(), id);
    }

    static int shown(WatchVideo w, int id) {
        return w.findViewById(id).getVisibility();
    }

    static void click(WatchVideo w, int id) {
        w.findViewById(id).performClick();
        idle();
    }

    static int icon(View v) {
        // Reads the drawable resource the background was created from, which tells the play icon
        // from the pause icon.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static void swipe(WatchVideo w, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        w.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Equal start and end points send no move, which makes the gesture a tap.
        if (x0 != x1 || y0 != y1) {
            // One move is sent at the midpoint, 10 ms after the down and 10 ms before the up.
            w.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        }
        w.videoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static int volume() {
        return ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    static int brightness() {
        return Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    WatchVideo pausedForGestures() {
        WatchVideo w = album(0);
        // Sets the size the gesture regions are judged against: an x below 200 is on the left half
        // and above it on the right.
        w.videoView.layout(0, 0, 400, 300);
        // A known brightness of 100 gives the swipe checks a fixed baseline.
        Settings.System.putInt(w.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // Pausing stops the position from moving, so seek swipes can be checked to the
        // millisecond.
        click(w, R.id.pause);
        return w;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void playsAlbumFileAndResumesWhereItPaused() {
        WatchVideo w = album(0);
        assertEquals("a.mp4", text(w, R.id.title));
        assertEquals(90_000, w.playbackSeekBar.getMax());
        assertEquals("01:30", text(w, end));
        // The last entry in the track list has the language "Disable".
        assertEquals("Disable", w.audioTracks.get(w.audioTracks.size() - 1).get("language"));
        // Advancing four seconds of main-looper time moves playback by at least three seconds.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        int pos = w.playbackSeekBar.getProgress();
        assertTrue(pos >= 3000);
        assertEquals(WatchVideo.formatTime(pos), text(w, start));
        ctl.pause();
        // Pausing the activity saves the position in the "UserInfo" preferences, keyed by the
        // file's absolute path.
        assertEquals(pos, w.getSharedPreferences("UserInfo", 0).getInt(a.getAbsolutePath(), -1));
        // Starting again from the same intent must seek to the saved position.
        assertEquals(pos, start(w.getIntent()).videoView.getCurrentPosition());
    }

    @Test
    public void playPauseAndBack() {
        WatchVideo w = album(0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click(w, R.id.pause);
        assertFalse(w.videoView.isPlaying());
        assertTrue(PlayerState.isPaused);
        assertTrue(PlayerState.pausedPosition >= 2000);
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(w.playPauseButton));
        // Tapping this layout resumes playback and switches the icon back to pause.
        click(w, R.id.controlbtnconlayout2);
        assertTrue(w.videoView.isPlaying());
        assertEquals(R.drawable.ic_pause_white_36dp, icon(w.playPauseButton));
        // An activity pause and resume keeps playing when the user had not paused.
        ctl.pause().resume();
        assertTrue(w.videoView.isPlaying());
        click(w, R.id.pause);
        click(w, R.id.back_button);
        assertTrue(w.isFinishing());
        // Leaving with back clears the stored paused position, so the next file starts from its
        // beginning.
        assertEquals(0, PlayerState.pausedPosition);
        w = album(1);
        assertTrue(w.videoView.isPlaying());
        click(w, R.id.pause);
        click(w, R.id.back_button);
        // A view intent starts playing even after the last file was paused and left.
        assertTrue(start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(a))).videoView.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheAlbum() {
        WatchVideo w = album(2);
        int next = R.id.seek_forward, prev = R.id.seek_backward;
        // Rows 0 to 2 hold a, b and c, so next from c wraps to a and previous from a wraps to c.
        // b's 4_000_000 ms shows as 01:06:40.
        Object[][] steps = {{next, "a.mp4", "01:30"}, {prev, "c.mp4", "00:30"}, {prev, "b.mp4", "01:06:40"}, {next, "c.mp4", "00:30"}};
        for (Object[] s : steps) {
            click(w, (Integer) s[0]);
            assertEquals(s[1], text(w, R.id.title));
            assertEquals(s[2], text(w, end));
        }
    }

    @Test
    public void openedByAnotherAppSeeksThreeSeconds() {
        WatchVideo w = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(a)));
        assertEquals("a.mp4", text(w, R.id.title));
        // The info button is hidden for files opened from outside the album list.
        assertEquals(INVISIBLE, shown(w, R.id.add_control));
        int p = w.videoView.getCurrentPosition();
        click(w, R.id.seek_forward);
        // With no album to step through, the next and previous buttons seek 3000 ms instead, and
        // the title stays the same.
        assertEquals(p + 3000, w.videoView.getCurrentPosition());
        click(w, R.id.seek_backward);
        assertEquals(p, w.videoView.getCurrentPosition());
        assertEquals("a.mp4", text(w, R.id.title));
        // The provider is expected to give the second file created, b.mp4, the id 2.
        w = start(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)));
        assertEquals("b.mp4", text(w, R.id.title));
        assertEquals("01:06:40", text(w, end));
    }

    // The start applies Original, then each tap the next mode
    @Test
    public void aspectCyclesOriginalFullCropFit() {
        WatchVideo w = album(0);
        DisplayMetrics dm = new DisplayMetrics();
        w.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sw = dm.widthPixels, sh = dm.heightPixels;
        String[] modes = {"Original", "Full Screen", "Crop", "Fit Screen", "Original"};
        // These are the expected measured sizes per mode: the video's own 64 by 48, then the
        // screen, then the screen plus 150 each way, then screen width by video height, then
        // Original again.
        int[][] sizes = {{64, 48}, {sw, sh}, {sw + 150, sh + 150}, {sw, 48}, {64, 48}};
        for (int i = 0; i < modes.length; i++) {
            if (i > 0) click(w, R.id.change_view_mode);
            assertEquals(modes[i], w.overlayText.getText().toString());
            assertEquals(VISIBLE, w.overlayText.getVisibility());
            // A spec of 0 is UNSPECIFIED with no size, so the view's own sizing rule decides the
            // measure.
            w.videoView.measure(0, 0);
            assertEquals(sizes[i][0], w.videoView.getMeasuredWidth());
            assertEquals(sizes[i][1], w.videoView.getMeasuredHeight());
        }
    }

    @Test
    public void lockIgnoresGesturesUntilUnlockedAndRotateSwitches() {
        WatchVideo w = pausedForGestures();
        int vol = volume(), pos = w.videoView.getCurrentPosition();
        click(w, R.id.lock_button);
        assertEquals(GONE, shown(w, R.id.topbar));
        assertEquals(GONE, shown(w, R.id.bottombar));
        assertEquals(VISIBLE, shown(w, R.id.unlock_button));
        // Each gesture below is one the unlocked player acts on: right side up, left side up, a
        // horizontal drag and a tap.
        swipe(w, 300, 250, 300, 50);
        swipe(w, 100, 250, 100, 50);
        swipe(w, 50, 150, 350, 150);
        swipe(w, 200, 150, 200, 150);
        assertEquals(vol, volume());
        assertEquals(100, brightness());
        assertEquals(pos, w.videoView.getCurrentPosition());
        assertEquals("Original", w.overlayText.getText().toString());
        assertEquals(GONE, shown(w, R.id.topbar));
        click(w, R.id.unlock_button);
        assertEquals(VISIBLE, shown(w, R.id.topbar));
        assertEquals(VISIBLE, shown(w, R.id.bottombar));
        assertEquals(GONE, shown(w, R.id.unlock_button));
        // The first tap requests portrait and the second requests landscape.
        click(w, R.id.rotate_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, w.getRequestedOrientation());
        click(w, R.id.rotate_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, w.getRequestedOrientation());
    }

    @Test
    public void swipesSetVolumeBrightnessAndSeekAndTapTogglesControls() {
        WatchVideo w = pausedForGestures();
        int vol = volume(), pos = w.videoView.getCurrentPosition();
        // An upward 200-pixel drag on the right half raises the music volume by one step, and the
        // overlay shows the new level.
        swipe(w, 300, 250, 300, 50);
        assertEquals(vol + 1, volume());
        assertEquals("" + (vol + 1), w.overlayText.getText().toString());
        assertEquals(VISIBLE, shown(w, R.id.pl_sound_volume_view));
        swipe(w, 300, 50, 300, 250);
        assertEquals(vol, volume());
        // The same drag on the left half raises brightness from 100 to 117.
        swipe(w, 100, 250, 100, 50);
        assertEquals(117, brightness());
        assertEquals("7", w.overlayText.getText().toString());
        assertEquals(VISIBLE, shown(w, R.id.pl_brightness_view));
        swipe(w, 100, 50, 100, 250);
        assertEquals(100, brightness());
        // A 300-pixel drag to the right seeks 450 ms forward, and the overlay ends with that
        // offset in seconds, +0.45.
        swipe(w, 50, 150, 350, 150);
        assertEquals(pos + 450, w.videoView.getCurrentPosition());
        assertTrue(w.overlayText.getText().toString().endsWith("+0.45"));
        swipe(w, 350, 150, 50, 150);
        assertEquals(pos, w.videoView.getCurrentPosition());
        // A tap with no movement hides the bars, and a second tap shows them again.
        swipe(w, 200, 150, 200, 150);
        assertEquals(GONE, shown(w, R.id.topbar));
        swipe(w, 200, 150, 200, 150);
        assertEquals(VISIBLE, shown(w, R.id.topbar));
    }

    @Test
    public void infoDialogDescribesTheFile() {
        // Every MediaPlayer created from here on reports a 64 by 48 video, which the dialog shows
        // as the resolution.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 64);
            ReflectionHelpers.setField(shadow, "videoHeight", 48);
        });
        long modified = 1_600_000_000_000L;
        a.setLastModified(modified);
        WatchVideo w = album(0);
        click(w, R.id.add_control);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("a.mp4", text(v, R.id.file_name));
        assertEquals(dir.getAbsolutePath(), text(v, R.id.file_path));
        assertEquals("1.5 MB", text(v, R.id.file_size));
        assertEquals("64*48", text(v, R.id.file_resolution));
        // The expected text uses SimpleDateFormat with the default time zone, month first.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(modified), text(v, R.id.file_time));
        assertEquals("01:30", text(v, R.id.vedio_length));
        d.findViewById(R.id.cancel).performClick();
        // The cancel button closes the dialog.
        assertFalse(d.isShowing());
    }
}
