/*
 * Plays one video, picked either by an ACTION_VIEW intent URI or by an index and path passed as
 * extras into AlboumDetileList.videoList, and lets the user step through that list. onCreate looks
 * up the views, attaches all button and seek-bar listeners, then hands the source to videoView;
 * its prepared listener sets up the seek bar and restores the saved position. Swipe gestures reach
 * this class through the PlayerGestureListener callbacks, which change system volume, brightness
 * or position and show an overlay that a short AsyncTask hides two seconds later. Pause, lock and
 * bar-visibility flags are kept in static PlayerState fields and the static controlsLocked flag,
 * so they outlive this instance. progressUpdater re-posts itself every second to sync the bar, and
 * onPause saves the bar's progress to SharedPreferences under the video path.
 */
package com.cyrario.shortvideo.threeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.data.PlayerState;

import com.cyrario.shortvideo.R;
import com.cyrario.shortvideo.myview.MyVideoView;
import com.cyrario.shortvideo.myview.Seekbar_Verticle;

import app.data.ItemData;
import app.data.GestureTouchListener;
import app.analytics.PlayerGestureListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the gesture listener for the GestureTouchListener attached to videoView in onCreate, so
 * swipes and taps on the video arrive as the on... callbacks below.
 */
public class WatchVideo extends BasicActivity implements PlayerGestureListener {

	/**
	 * Both vertical bars only display the current level; the volume bar also swallows its own
	 * touches so the user cannot drag it.
	 */
	public Seekbar_Verticle volumeSeekBar, brightnessSeekBar;


	/**
	 * Filled in by the first onPrepared call and shown by FileInfoDialog; both stay 0 until the
	 * player has prepared once.
	 */
	public int videoWidth,videoHeight;
	/**
	 * Used only to print the file's last-modified time in FileInfoDialog.
	 */
	public SimpleDateFormat timeFormat= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	public RelativeLayout videoContainer,volumePanel,brightnessPanel;

	public LinearLayout topControls, bottomControls, playPauseLayout, seekForwardLayout, seekBackwardLayout, backLayout, lockLayout, aspectLayout;
	public ImageButton playPauseButton, seekForwardButton, seekBackwardButton, backButton, lockButton, unlockButton, aspectButton, rotateButton;

	/**
	 * Static, so the value is shared by every instance and survives the activity; the lock buttons
	 * set it, unlock clears it, and each gesture callback except onTap returns early while it is
	 * true.
	 */
	public static boolean controlsLocked = false;
	/**
	 * Filtered by PlayerState.albumName and moved in step with currentIndex; the paths played
	 * still come from AlboumDetileList.videoList, not from this cursor.
	 */
	public  Cursor videoCursor;


	/**
	 * Its path is the file being played and also the SharedPreferences key under which the resume
	 * position is stored.
	 */
	public ItemData videoSource=new ItemData();
	public SeekBar playbackSeekBar;//播放进度条 可拖动
	public String videoPath;
	/**
	 * Milliseconds. onPause copies the seek bar's progress here before writing it out, and the
	 * first onPrepared overwrites it with the stored value before seeking.
	 */
	public int savedPosition = 0;
	/**
	 * loadAudioTracks passes this to selectTrack only when it is above 0, so 0 leaves the player's
	 * default track.
	 */
	public int selectedTrack;
	/**
	 * Holds the mode the next cycleAspectRatio call will apply: 0 original, 1 full screen, 2 crop,
	 * 3 fit. Because onCreate calls cycleAspectRatio once, it is 1 after start-up.
	 */
	public int aspectMode=0; // 维持全局变量，保存当前缩放类型
	/**
	 * playlistSize is read once in onCreate; playNext and playPrevious use it with currentIndex to
	 * wrap at either end of the list.
	 */
	public int playlistSize, currentIndex;

	public TextView titleText, currentTimeText, durationText, overlayText;
	public MediaPlayer mediaPlayer;
	public int currentVolume;
	/**
	 * Position in milliseconds that the two seek tasks compute, seek to and display.
	 */
	public  int seekTarget;
	public AudioManager audioManager;
	/**
	 * Set by the overlay tasks' background threads before they sleep.
	 */
	public boolean overlayBusy;
	/**
	 * Raw system screen-brightness value, read fresh before every change or display.
	 */
	public int brightness;
	/**
	 * Replaced with a new list on every loadAudioTracks call; each map holds a "language" label
	 * and a "trackPosition" index.
	 */
	public ArrayList<HashMap<String, String>> audioTracks=new ArrayList<HashMap<String,String>>();
	public MyVideoView videoView;




	/**
	 * The ACTION_VIEW branch must set PlayerState.albumName before the MediaStore query uses it,
	 * and the prepared listener must be in place before setVideoPath or setVideoURI starts
	 * preparing.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the status bar.
		//添加沉浸模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_watch_video);
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()))
		{
			// The URI is turned into a file path by PlayerState.getPathFromUri and then parsed
			// back into a Uri for the retriever.
			Uri intentUri=getIntent().getData();
			String path = PlayerState.getPathFromUri(getApplicationContext(),
					intentUri);
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(this, Uri.parse(path));
			String duration = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			String album = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			try {
				mmr.release();
			} catch (Exception e) {
			}
			Long.parseLong(duration);
			// Album metadata becomes the LIKE pattern for the MediaStore query further down; with
			// a null album the pattern becomes "%null%".
			PlayerState.albumName = album;
		}else
			currentIndex = getIntent().getExtras().getInt("songpostion");
		topControls = (LinearLayout)findViewById(R.id.topbar);
		bottomControls = (LinearLayout)findViewById(R.id.bottombar);
		videoContainer = (RelativeLayout)findViewById(R.id.videoSurfaceContainer);
		volumePanel = (RelativeLayout)findViewById(R.id.pl_sound_volume_view);//音量
		brightnessPanel = (RelativeLayout)findViewById(R.id.pl_brightness_view);//屏幕亮度
		volumeSeekBar = (Seekbar_Verticle)findViewById(R.id.volume_seekbar);
		brightnessSeekBar = (Seekbar_Verticle) findViewById(R.id.brightness_seekbar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only the volume bar gets a touch listener that returns true, so it ignores drags while
		// still drawing its progress.
		volumeSeekBar.setClickable(false);
		brightnessSeekBar.setClickable(false);

		volumeSeekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// An empty listener still makes the bar clickable, so taps on it are consumed there and do
		// nothing.
		topControls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});


		bottomControls.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Returning true for every event consumes all touches on the container; only moves are
		// logged, and the y value is used only in the log text.
		videoContainer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				event.getX();
				int y = (int) event.getY();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						Log.e("DEBUG", "On touch (move)" + String.valueOf(v) + String.valueOf(y));
						break;
				}
				return true;
			}
		});
		String[] proj = {MediaStore.Video.Media._ID,

				MediaStore.Video.Media.DATA,

				MediaStore.Video.Media.DISPLAY_NAME,//文件名称

				MediaStore.Video.Media.SIZE,

				MediaStore.Video.Media.DURATION,

				MediaStore.Video.Media.DATE_ADDED};//视频的时间

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


		String[] selectionArgs;
		String selection;
		// Matches every video whose file path contains the album name anywhere, newest DATE_TAKEN
		// first.
		selection = MediaStore.Video.Media.DATA +" like?";
		selectionArgs =new String[]{"%" + PlayerState.albumName + "%"};
		videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				proj, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN+ " DESC");

		// The playlist length comes from the shared static list, not from the cursor's row count.
		playlistSize = AlboumDetileList.videoList.size();


		overlayText = (TextView) findViewById(R.id.text_seek_position);
		overlayText.setVisibility(View.GONE);
		// One-shot clean-up that hides the overlay and both level panels two seconds after
		// start-up.
		overlayText.postDelayed(hideOverlayTask, 2000);
		videoCursor.getColumnNames();
		videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
		// For ACTION_VIEW launches currentIndex was never set, so the cursor goes to its first
		// row.
		videoCursor.moveToPosition(currentIndex);
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()))
		{
			Uri intentUri=getIntent().getData();
			videoPath = PlayerState.getPathFromUri(getApplicationContext(),
					intentUri);
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(this, Uri.parse(videoPath));
			String duration = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			try {
				mmr.release();
			} catch (Exception e) {
			}
			// The duration string from the metadata is parsed and narrowed to int before it is
			// stored in PlayerState.
			PlayerState.setDuration((int) Long.parseLong(duration));
		}else
			videoPath = getIntent().getStringExtra("videofilename");

		// From here on videoSource.path, not videoPath, is what playNext, playPrevious and the
		// resume logic change or read.
		videoSource.path= videoPath;

		//设置播放进度
		playbackSeekBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
		//设置文件名称
		titleText = (TextView) findViewById(R.id.title);
		// Only the last path segment is shown, e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4".
		String title = new File(videoPath).getName().toString();
		titleText.setText(title);

		//解锁按钮
		unlockButton = (ImageButton) findViewById(R.id.unlock_button);
		//视频播放窗口
		videoView = (MyVideoView) findViewById(R.id.surface_view);
		//缩放按钮
		aspectButton = (ImageButton)findViewById(R.id.change_view_mode);

		// With aspectMode still 0 this applies the original size and shows "Original"; it must
		// come after overlayText and aspectButton are looked up, and any exception is caught
		// inside.
		cycleAspectRatio();
		//暂停播放
		playPauseButton = (ImageButton)findViewById(R.id.pause);
		playPauseLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout2);

		// Pausing stores the position and sets userPaused to 1 so progressUpdater stops
		// rescheduling instead of rewinding to 0; onResume uses the same flags to stay paused.
		// Both branches post progressUpdater once to refresh the bar.
		playPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					if ( videoView != null) {
						PlayerState.userPaused = 1;
						PlayerState.pausedPosition = videoView.getCurrentPosition();
						PlayerState.isPaused = true;
						videoView.pause();
						playbackSeekBar.postDelayed(progressUpdater,  1000);
						playPauseButton.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
					}

				} else  {
					if ( videoView != null) {
						PlayerState.userPaused = 0;
						PlayerState.isPaused = false;
						videoView.start();
						playbackSeekBar.postDelayed(progressUpdater, 1000);
						playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_36dp);
					}
				}
			}
		});
		// Same handler as the play/pause button, so a tap anywhere in the surrounding layout
		// behaves the same.
		playPauseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					if ( videoView != null) {
						PlayerState.userPaused = 1;
						PlayerState.pausedPosition = videoView.getCurrentPosition();
						PlayerState.isPaused = true;
						videoView.pause();
						playbackSeekBar.postDelayed(progressUpdater,  1000);
						playPauseButton.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
					}

				} else  {
					if ( videoView != null) {
						PlayerState.userPaused = 0;
						PlayerState.isPaused = false;
						videoView.start();
						playbackSeekBar.postDelayed(progressUpdater, 1000);
						playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_36dp);
					}
				}

			}
		});
		//快进
		seekForwardButton = (ImageButton)findViewById(R.id.seek_forward);
		seekForwardLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout3);



		//快进按钮
		seekForwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
					//如果是隐式页面打开方式

					videoView.getCurrentPosition();
					videoView.seekTo(videoView.getCurrentPosition() + 3000);
					if ( videoView.isPlaying()) {
						playbackSeekBar.setProgress(videoView.getCurrentPosition());
						currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
					}

				}else{
					playNext();
				}
			}
		});
		// Duplicate of the forward-button handler for taps on its layout.
		seekForwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
					//如果是隐式页面打开方式

					videoView.getCurrentPosition();
					videoView.seekTo(videoView.getCurrentPosition() + 3000);
					if ( videoView.isPlaying()) {
						playbackSeekBar.setProgress(videoView.getCurrentPosition());
						currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
					}

				}else{
					playNext();
				}

			}
		});
		seekBackwardButton = (ImageButton)findViewById(R.id.seek_backward);
		seekBackwardLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout4);


		//快退按钮
		seekBackwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
					//如果是隐式页面打开方式
					videoView.getCurrentPosition();
					videoView.seekTo(videoView.getCurrentPosition() - 3000);
					if ( videoView.isPlaying()) {
						playbackSeekBar.setProgress(videoView.getCurrentPosition());
						currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
					}
				}else{
					playPrevious();
				}
			}
		});
		// Duplicate of the backward-button handler for taps on its layout.
		seekBackwardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
					//如果是隐式页面打开方式
					videoView.getCurrentPosition();
					videoView.seekTo(videoView.getCurrentPosition() - 3000);
					if ( videoView.isPlaying()) {
						playbackSeekBar.setProgress(videoView.getCurrentPosition());
						currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
					}
				}else{
					playPrevious();
				}
			}
		});
		backButton = (ImageButton)findViewById(R.id.back_button);
		backLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout1);
		// Routed through onBackPressed so the shared pause state is reset as well.
		backButton.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		backLayout.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		/** 播放比例按钮 */
		aspectButton = (ImageButton)findViewById(R.id.change_view_mode);
		aspectLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout5);
		// Each tap moves to the next of the four display-size modes.
		aspectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cycleAspectRatio();
			}
		});
		aspectLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cycleAspectRatio();
			}
		});

		/** 详细控件 */
		ImageButton detailBtn = (ImageButton) findViewById(R.id.add_control);


		// The details button is hidden for ACTION_VIEW launches and shown for launches from the
		// list.
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()))
		{
			detailBtn.setVisibility(View.INVISIBLE);
		}else
			detailBtn.setVisibility(View.VISIBLE);

		detailBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new FileInfoDialog(WatchVideo.this).show();
			}
		});

		// 锁定按钮
		lockButton = (ImageButton) findViewById(R.id.lock_button);
		lockLayout = (LinearLayout)findViewById(R.id.controlbtnconlayout6);
		// Lock sets two separate flags: controlsLocked stops the gesture callbacks and lockState
		// 55 stops onTap and the video click from toggling the bars. The bars' visibility is
		// flipped, so they hide when they were visible.
		lockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)  {
				final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_top);
				controlsLocked = true;
				topControls.startAnimation(fadeOut);
				if (topControls.getVisibility() == View.VISIBLE)
					topControls.setVisibility(View.GONE);
				else
					topControls.setVisibility(View.VISIBLE);
				final Animation fadeOut2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_bottom);
				bottomControls.startAnimation(fadeOut2);
				if (bottomControls.getVisibility() == View.VISIBLE)
					bottomControls.setVisibility(View.GONE);
				else
					bottomControls.setVisibility(View.VISIBLE);

				unlockButton.setVisibility(View.VISIBLE);
				PlayerState.lockState=55;
			}
		});
		// Duplicate of the lock-button handler for taps on its layout.
		lockLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)  {

				final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_top);
				controlsLocked = true;
				topControls.startAnimation(fadeOut);
				if (topControls.getVisibility() == View.VISIBLE)
					topControls.setVisibility(View.GONE);
				else
					topControls.setVisibility(View.VISIBLE);

				final Animation fadeOut2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_bottom);
				bottomControls.startAnimation(fadeOut2);
				if (bottomControls.getVisibility() == View.VISIBLE)
					bottomControls.setVisibility(View.GONE);
				else
					bottomControls.setVisibility(View.VISIBLE);

				unlockButton.setVisibility(View.VISIBLE);
				PlayerState.lockState=55;
			}
		});
		// 解锁按钮
		unlockButton = (ImageButton) findViewById(R.id.unlock_button);
		// Clears both lock flags and sets controlsState to 1 so the next toggleControls call takes
		// its hide branch.
		unlockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)  {
				unlockButton.setVisibility(View.GONE);
				controlsLocked = false;
				final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_top);
				topControls.startAnimation(fadeOut);
				if (topControls.getVisibility() == View.VISIBLE)
					topControls.setVisibility(View.GONE);
				else
					topControls.setVisibility(View.VISIBLE);
				final Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_bottom);
				bottomControls.startAnimation(rotateAnimation);
				if (bottomControls.getVisibility() == View.VISIBLE)
					bottomControls.setVisibility(View.GONE);
				else
					bottomControls.setVisibility(View.VISIBLE);
				//隐藏解锁
				PlayerState.lockState = 0;
				PlayerState.controlsState = 1;

			}
		});
		// 旋转按钮
		rotateButton = (ImageButton) findViewById(R.id.rotate_button);
		// Any requested orientation other than portrait, including the unspecified default,
		// switches to portrait, so the first tap usually gives portrait.
		rotateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)  {
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
		//开始时间
		currentTimeText = (TextView) findViewById(R.id.start);
		//结束时间
		durationText = (TextView) findViewById(R.id.end);


		// First preparation: records the video size and starts playback unless the user had
		// paused, then sets the bar's range, starts the one-second updater, lists audio tracks and
		// seeks to the stored resume position.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				if ( videoView.isPlaying()) {
					videoView.pause();
				} else {
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					PlayerState.controlsState = 1;

					long date = System.currentTimeMillis();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(date);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"hh:mm a");
					simpleDateFormat.format(calendar.getTime());
					if (PlayerState.isPaused == false) {
						videoView.start();
					}
					Log.e(" ", "FFFFFFFFF");
				}
				playbackSeekBar.setMax(videoView.getDuration());
				durationText.setText(formatTime(videoView.getDuration()));
				playbackSeekBar.postDelayed(progressUpdater, 1000);
				loadAudioTracks(WatchVideo.this, mp);
				// The stored value comes back as an Object and is cast to Integer; with no entry
				// for this path savedPosition keeps its current value, 0 on a fresh start.
				if (PlayerState.getPreference(getApplicationContext(),
						videoSource.path) != null) {
					savedPosition = (Integer) PlayerState.getPreference(
							getApplicationContext(), videoSource.path);
				}

				videoView.seekTo(savedPosition);


			}
		});
		// ACTION_VIEW launches play the path resolved from the URI; list launches play the path
		// from the extra.
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()))
		{
			System.out.println("Path-->"+savedInstanceState);
			Uri intentUri=getIntent().getData();
			String ss=PlayerState.getPathFromUri(getApplicationContext(), intentUri);
			System.out.println("ss-->"+savedInstanceState);
			videoView.setVideoURI(Uri.parse(ss));
		}else{
			System.out.println("DD-->"+videoSource.path);
			videoView.setVideoPath(videoSource.path);
		}


		// Passing this as the listener routes the detected gestures to onVolumeUp, onSeekForward,
		// onTap and the other callbacks here.
		videoView.setOnTouchListener(new GestureTouchListener(this,this));
		videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bottom bar is hidden before toggleControls runs, even while locked.
				bottomControls.setVisibility(View.GONE);
				if (PlayerState.lockState == 55) {
				} else {
					toggleControls();
				}
			}
		});

		// Setting seek bar listener
		playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek; the updater's own setProgress calls report fromUser
				// false, so they cause no seek.
				if (fromUser) {
					videoView.seekTo(progress);
				}
			}
		});

	}



	/**
	 * Reads the outer activity's videoPath, videoWidth, videoHeight and videoView, so it shows
	 * whatever is current when it is opened.
	 */
	public class FileInfoDialog extends Dialog implements android.view.View.OnClickListener {

		public TextView fileName,filePath,fileSize,fileResolution;
		public TextView time,duration,cancel;
		public FileInfoDialog(Activity activity) {
			super(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.file_info_dialog);
			fileName=(TextView)findViewById(R.id.file_name);
			filePath=(TextView)findViewById(R.id.file_path);
			fileSize=(TextView)findViewById(R.id.file_size);
			time=(TextView)findViewById(R.id.file_time);
			fileResolution= (TextView)findViewById(R.id.file_resolution);
			duration=(TextView)findViewById(R.id.vedio_length);
			cancel=(TextView)findViewById(R.id.cancel);
			cancel.setOnClickListener(this);

			File file=new File(videoPath);
			String fname=file.getName();
			String fileDirectory=file.getParent();
			// Bytes become megabytes rounded to two places: 1,500,000 bytes is 1.4305 MB, times
			// 100 is 143.05, rounded to 143, shown as "1.43 MB".
			double fsize=file.length();


			filePath.setText(fileDirectory);
			// Shows "0*0" if the dialog is opened before the first onPrepared call.
			fileResolution.setText(videoWidth+"*"+videoHeight);
			double siz=(double)Math.round(fsize/1024/1024*100);
			fileSize.setText(siz/100+" MB");
			time.setText(""+timeFormat.format(file.lastModified()));
			fileName.setText(fname);
			duration.setText(""+formatTime(videoView.getDuration()));
		}

		@Override
		public void onClick(View v) {
			// Dismisses on any click; the cancel text is the only view registered with this
			// listener.
			if(v.getId()==R.id.back_button) //返回
				dismiss();
			dismiss();
		}
	}


	/**
	 * Raises the media stream by one step with no flags, so the system volume UI is not shown;
	 * VolumeUpTask shows this screen's own overlay instead.
	 */
	@Override
	public void onVolumeUp() {
		if (controlsLocked)
			return;
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取系统媒体音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume + 1, 0);
		new VolumeUpTask().execute();      //显示进度
	}

	@Override
	public void onVolumeDown() {
		if (controlsLocked)
			return;
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取系统媒体音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
		new VolumeDownTask().execute();
	}

	/**
	 * Each step is 255 / 15 = 17 in integer division. The system setting is written directly; a
	 * missing setting or a rejected write throws and is caught and printed here.
	 */
	@Override
	public void onBrightnessUp() {//亮度增加
		try {
			if (controlsLocked)
				return;
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness
							+ 255 / 15);
			new BrightnessUpTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBrightnessDown() {
		try {
			if (controlsLocked)
				return;
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness
							- 255 / 15);
			// Reuses the brightness display task, which only reads and shows the current level and
			// so serves both directions.
			new BrightnessUpTask().execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The seek step and the display are both handled in SeekForwardTask.onPreExecute.
	 */
	@Override
	public void onSeekForward() {
		if (controlsLocked)
			return;
		new SeekForwardTask().execute();

	}

	@Override
	public void onSeekBackward() {
		if (controlsLocked)
			return;
		new SeekBackwardTask().execute();
	}

	/**
	 * While locked a tap does nothing; otherwise it toggles the bars and hides any level overlay
	 * at once.
	 */
	@Override
	public void onTap() {
		if (PlayerState.lockState == 55) {
		} else {
			toggleControls();
			overlayText.setVisibility(View.GONE);
			volumePanel.setVisibility(View.GONE);//隐藏音量和亮度
			brightnessPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * onPreExecute runs on the UI thread and shows the level, doInBackground just sleeps two
	 * seconds, and onPostExecute hides the overlay again.
	 */
	public class VolumeUpTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume > 0
					&& currentVolume < (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3)) {
			} else if (currentVolume > (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3)
					&& currentVolume < (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {
			} else if (currentVolume != 0) {
				if (currentVolume == audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				}
			}
			overlayText.setVisibility(View.VISIBLE);
			brightnessPanel.setVisibility(View.GONE);
			volumePanel.setVisibility(View.VISIBLE);

			// The raw stream index is shown, e.g. "7", not a percentage.
			overlayText.setText("" + currentVolume);
			overlayText.setCompoundDrawables(ContextCompat.getDrawable(WatchVideo.this,R.drawable.ic_volume_up_white_36dp), null, null, null);
			volumeSeekBar.setProgress(currentVolume);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Thread.interrupted only clears the worker thread's own interrupt status; in both
			// branches the flag ends up true before the two-second sleep.
			try {
				if (overlayBusy) {
					overlayBusy = false;
					Thread.interrupted();
					overlayBusy = true;
					Thread.sleep(2000);
				} else {
					overlayBusy = true;
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			overlayText.setVisibility(View.GONE);
			volumePanel.setVisibility(View.GONE);
		}
	}
	/**
	 * Same show, wait two seconds, hide sequence as VolumeUpTask, with the volume-down icon.
	 */
	public class VolumeDownTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量
			if (currentVolume > 0
					&& currentVolume < (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3)) {
			} else if (currentVolume > (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3)
					&& currentVolume < (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 2)) {
			} else if (currentVolume != 0) {
				if (currentVolume == audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				}
			}
			overlayText.setText("" + currentVolume);
			overlayText.setVisibility(View.VISIBLE);
			overlayText.setCompoundDrawables(ContextCompat.getDrawable(WatchVideo.this,R.drawable.ic_volume_down_white_36dp), null, null, null);
			brightnessPanel.setVisibility(View.GONE);
			volumePanel.setVisibility(View.VISIBLE);
			volumeSeekBar.setProgress(currentVolume);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (overlayBusy) {
					overlayBusy = false;
					Thread.interrupted();
					overlayBusy = true;
					Thread.sleep(2000);
				} else {

					overlayBusy = true;
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			overlayText.setVisibility(View.GONE);
			volumePanel.setVisibility(View.GONE);
		}
	}
	/**
	 * Shared by brightness up and down; it only displays the current setting and changes nothing.
	 */
	public class BrightnessUpTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				brightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				overlayText.setVisibility(View.VISIBLE);
				volumePanel.setVisibility(View.GONE);
				brightnessPanel.setVisibility(View.VISIBLE);
				// Raw 0 to 255 maps to about 1 to 16 steps: 255 / 17 + 1 = 16, 128 / 17 + 1 = 8, 0
				// gives 1.
				overlayText.setText("" + (brightness / 17 + 1));
				overlayText.setCompoundDrawables(ContextCompat.getDrawable(WatchVideo.this,R.drawable.ic_brightness_high_white_36dp), null, null, null);
				brightnessSeekBar.setProgress(brightness / 17 + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (overlayBusy) {
					overlayBusy = false;
					Thread.interrupted();
					overlayBusy = true;
					Thread.sleep(2000);
				} else {
					overlayBusy = true;
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			overlayText.setVisibility(View.GONE);
			brightnessPanel.setVisibility(View.GONE);

		}
	}
	/**
	 * Each forward swipe moves by 1/200 of the duration: a 600,000 ms video steps 3000 ms and the
	 * overlay shows "+3.0".
	 */
	public class SeekForwardTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			seekTarget = videoView.getCurrentPosition();
			overlayText.setVisibility(View.VISIBLE);
			//设置快进的进度
			seekTarget = videoView.getCurrentPosition()+ videoView.getDuration() / 200;//每一次前进视屏进度的多少
			videoView.seekTo(seekTarget);


			overlayText.setText(" "+formatTime(seekTarget)+"\n+"+(videoView.getDuration()/200/1000.0F));
			// While paused the one-second updater is not rescheduled, so the bar and time are set
			// here directly.
			if (!videoView.isPlaying()) {
				playbackSeekBar.setProgress(seekTarget);//seekbar获取当前的时间
				currentTimeText.setText(formatTime(seekTarget));//seekBar 后面的当前时间
				overlayText.setText(" "+formatTime(seekTarget)+"\n+"+(videoView.getDuration()/200/1000.0F));
			}
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				if (overlayBusy) {
					overlayBusy = false;
					Thread.interrupted();
					overlayBusy = true;
					Thread.sleep(2000);
				} else {
					overlayBusy = true;
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			overlayText.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as SeekForwardTask but subtracts duration / 200, e.g. 3000 ms back on a ten-minute
	 * video.
	 */
	public class SeekBackwardTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			seekTarget = videoView.getCurrentPosition();
			overlayText.setVisibility(View.VISIBLE);
			//设置后退的进度
			seekTarget = videoView.getCurrentPosition()- videoView.getDuration() / 200;
			videoView.seekTo(seekTarget);
			overlayText.setText(" "+formatTime(seekTarget)+"\n-"+(videoView.getDuration()/200/1000.0F));
			if (!videoView.isPlaying()) {
				playbackSeekBar.setProgress(seekTarget);//seekbar获取当前的时间
				currentTimeText.setText(formatTime(seekTarget));//seekBar 后面的当前时间
				overlayText.setText(" "+formatTime(seekTarget)+"\n-"+(videoView.getDuration()/200/1000.0F));
			}
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				if (overlayBusy) {
					overlayBusy = false;
					Thread.interrupted();
					overlayBusy = true;
					Thread.sleep(2000);
				} else {

					overlayBusy = true;
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			overlayText.setVisibility(View.GONE);
		}
	}
	/**
	 * The second check on volumePanel is always false because the first line already hid it.
	 */
	public Runnable hideOverlayTask = new Runnable() {
		@Override
		public void run() {
			volumePanel.setVisibility(View.GONE);
			if (overlayText.getVisibility() == View.VISIBLE) {
				overlayText.setVisibility(View.GONE);
				volumePanel.setVisibility(View.GONE);
			}
			if (volumePanel.getVisibility() == View.VISIBLE)
				volumePanel.setVisibility(View.GONE);
			if (brightnessPanel.getVisibility() == View.VISIBLE)
				brightnessPanel.setVisibility(View.GONE);
		}
	};
	/**
	 * Runs on the UI thread through the seek bar's handler. While playing it reschedules every
	 * second; when stopped without a user pause, such as at the end, it rewinds to 0 and keeps
	 * polling; after a user pause the chain ends until play posts it again.
	 */
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (playbackSeekBar != null) {
				playbackSeekBar.setProgress(videoView.getCurrentPosition());
				currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
			}
			if (videoView.isPlaying()) {
				playbackSeekBar.postDelayed(progressUpdater, 1000);
			} else {
				if (PlayerState.userPaused != 1) {
					videoView.seekTo(0);
					playbackSeekBar.postDelayed(progressUpdater, 1000);
				}
			}
			// Every tick also hides the level overlays, so a gesture overlay can disappear within
			// a second.
			volumePanel.setVisibility(View.GONE);
			brightnessPanel.setVisibility(View.GONE);
			overlayText.setVisibility(View.GONE);
		}
	};
	/**
	 * controlsState decides which animations play, but visibility is always flipped, so it relies
	 * on controlsState matching what is on screen; 0 takes the show branch and stores 1, anything
	 * else hides and stores 0.
	 */
	public final void toggleControls() {

		if (PlayerState.controlsState == 0) {
			final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_top);
			topControls.startAnimation(fadeOut);
			if (topControls.getVisibility() == View.VISIBLE)
				topControls.setVisibility(View.GONE);
			else
				topControls.setVisibility(View.VISIBLE);
			final Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_bottom);
			bottomControls.startAnimation(rotateAnimation);
			if (bottomControls.getVisibility() == View.VISIBLE)
				bottomControls.setVisibility(View.GONE);
			else
				bottomControls.setVisibility(View.VISIBLE);
			PlayerState.controlsState=1;
		} else {

			final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_top);
			topControls.startAnimation(fadeOut);
			if (topControls.getVisibility() == View.VISIBLE)
				topControls.setVisibility(View.GONE);
			else
				topControls.setVisibility(View.VISIBLE);

			final Animation fadeOut2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_bottom);
			bottomControls.startAnimation(fadeOut2);
			if (bottomControls.getVisibility() == View.VISIBLE)
				bottomControls.setVisibility(View.GONE);
			else
				bottomControls.setVisibility(View.VISIBLE);

			PlayerState.controlsState=0;

		}

	}
	/**
	 * 3,725,000 ms has 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, giving "01:02:05";
	 * 125,000 ms has 0 hours and gives "02:05".
	 */
	public static String formatTime(int milliSeconds) {
		if (TimeUnit.MILLISECONDS.toHours(milliSeconds) > 0) {
			return String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(milliSeconds),
					TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
							- TimeUnit.HOURS
							.toMinutes(TimeUnit.MILLISECONDS
									.toHours(milliSeconds)),
					TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(milliSeconds)));
		} else {
			return String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
							- TimeUnit.HOURS
							.toMinutes(TimeUnit.MILLISECONDS
									.toHours(milliSeconds)),
					TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
							- TimeUnit.MINUTES
							.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(milliSeconds)));
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the shared pause fields are reset
		// after that.
		super.onBackPressed();
		// Clearing the pause state stops a later open from staying paused at this video's pause
		// point.
		finish();
		PlayerState.pausedPosition = 0;
		PlayerState.isPaused = false;
	}
	/**
	 * The saved value is the bar's progress, which can lag the real position by up to the
	 * one-second update interval.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (playbackSeekBar != null) {
			savedPosition = playbackSeekBar.getProgress();
		}
		if (videoSource != null) {
			// 保存当前播放位置
			Context applicationContext = getApplicationContext();
			String key = videoSource.path;
			// savedPosition is an int boxed to Integer, so of the type checks below only the
			// putInt branch runs.
			Object value = savedPosition;
			SharedPreferences.Editor editor = applicationContext
					.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
			if (value instanceof String) {
				editor.putString(key, value.toString());
			}
			if (value instanceof Integer) {
				editor.putInt(key, (Integer) value);
			}
			if (value instanceof Long) {
				editor.putLong(key, (Long) value);
			}
			boolean isFloat = value instanceof Float;
			if (isFloat) {
				editor.putFloat(key, (Float) value);
			}
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			}
			if (isFloat) {
				editor.putFloat(key, (Float) value);
			}
			// commit writes synchronously, so the position is stored before the activity may be
			// killed.
			editor.commit();


		}
	}
	/**
	 * Only user-paused playback is touched: it is paused again, moved to the stored pause point,
	 * and the button icon is set from the actual playing state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (PlayerState.isPaused) {
			videoView.pause();
			System.out.println("Value-" + PlayerState.pausedPosition);
			videoView.seekTo(PlayerState.pausedPosition);
			System.out.println("Resume");
			if (videoView.isPlaying()) {
				playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_36dp);
			} else {
				playPauseButton.setBackgroundResource(R.drawable.ic_play_arrow_white_36dp);
			}
		}
	}

	/**
	 * Moves to the next list entry, wrapping to 0 after the last; e.g. with 5 entries, index 4
	 * goes to 0. The prepared listener is replaced before setVideoPath so the new file starts at
	 * its beginning without restoring a saved position.
	 */
	public void playNext() {
		playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_36dp);
		if (currentIndex < (playlistSize - 1)) {
			videoCursor.getColumnNames();
			videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(currentIndex + 1);
			videoSource.path = AlboumDetileList.videoList.get(currentIndex + 1).path;
			String title1 = new File(videoSource.path).getName().toString();
			titleText.setText(title1);
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// A freshly prepared player is not playing, so this branch normally
							// starts playback.
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
							playbackSeekBar.setMax(videoView.getDuration());
							durationText.setText(formatTime(videoView
									.getDuration()));
							playbackSeekBar.postDelayed(progressUpdater, 1000);
							loadAudioTracks(WatchVideo.this, mp);
						}
					});

			videoView.setVideoPath(videoSource.path);
			// The index is advanced only after the new path has been handed to videoView.
			currentIndex += 1;

		} else {
			videoCursor.getColumnNames();
			videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(0);
			videoSource.path = AlboumDetileList.videoList.get(0).path;
			String title1 = new File(videoSource.path).getName().toString();
			titleText.setText(title1);
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
							playbackSeekBar.setMax(videoView.getDuration());
							durationText.setText(formatTime(videoView
									.getDuration()));
							playbackSeekBar.postDelayed(progressUpdater, 1000);
							loadAudioTracks(WatchVideo.this, mp);
						}
					});
			videoView.setVideoPath(videoSource.path);
			currentIndex = 0;
		}
	}

	/**
	 * Steps back one entry, wrapping from index 0 to the last entry, e.g. with 5 entries, 0 goes
	 * to 4; the new prepared listener starts the file from its beginning.
	 */
	public void playPrevious() {
		playPauseButton.setBackgroundResource(R.drawable.ic_pause_white_36dp);
		if (currentIndex > 0) {
			videoCursor.getColumnNames();
			videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(currentIndex - 1);
			videoSource.path = AlboumDetileList.videoList.get(currentIndex - 1).path;
			String title1 = new File(videoSource.path).getName().toString();
			titleText.setText(title1);
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
							playbackSeekBar.setMax(videoView.getDuration());
							durationText.setText(formatTime(videoView
									.getDuration()));
							playbackSeekBar.postDelayed(progressUpdater, 1000);
							loadAudioTracks(WatchVideo.this, mp);
						}
					});

			videoView.setVideoPath(videoSource.path);

			currentIndex -= 1;

		} else {
			videoCursor.getColumnNames();
			videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			videoCursor.moveToPosition(playlistSize - 1);
			Log.i("size",
					"btnPrevious: " + AlboumDetileList.videoList.size());
			videoSource.path = AlboumDetileList.videoList.get(playlistSize - 1).path;
			String title1 = new File(videoSource.path).getName().toString();
			titleText.setText(title1);
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
							playbackSeekBar.setMax(videoView.getDuration());
							durationText.setText(formatTime(videoView
									.getDuration()));
							playbackSeekBar.postDelayed(progressUpdater, 1000);
							loadAudioTracks(WatchVideo.this, mp);
						}
					});
			videoView.setVideoPath(videoSource.path);
			currentIndex = playlistSize - 1;
		}
	}
	/**
	 * Passes the file's own pixel width and height from its metadata to videoView.setVideoSize. If
	 * a value is missing, parseInt throws and cycleAspectRatio's catch handles it.
	 */
	public void setOriginalMode() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Uri uri=Uri.parse(videoPath);
		retriever.setDataSource(this,  uri);
		videoView.setVideoSize(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
				Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}
	/**
	 * With fullScreenState 1 the height is reduced by 500 px, e.g. 1080x1920 gives 1080x1420;
	 * otherwise the full display size is used. cycleAspectRatio sets the state to 0 just before
	 * calling, so that path always uses the full display.
	 */
	public void setFullScreenMode()
	{
		if(PlayerState.fullScreenState==1)
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width= dm.widthPixels;
			int heght=dm.heightPixels-500;

			videoView.setVideoSize(width, heght);
		}else
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			videoView.setVideoSize(dm.widthPixels,dm.heightPixels);
		}



	}

	/**
	 * Asks for a size 150 px larger than the display in each direction, e.g. 1080x1920 becomes
	 * 1230x2070.
	 */
	public void setCropMode() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		videoView.setVideoSize(dm.widthPixels + 150, dm.heightPixels + 150);

	}

	/**
	 * Combines the display width with the video's own pixel height, e.g. a 1080 px wide display
	 * and a 720 px high video give 1080x720. The width metadata is parsed only to fail early if it
	 * is missing.
	 */
	public void setFitScreenMode() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Uri uri=Uri.parse(videoPath);
		retriever.setDataSource(this, uri);
		Integer.parseInt(retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		String height = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		try {
			retriever.release();
		} catch (Exception e) {
		}
		int videoHeight = Integer.parseInt(height);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		videoView.setVideoSize(w, videoHeight);
	}

	/** 改变视频的播放比例 */
	public final void cycleAspectRatio() {
		try {
		/*
		 播放比例选择 0 播放器默认比例 1 原始大小 2 全屏播放 3裁剪屏幕
		*/
			if (aspectMode == 0) {
				setOriginalMode();
				aspectButton.setBackgroundResource(R.drawable.ic_fullscreen_exit_white_36dp);
				// The label stays visible until the next progressUpdater tick or an overlay task
				// hides it.
				overlayText.setVisibility(View.VISIBLE);
				overlayText.setText("Original");
				aspectMode = 1;
			} else if (aspectMode == 1) {
				PlayerState.fullScreenState=0;
				setFullScreenMode();
				aspectMode = 2;
				aspectButton.setBackgroundResource(R.drawable.ic_fullscreen_white_36dp);
				overlayText.setVisibility(View.VISIBLE);
				overlayText.setText("Full Screen");
			} else if (aspectMode == 2) {
				setCropMode();
				aspectMode = 3;
				aspectButton.setBackgroundResource(R.drawable.ic_crop_landscape_white_36dp);
				overlayText.setVisibility(View.VISIBLE);
				overlayText.setText("Crop");
			} else if (aspectMode == 3) {
				setFitScreenMode();
				aspectMode = 0;
				aspectButton.setBackgroundResource(R.drawable.ic_fit_screen_white_36dp);
				overlayText.setVisibility(View.VISIBLE);
				overlayText.setText("Fit Screen");
			}
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * Static, but it writes to the given activity: it stores the player and rebuilds audioTracks
	 * from the player's current track list.
	 */
	@SuppressLint("NewApi")
	public static void loadAudioTracks(WatchVideo mediaPlayerActivity,
										MediaPlayer mediaPlayer) {
		mediaPlayerActivity.mediaPlayer = mediaPlayer;
		mediaPlayerActivity.audioTracks = new ArrayList<HashMap<String, String>>();

		MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
		HashMap<String, String> hm = new HashMap<String, String>();

		// trackPosition is the index in the full track array, video tracks included: tracks
		// [video, audio "eng", audio "und"] give "Audio Track #1 - eng" at 1 and "Audio Track #2"
		// at 2.
		for (int i = 0; i < trackInfo.length; i++) {
			hm = new HashMap<String, String>();
			if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				Log.e("tracks",
						"onInfo: " + trackInfo[i].getLanguage());
				if(trackInfo[i].getLanguage().equals("und")){
					hm.put("language", "Audio Track #"
							+ (mediaPlayerActivity.audioTracks.size() + 1));
				}
				else{
					hm.put("language", "Audio Track #"
							+ (mediaPlayerActivity.audioTracks.size() + 1) + " - "
							+ trackInfo[i].getLanguage());
				}

				hm.put("trackPosition", String.valueOf(i));
				mediaPlayerActivity.audioTracks.add(hm);
			}
		}

		// A "Disable" entry with position -1 is always appended last, so the list has one entry
		// even for a file without audio.
		hm = new HashMap<String, String>();
		hm.put("language", "Disable");
		hm.put("trackPosition", String.valueOf(-1));
		mediaPlayerActivity.audioTracks.add(hm);

		if (mediaPlayerActivity.selectedTrack > 0) {
			mediaPlayerActivity.mediaPlayer
					.selectTrack(mediaPlayerActivity.selectedTrack);

		}

	}


}
