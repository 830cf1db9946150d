/*
 * Lists the device folders that hold videos. A MediaStore query sorted by bucket id produces one
 * EventRecord per bucket, with its display name, a video count from a second query, and the parent
 * directory of its first file. Folders whose directory no longer exists are dropped. On API 23 and
 * later, the list stays hidden until both storage permissions are granted, either at startup or
 * through the permission text. A tap opens AlboumDetileList with the record and may show an
 * interstitial. A long press opens ItemDetailDialog and blocks taps until the dialog stops.
 */
package app.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import com.cyrario.shortvideo.R;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrario.shortvideo.threeactivity.AlboumDetileList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoListAdapter;
import app.analytics.EventRecord;
import app.text.StringHelper;

public class VideoFolderFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Static, so all instances share it. Each load replaces the list, and the adapter and tap
     * handler index it by list position.
     */
    public static List<EventRecord> videoFolders = new ArrayList<>();
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Copied from the long-pressed record and read by ItemDetailDialog.onCreate to fill in its
     * text.
     */
    public String selectedPath;
    public int selectedCount;
    public String selectedName;
    public View rootView;
    public InterstitialAd interstitialAd;
    public ListView listView;
    public TextView emptyView;
    public TextView permissionView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set by a long press and cleared when its dialog closes. While it is true, taps open
     * nothing.
     */
    public Boolean suppressItemClick = false;
    public Context context;
    public VideoListAdapter folderAdapter;

    /**
     * Used when the framework rebuilds the fragment; onActivityCreated then takes the context.
     */
    public VideoFolderFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public VideoFolderFragment(Context context) {
        this.context = context;
    }

    /**
     * Static entry point used by FolderRefreshListener. It only forwards to loadVideoFolders.
     */
    public static void refresh(VideoFolderFragment fragment) {
        fragment.loadVideoFolders();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context == null) {
            context = getContext();
        }

        // A tap asks again only on API 23 and later, and only while a permission is still missing.
        // Below that level, the tap does nothing.
        permissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermissions(storagePermissions, context)) {
                        // Uses the same request code that onRequestPermissionsResult checks before
                        // it shows the list.
                        requestPermissions(storagePermissions, 293);
                    }
                }

            }
        });

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new FolderAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Without both permissions, the list stays hidden, the permission text stays visible, and
        // no refresh listener is attached until the permission result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissions(storagePermissions, context)) {
                requestPermissions(storagePermissions, 293);
                refreshLayout.setVisibility(View.GONE);
            } else {
                permissionView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setOnRefreshListener(new FolderRefreshListener(this));
                loadVideoFolders();
            }
        } else {
            // Below API 23, storage permissions are granted at install time, so the folders load
            // straight away.
            permissionView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setOnRefreshListener(new FolderRefreshListener(this));
            loadVideoFolders();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_folders, container, false);
        listView = rootView.findViewById(R.id.folder_list);
        emptyView = rootView.findViewById(R.id.empty_text);
        permissionView = rootView.findViewById(R.id.permission_text);
        ImageView deleteButton = rootView.findViewById(R.id.option_delete);
        ImageView infoButton = rootView.findViewById(R.id.option_info);
        // All views are found here because onActivityCreated, which runs after this method, uses
        // them without null checks.
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        return rootView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The flag is set before the dialog opens, so the tap that can follow a long press is
        // ignored.
        suppressItemClick = true;
        selectedPath = videoFolders.get(position).path;
        selectedCount = videoFolders.get(position).count;
        selectedName = videoFolders.get(position).name;
        ItemDetailDialog dialog = new ItemDetailDialog(getActivity());
        dialog.show();
        // Returning false does not consume the long press. The tap is suppressed by the flag
        // above, not by this return value.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result but PERMISSION_GRANTED counts as a denial. One denial shows a toast
        // and leaves the list hidden. An empty permissions array skips the loop and loads.
        if (permissions != null && requestCode == 293) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Storage permissions have been denied", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            refreshLayout.setVisibility(View.VISIBLE);
            permissionView.setVisibility(View.GONE);

            // Attaches the same forwarding that FolderRefreshListener provides, now that access
            // has been granted.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh(VideoFolderFragment.this);
                }
            });
            loadVideoFolders();
        }
    }

    /**
     * Scans MediaStore, rebuilds videoFolders, stops any refresh spinner, and then either shows
     * the empty text or installs a new adapter with its click handlers. It runs on the calling
     * thread and issues one extra count query per bucket.
     */
    public final void loadVideoFolders() {
        // A new list replaces the old one, so an adapter built by an earlier load keeps its own
        // list until the new adapter is set.
        videoFolders = new ArrayList<>();
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID};

        // Sorting by BUCKET_ID keeps each bucket's rows next to each other. The change test on
        // lastSeenBucketId depends on that to make exactly one record per bucket.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.BUCKET_ID);
        // These literal names match the columns in the projection above.
        int bucketDisplayName = cursor.getColumnIndex("bucket_display_name");
        int pathData = cursor.getColumnIndex("_data");
        int bucketId = cursor.getColumnIndex("bucket_id");
        long lastSeenBucketId = 0;

        if (cursor.getCount() < 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            videoFolders.clear();
            while (cursor.moveToNext()) {
                Cursor c;
                EventRecord folder;
                int bucketIdValue = cursor.getInt(bucketId);
                long bucketIdLong = (long) bucketIdValue;
                // Only the first row of each bucket makes a record and supplies its name and path.
                // For example, rows with bucket ids 5, 5 and 9 give two records, for 5 and 9.
                if (lastSeenBucketId != bucketIdLong) {
                    folder = new EventRecord();
                    folder.bucketId = bucketIdLong;
                    folder.name = cursor.getString(bucketDisplayName);
                    Context context = getActivity();
                    String bucketIdString = String.valueOf(folder.bucketId);
                    Log.e("id", "" + bucketIdString);
                    ContentResolver resolver = context.getContentResolver();
                    Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // The selection binds the bucket id as an argument. The row count of this
                    // cursor becomes the folder's video count.
                    c = resolver.query(mediaUri, null, "bucket_id = ?", new String[]{bucketIdString}, null);
                    Log.e("id", StringHelper.newBuilder("c count2 ").append(c.getCount()).toString());
                    folder.count = c.getCount();
                    c.close();
                    String pathValue = cursor.getString(pathData);
                    // Keeps the text before the last slash. For example,
                    // "/sdcard/DCIM/Camera/a.mp4" gives "/sdcard/DCIM/Camera".
                    folder.path = pathValue.substring(0, pathValue.lastIndexOf('/'));
                    // A folder whose directory is gone is dropped. lastSeenBucketId still advances
                    // below, so the rest of that bucket's rows are skipped too.
                    if (new File(folder.path).exists()) {
                        videoFolders.add(folder);
                    }
                    lastSeenBucketId = bucketIdLong;
                }
            }
            cursor.close();
        }
        // Stops the spinner when the scan was started by a swipe.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // With no folders, the method returns before an adapter is set, so the list stays hidden
        // and the empty text stays visible.
        if (videoFolders == null || videoFolders.size() <= 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        folderAdapter = new VideoListAdapter(getActivity(), videoFolders);
        listView.setAdapter(folderAdapter);

        // The listeners are attached again on each successful load. The tap handler reads the
        // static list at the time of the tap.
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.v("gggggg", "click");
                // Stays false unless a long press has opened the dialog and it has not yet
                // stopped.
                if (!suppressItemClick) {
                    Intent openIntent = new Intent(context, AlboumDetileList.class);
                    openIntent.putExtra("hh", videoFolders.get(position));
                    context.startActivity(openIntent);
                    // The folder activity starts first. The ad shows only if it has already
                    // loaded.
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when no listed permission is denied. Below API 23 nothing is checked, so
     * it returns true, and an empty array also returns true.
     */
    public boolean checkPermissions(String[] permissions, Context context) {
        ArrayList<String> missingPermissions = new ArrayList();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        }
        if (missingPermissions.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An inner class, so it reads the fragment's selected fields and resets its suppressItemClick
     * however it is closed: by its close button, back or a touch outside.
     */
    public class ItemDetailDialog extends Dialog implements View.OnClickListener {
        public TextView titleView;
        public TextView pathView;
        public TextView closeButton;
        public TextView videoCountView;

        public ItemDetailDialog(Activity activity) {
            super(activity);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dialog_close) {
                dismiss();
                // onStop resets the flag as well, so this assignment only matters while the dialog
                // is still stopping.
                suppressItemClick = false;
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // onStop runs however the dialog ends, so taps work again after back or an outside
            // touch as well as after the close button.
            suppressItemClick = false;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires the window feature to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_folder_detail);
            titleView = findViewById(R.id.title);
            pathView = findViewById(R.id.dialog_path);
            TextView sizeView = findViewById(R.id.dialog_size);
            videoCountView = findViewById(R.id.dialog_count);
            closeButton = findViewById(R.id.dialog_close);
            closeButton.setOnClickListener(this);
            // The selected fields are read once, when the dialog is created, and they hold the
            // values of the long press that opened it.
            pathView.setText(selectedPath);
            titleView.setText(selectedName);
            // The count is printed with a fixed word. For example, 3 gives "3 Video" and 1 gives
            // "1 Video".
            videoCountView.setText(selectedCount + " Video");
        }
    }
}
