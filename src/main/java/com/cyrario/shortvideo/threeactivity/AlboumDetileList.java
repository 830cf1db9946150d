/*
 * Lists the videos of one media bucket, named by the EventRecord passed as the "hh" extra, and
 * lets the user play, delete, share or inspect them. onCreate reads the bucket and starts a banner
 * ad when the network is online, plus an interstitial. It then binds the views and calls
 * loadVideos, which fills the static videoList from MediaStore and installs a VideoAdapter over
 * it. Tapping a row opens WatchVideo. A long press shows an options bar whose delete, share and
 * info listeners each keep the pressed position and read videoList at that index. A swipe refresh,
 * or a finished media scan after a delete, reloads the list.
 */
package com.cyrario.shortvideo.threeactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import com.cyrario.shortvideo.R;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.analytics.ClientInfo;
import app.analytics.EventRecord;
import app.analytics.NetworkUtil;
import app.listener.AlbumBannerAdListener;
import app.listener.AlbumInterstitialAdListener;
import app.listener.AlbumRefreshListener;
import app.data.PlayerState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlboumDetileList extends BasicActivity implements AdapterView.OnItemLongClickListener {

    public ListView listView;
    /**
     * Details of the video chosen from the options bar. InfoClickListener writes them just before
     * an InfoDialog reads them in its onCreate.
     */
    public String videoPath, videoTitle, duration, videoSize;
    /**
     * File of the row most recently bound in getView; each bind overwrites it.
     */
    public File currentFile;
    /**
     * Holder of the row most recently bound; every getView call reassigns it.
     */
    public ViewHolder viewHolder;
    public List<String> titles;
    public VideoAdapter videoAdapter;

    public SwipeRefreshLayout refreshLayout;
    /**
     * Static, so every instance of this activity shares one list. loadVideos replaces it with a
     * new list instead of clearing it, so an adapter from an earlier load keeps its own list.
     */
    public static ArrayList<ClientInfo> videoList = new ArrayList<>();
    public TextView emptyView;
    public ImageView deleteButton, infoButton, shareButton;
    public LinearLayout optionsLayout;
    /**
     * Media bucket whose videos are listed; its bucketId filters the MediaStore query.
     */
    public EventRecord bucketInfo;

    //ria广告初始化
    public InterstitialAd interstitialAd;

    // fb广告初始化
    public RelativeLayout adContainer;
    /**
     * Created in onCreate only when both network checks pass, so it may stay null; onDestroy
     * destroys it.
     */
    public AdView adView;

    /**
     * Static entry point that the media-scan callback uses after a delete to rerun loadVideos on
     * the given instance.
     */
    public static void reload(AlboumDetileList list) {
        list.loadVideos();
    }

    /**
     * Depth first: a directory's children are deleted before the directory itself, since
     * File.delete does not remove a non-empty directory. For a plain video file only the final
     * delete runs.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }


    /**
     * Rebuilds the shared static videoList from MediaStore videos whose bucket id equals
     * bucketInfo.bucketId. It then shows a fresh adapter or the empty view.
     */
    public final void loadVideos() {
        // A new list rather than a cleared one, so the adapter from the previous load keeps its
        // rows until it is replaced below.
        videoList = new ArrayList<>();


        ContentResolver contentResolver = getContentResolver();
        String[] selectionArgs = new String[]{bucketInfo.bucketId + ""};
        // Filters on the bucket id through a bound argument, passed as text. The projection is
        // null, so every column comes back.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs, null);
        int indexid = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            int id = cursor.getInt(indexid);
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            cursor.getString(dataIndex);
            String bok = "" + id;
            Log.e("id", "" + id);

            String[] selectionArgs1 = new String[]{bok};
            // Looks up the thumbnail file path for this video id in the thumbnails table.
            // thumbPath stays empty when there is no matching row.
            Cursor cursor1 = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                    selectionArgs1, null);
            String thumbPath = "";
            if (cursor1 != null && cursor1.moveToNext()) {
                thumbPath = cursor1.getString(cursor1.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
            cursor1.close();
            ClientInfo video = new ClientInfo();
            String songTitle = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.TITLE));
            String songAlbum = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String songPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            String songDuration = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DURATION));
            long songID = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Video.Media._ID));
            String songBUCKET_DISPLAY_NAME = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String songSIZE = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.SIZE));
            // size holds the byte count as text.
            video.title = songTitle;
            video.path = songPath;
            video.thumbnailPath = thumbPath;
            video.duration = songDuration;
            video.size = songSIZE;
            // Drops rows whose file length rounds to "0.0 MB" in getFileSize. That covers files
            // under 5243 bytes (5242/1048576*100 is about 0.49995, which rounds to 0) and files
            // that no longer exist, since File.length is 0 for them.
            if (!getFileSize(new File(video.path)).equals("0.0 MB")) {
                videoList.add(video);
            }

        }
        cursor.close();
        // Ends the spinner when this load came from a swipe refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The options bar acts on a position of the old list, so it closes with every load.
        optionsLayout.setVisibility(View.GONE);

        // With no rows, the refresh layout is hidden and the empty text shown. With rows, a fresh
        // adapter goes in and the long-press listener is attached again, since onItemLongClick
        // detaches it while the options bar is open.
        if (videoList != null && videoList.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVerticalScrollBarEnabled(false);   //不显示垂直滚动条
            listView.setHorizontalScrollBarEnabled(false); //不显示水平滚动条
            videoAdapter = new VideoAdapter(videoList);
            listView.setAdapter(videoAdapter);
            listView.setOnItemLongClickListener(this);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_videos);
        // Must be set before loadVideos, which reads its bucket id.
        bucketInfo = (EventRecord) getIntent().getSerializableExtra("hh");

        // fb广告
        adContainer = (RelativeLayout) findViewById(R.id.album_banner_container);

        // The banner is made only when both network checks pass. Any earlier banner is destroyed
        // first and the container emptied, so only one banner sits in it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (NetworkUtil.isOnline(this)) {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdListener(new AlbumBannerAdListener(this));
                adView.loadAd();
            }
        }
        //admob广告，初始化联盟并加载广告
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new AlbumInterstitialAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().
                build();
        interstitialAd.loadAd(adRequest);

        emptyView = findViewById(R.id.empty_text);
        deleteButton = findViewById(R.id.option_delete);
        shareButton = findViewById(R.id.option_share);
        infoButton = findViewById(R.id.option_info);
        listView = findViewById(R.id.album_list);
        optionsLayout = findViewById(R.id.options_bar);
        refreshLayout = findViewById(R.id.swipe_refresh);

        // Must follow the findViewById calls above, because loadVideos toggles refreshLayout,
        // optionsLayout, emptyView and listView.
        loadVideos();
        refreshLayout.setOnRefreshListener(new AlbumRefreshListener(this));
    }


    /**
     * Adapter over the list it is given, held by reference. Each row shows the file name, a size
     * taken from the file length, the formatted duration and the thumbnail decoded from the stored
     * path.
     */
    public class VideoAdapter extends BaseAdapter {

        public ArrayList<ClientInfo> videos = new ArrayList<>();

        public VideoAdapter(ArrayList<ClientInfo> videoList) {
            videos = videoList;
        }


        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ClientInfo; the listeners index videoList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its views cached in the tag; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(AlboumDetileList.this).inflate(R.layout.item_album_video, null);
                viewHolder.thumbnailView = convertView.findViewById(R.id.row_thumbnail);
                viewHolder.rowLayout = convertView.findViewById(R.id.row_content);
                viewHolder.titleView = convertView.findViewById(R.id.row_title);
                viewHolder.sizeView = convertView.findViewById(R.id.row_size);
                viewHolder.durationView = convertView.findViewById(R.id.row_duration);

                titles = new ArrayList<>();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.rowLayout.setVisibility(View.VISIBLE);


            ClientInfo videoInfo = videos.get(position);
            currentFile = new File(videoInfo.path);
            String fileSize = getFileSize(currentFile);
            // videoInfo.size must hold a decimal byte count, or parseLong throws.
            String size = formatSize(Long.parseLong(videoInfo.size), true);
            Log.e("tag", "getView: " + videoInfo.duration);
            String length = "";
            if (videoInfo.duration != null) {
                // The MediaStore duration text is parsed as an int and formatted by
                // PlayerState.formatSeconds; a null duration leaves the label empty.
                length = PlayerState.formatSeconds(Integer.parseInt(videoInfo.duration));
            }
            // The title shows the file name from the path, not the MediaStore title.
            viewHolder.titleView.setText(currentFile.getName());
            // The size label uses the file length through getFileSize; for example, 1572864 bytes
            // shows "1.5 MB".
            viewHolder.sizeView.setText(fileSize);

            //thumbnail 加载bitmap
            File f = new File(videoInfo.thumbnailPath);
            // decodeFile returns null when the path cannot be decoded, for example an empty
            // thumbnail path, and a null bitmap leaves the image view blank.
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            Log.i("gallary1", "getView: " + f);
            viewHolder.thumbnailView.setImageBitmap(b);

            viewHolder.durationView.setText(length);
            viewHolder.position = position;
            //点击播放视频
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Passes the row index and file path, and clears the shared paused position
                        // and paused flag before playback.
                        Intent intent = new Intent(AlboumDetileList.this, WatchVideo.class);
                        intent.putExtra("songpostion", position);
                        PlayerState.pausedPosition = 0;
                        PlayerState.isPaused = false;
                        intent.putExtra("videofilename", videos.get(position).path);
                        startActivity(intent);
                        //ria广告
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {

                    }

                }
            });
            viewHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed by this row listener.
                    return false;
                }
            });
            return convertView;
        }
    }

    //长按listview主事件

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Detached while the options bar is open, so a second row cannot be picked. loadVideos and
        // the delete confirmation attach it again.
        listView.setOnItemLongClickListener(null);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.row_highlight));
        optionsLayout.setVisibility(View.VISIBLE);
        // Each listener keeps the pressed position and reads videoList at that index when tapped.
        deleteButton.setOnClickListener(new DeleteClickListener(position));
        shareButton.setOnClickListener(new ShareClickListener(position));
        infoButton.setOnClickListener(new InfoClickListener(position));

        return false;
    }

    /**
     * Asks for confirmation, then deletes the file at the stored position, closes the options bar,
     * re-enables long presses and asks the media scanner to rescan the path.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public final int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AlboumDetileList.this);
            builder.setMessage("This video will be deleted..");
            builder.setTitle("DELETE");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The path is read at confirm time from the current videoList at the stored
                    // position.
                    String path = videoList.get(position).path;
                    Log.i("vx", "onClick: " + dialog);
                    deleteRecursive(new File(path));
                    // A non-empty list gets a fresh adapter over videoList; an empty one goes
                    // through loadVideos, which shows the empty view.
                    if (videoList != null && videoList.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        videoAdapter = new VideoAdapter(videoList);
                        listView.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();

                    } else {
                        loadVideos();
                    }
                    // Closes the bar and attaches the long-press listener that onItemLongClick
                    // removed.
                    optionsLayout.setVisibility(View.GONE);
                    listView.setOnItemLongClickListener(AlboumDetileList.this);
                    if (videoList != null && videoList.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        videoAdapter = new VideoAdapter(videoList);
                        listView.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();

                    } else {
                        loadVideos();
                    }

                    //通知安卓媒体库文件已删除，扫描完成后重新载入列表
                    MediaScannerConnection.scanFile(AlboumDetileList.this, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    // 扫描回调不在主线程，切回主线程刷新列表
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlboumDetileList.reload(AlboumDetileList.this);
                                        }
                                    });
                                }
                            });
                }
            });

            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Shares the video at the stored position through the system chooser, as a FileProvider
     * content URI rather than a file path.
     */
    public class ShareClickListener implements View.OnClickListener {

        public final int position;

        public ShareClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            String path = videoList.get(position).path;
            Intent share = new Intent(Intent.ACTION_SEND);
            // The authority has to match a provider declared for this app and the file has to lie
            // under a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri videoUri = FileProvider.getUriForFile(AlboumDetileList.this,
                    "com.cyrario.shortvideo.fileprovider", new File(path));
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(share, "Share video using"));
        }
    }


    /**
     * Copies the chosen video's path, title, duration and size into the activity fields, then
     * opens an InfoDialog that reads those fields.
     */
    public class InfoClickListener implements View.OnClickListener {

        public final int position;


        public InfoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            videoPath = videoList.get(position).path;
            videoTitle = videoList.get(position).title;
            duration = videoList.get(position).duration;
            videoSize = videoList.get(position).size;
            Log.i("xxxxx", "onClick: " + videoPath + "/ " + duration + "/" + videoSize);
            InfoDialog infoDialog = new InfoDialog(AlboumDetileList.this);
            infoDialog.show();
        }
    }

    /**
     * Length in mebibytes, rounded to two places without padding. 1000000 bytes gives 0.953674*100
     * = 95.37, which rounds to 95 and shows "0.95 MB"; 1048576 bytes shows "1.0 MB". A missing
     * file has length 0 and gives "0.0 MB", which loadVideos uses to skip rows.
     */
    public final String getFileSize(File file) {
        return Math.round(((double) file.length()) / 1024d / 1024d * 100d) / 100d + " MB";
    }

    /**
     * Readable size in SI units (powers of 1000: kB, MB and so on) or binary units (powers of
     * 1024: KiB, MiB and so on). exp is the largest power of unit not above size. For 1500000 in
     * SI, log(1500000)/log(1000) is about 2.06, so exp is 2, the prefix is M and the text is "1.5
     * MB". Sizes below one unit print as bytes, such as "999 B". String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    public static String formatSize(long size, boolean SI) {
        final int unit = SI ? 1000 : 1024;
        if (size < unit)
            return size + " B";
        final double d = size;
        final int exp = (int) (Math.log(d) / Math.log(unit));
        final String prefix = (SI ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
                + (SI ? "" : "i");
        return String.format("%.1f %sB", d / Math.pow(unit, exp), prefix);
    }

    /**
     * Dialog without a title bar that shows the path, title, MediaStore size and formatted
     * duration from the activity's videoPath, videoTitle, videoSize and duration fields. Those
     * fields must be set before show, as InfoClickListener does.
     */
    public class InfoDialog extends Dialog implements android.view.View.OnClickListener {

        public TextView pathView, titleView, sizeView, durationView, closeButton;

        public InfoDialog(Activity a) {
            super(a);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_video_info);
            pathView = findViewById(R.id.dialog_path);
            titleView = findViewById(R.id.title);
            sizeView = findViewById(R.id.dialog_size);
            durationView = findViewById(R.id.dialog_count);
            closeButton = findViewById(R.id.dialog_close);
            closeButton.setOnClickListener(this);


            File file = new File(videoPath);
            String fileSize = getFileSize(file);
            // Shows the MediaStore size, not the file length. The size parse throws on a null or
            // non-numeric value; a null duration leaves the duration text empty.
            String size = formatSize(Long.parseLong(videoSize), true);
            String length = "";
            if (duration != null) {
                length = PlayerState.formatSeconds(Integer.parseInt(duration));
            }

            pathView.setText(videoPath);
            titleView.setText(videoTitle);
            sizeView.setText(size);
            durationView.setText(length);


        }

        /**
         * Any click routed here dismisses the dialog; only the close text is wired to this
         * listener.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.dialog_close) {
                dismiss();
            }
            dismiss();
        }
    }


    /**
     * adView is null when onCreate skipped the banner while offline, hence the check.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    /**
     * Row views cached in each row's tag, so getView skips findViewById for recycled rows;
     * position is the row the holder last bound.
     */
    public class ViewHolder {

        public TextView titleView, sizeView, durationView;
        public ImageView thumbnailView;
        public int position;
        public LinearLayout rowLayout;


    }

}
