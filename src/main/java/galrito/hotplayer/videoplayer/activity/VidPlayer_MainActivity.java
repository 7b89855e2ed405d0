/*
 * Hosts a full-screen video player. It finds a file path from the launch extras or from a VIEW
 * Uri, plays that file through VideoPlayer and reacts to the player's callbacks. onCreate sets up
 * the toolbar and then either requests storage access or calls setupPlayback directly.
 * setupPlayback stops a running NotificationService or FloatingVideoView, picks the path, and
 * creates the FavoritesStore and MediaMetadataRetriever. onPause and onResume share
 * playbackPosition and lastPauseTime, and they pair the noisy-audio receiver and audio focus.
 * Playback can be handed to the floating or notification service with intent extras, after which
 * closePlayer finishes the activity and isHandingOff keeps onDestroy from releasing equalizer
 * effects.
 */
package galrito.hotplayer.videoplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import common.utils.AppUtils;

import app.database.FavoritesStore;
import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.EqualizerHelper;
import app.listeners.BackPressListener;
import app.listeners.DialogCancelListener;
import app.listeners.DialogDismissListener;
import app.listeners.PermissionDialogListener;
import app.listeners.PopupDismissListener;
import app.listeners.SpeedMenuItemListener;
import app.listeners.ZoomFinishedListener;
import app.player.PlayerListener;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.player.VideoPlayer;
import galrito.hotplayer.videoplayer.service.DummyNotification;
import galrito.hotplayer.videoplayer.service.FloatingVideoView;
import galrito.hotplayer.videoplayer.service.NotificationService;

import java.io.File;
import java.net.URLDecoder;

/**
 * Acts as its own PlayerListener and audio-focus listener, so the player and AudioManager report
 * straight into the fields below.
 */
public class VidPlayer_MainActivity extends AppCompatActivity implements PlayerListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Requested with code 10 in onCreate and again from the rationale dialog.
     * onRequestPermissionsResult looks only at the first grant result, which is the read
     * permission.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public VideoPlayer player;
    public AudioManager audioManager;

    public MenuItem favoriteItem;
    /**
     * The Handler is created in the constructor without a Looper, so it binds to the thread that
     * builds the activity. It runs progressRunnable and hideZoomRunnable, and onPause, closePlayer
     * and onZoomModeChanged clear it wholesale.
     */
    public final Handler handler;
    /**
     * Stays null when the video came from another app, or until setupPlayback runs after storage
     * access is granted.
     */
    public FavoritesStore database;
    public MediaMetadataRetriever retriever;

    /**
     * Index into the store's list that loadCurrentVideo passes to getPath. It is set from the
     * "position" extra and defaults to 0.
     */
    public Integer playlistIndex;
    public Runnable progressRunnable;
    public Runnable hideZoomRunnable;

    public Uri videoUri;
    public Intent floatIntent;
    public Intent notificationIntent;
    public Intent dummyIntent;
    public Button zoomButton;

    public String videoPath;
    public String videoTitle;

    /**
     * Written in onPause. onResume compares it with the current time to choose between auto-resume
     * and staying paused.
     */
    public long lastPauseTime;
    public long videoSize;
    /**
     * Both timestamps are seeded with the current time in setupPlayback the first time their
     * preference is still 0.
     */
    public long fullScreenAdTime;
    public long pausedAdTime;

    public int playlistCount;
    public int errorCount;
    /**
     * Position in milliseconds. onPause, startFloatingView and onBackgroundPlayChanged capture it,
     * and onResume and onMediaReady seek to it.
     */
    public int playbackPosition;
    /**
     * Counts the retries of pollNextVideoFlag. The limit is 15, and the counter goes back to 0
     * once the flag is found.
     */
    public int pollCount;

    /**
     * Reset to 1.0 on every loadCurrentVideo and sent to NotificationService as the "Speed" extra.
     */
    public float playbackSpeed;
    public String speedLabel;
    /**
     * Together with videoHeight, this holds the displayed size reported by onViewportChanged, not
     * the source size. Both are sent to the floating view as "Width" and "Height".
     */
    public float videoWidth;
    public float videoHeight;

    /**
     * Chosen from the source dimensions. It decides whether a locked orientation is
     * sensor-landscape or sensor-portrait.
     */
    public boolean isLandscapeVideo;
    /**
     * Mirrors the playing state from onPlayingChanged. The resume popup frees the orientation only
     * while this is false.
     */
    public boolean isFullScreen;
    public boolean speedPopupHandled;
    public boolean isFavorite;
    /**
     * When true, regaining audio focus does not restart playback even if resumeOnFocus is set.
     */
    public boolean focusLocked;
    /**
     * Set just before playback moves to a service. onDestroy then keeps the equalizer effects, and
     * it clears the flag afterwards.
     */
    public boolean isHandingOff;
    /**
     * Marks that an audio-focus loss paused the video, so that only such a pause is undone when
     * focus comes back.
     */
    public boolean resumeOnFocus;
    /**
     * Set by closePlayer so that the onPause caused by finish() skips saving and unregistering
     * again. onResume clears it.
     */
    public boolean isExiting;
    /**
     * Flipped on each tap of the resume item and flipped back when the popup is dismissed without
     * a choice. It sets both the popup title and the seek target.
     */
    public boolean resumeFromStop;
    /**
     * The dismiss listener also fires after an item click, so this flag tells a real choice apart
     * from a plain dismissal.
     */
    public boolean resumePopupHandled;
    /**
     * True when the first decoded frame is wider than 1800 pixels: a 1920-wide frame gives true, a
     * 1280-wide frame gives false.
     */
    public boolean isHd;
    public boolean isFromOtherApp;
    public boolean hasResumeData;
    /**
     * Read from the "previousVideo" preference that startFloatingView writes. onError uses it
     * together with isHd.
     */
    public boolean previousVideoWasHd;

    public SharedPreferences prefs;
    public AppPreferences settings;

    /**
     * ACTION_AUDIO_BECOMING_NOISY is broadcast when audio output is about to switch to the
     * speaker, for example when headphones are unplugged. Playback pauses only if it is actually
     * playing. The receiver is registered in onResume and unregistered in onPause and closePlayer.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) && player.isPlaying()) {
                player.pause();
            }
        }
    };

    public VidPlayer_MainActivity() {
        this.isHd = false;
        this.isExiting = false;
        this.focusLocked = false;
        this.isFavorite = false;
        this.resumeOnFocus = false;
        this.isHandingOff = false;
        this.isLandscapeVideo = false;
        this.resumePopupHandled = false;
        this.hasResumeData = false;
        this.isFullScreen = false;
        this.speedPopupHandled = false;
        this.isFromOtherApp = false;
        this.errorCount = 0;
        this.pollCount = 0;
        this.playbackSpeed = 1.0F;
        this.resumeFromStop = false;
        this.handler = new Handler();
        // setupPlayback and loadCurrentVideo overwrite this title with the file name before it is
        // shown.
        videoTitle = "Bulls eye.mp4";
    }

    /**
     * The caller locks the controls and the orientation first. Item clicks and dismissal go to
     * separate listener objects that receive this activity.
     */
    public void showSpeedMenu(View view) {
        PopupMenu speedPopup = new PopupMenu(this, view, Gravity.TOP | Gravity.RIGHT);
        speedPopup.inflate(R.menu.speed_control_menu);
        speedPopup.show();

        speedPopup.setOnMenuItemClickListener(new SpeedMenuItemListener(this));
        speedPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // settings must exist before setupPlayback reads settings.preferences and before onDestroy
        // asks whether the equalizer is on.
        settings = new AppPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vidplayer_activity_main);
        player = findViewById(R.id.player);
        zoomButton = findViewById(R.id.zoom_btn);

        player.getToolbar().setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
        player.getToolbar().inflateMenu(R.menu.player_menu);

        // The speed item is removed below API 23, which is why loadCurrentVideo looks it up only
        // on API 23 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            player.getToolbar().getMenu().removeItem(R.id.speed_control);

        // Favorite changes take effect only when updateFavorite returns 0 or more. The resume
        // branch shows its popup and then falls through to return false.
        player.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Favorite and resume need the store, which is missing until storage is granted.
                if (item.getItemId() == R.id.favrt && database != null) {
                    if (!isFavorite) {
                        // The current time in milliseconds is stored along with the add. The flag
                        // and the icon change only after the store reports success.
                        if (database.updateFavorite(videoPath, "ADD", String.valueOf(System.currentTimeMillis())) >= 0) {
                            isFavorite = true;
                            item.setIcon(getResources().getDrawable(R.drawable.favorite_on));
                            Toast.makeText(VidPlayer_MainActivity.this, "Added to Favorite", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (database.updateFavorite(videoPath, "REMOVE", "0") >= 0) {
                            isFavorite = false;
                            item.setIcon(getResources().getDrawable(R.drawable.favorite_off));
                            Toast.makeText(VidPlayer_MainActivity.this, "Removed from Favorite", Toast.LENGTH_LONG).show();
                            settings.setRemovedFromFavorites(true);
                        }
                    }
                    return true;
                } else if (item.getItemId() == R.id.speed_control) {
                    // Locks the screen to the video's orientation so that rotating cannot move the
                    // popup's anchor while the menu is open.
                    setRequestedOrientation(isLandscapeVideo ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    player.lockControls();
                    showSpeedMenu(findViewById(R.id.speed_control));
                    return true;
                } else if (item.getItemId() == R.id.resume_btn && database != null) {
                    setRequestedOrientation(isLandscapeVideo ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    player.lockControls();
                    // Flipping before the popup opens makes the entry alternate. From false the
                    // first tap offers "Resume from STOP", and the next tap after a choice offers
                    // "Restart Video".
                    resumeFromStop = !resumeFromStop;
                    showResumePopup(findViewById(R.id.resume_btn));
                }
                return false;
            }
        });

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // startFloatingView stores whether the handed-off video was HD. onError reads that value
        // here when a relaunch fails.
        previousVideoWasHd = prefs.getBoolean("previousVideo", false);
        player.attachWindow(getWindow());

        // Posted 50 ms after onMediaReady. Each post calls updateProgress once.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                player.updateProgress();
            }
        };

        // onZoomModeChanged posts this 2000 ms after zoom mode turns on, so the zoom button
        // disappears by itself.
        hideZoomRunnable = new Runnable() {
            @Override
            public void run() {
                zoomButton.setVisibility(View.GONE);
            }
        };

        zoomButton.setOnClickListener(new ZoomFinishedListener(this));
        player.getToolbar().setNavigationOnClickListener(new BackPressListener(this));


        // Below API 23, storage access is granted at install time, so playback is set up at once.
        // Code 10 matches the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtils.hasPermissions(this, storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 10);
        } else {
            setupPlayback();
        }

        if (settings.getIntValue() != 0 && settings.getIntValue() != 3 && settings.getIntValue() != 1) {
            settings.getIntValue();
        }

    }

    /**
     * The type string goes to PermissionDialogListener: "first" comes from the overlay request and
     * "second" from the notification request. The dialog cannot be cancelled, so only its buttons
     * close it.
     */
    public final void showActionDialog(String title, String message, String type) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialog);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);

        dialogBuilder.setPositiveButton("OK", new PermissionDialogListener(this, type));
        dialogBuilder.setNegativeButton("CANCEL", new DialogCancelListener(this));
        dialogBuilder.setCancelable(false);

        androidx.appcompat.app.AlertDialog editDialog = dialogBuilder.create();
        editDialog.show();
        // The buttons are resized only after show(), once the dialog has built them.
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        editDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * getFrameAtTime() with no argument returns a representative frame. Any failure, such as a bad
     * path or a null bitmap, is caught and leaves isHd at its previous value. retriever must
     * already exist, which setupPlayback ensures before its own call.
     */
    public void checkHdResolution() {
        try {
            retriever.setDataSource(videoPath);
            Bitmap videoBitmap = retriever.getFrameAtTime();
            isHd = videoBitmap.getWidth() > 1800;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 5469 starts the floating view only if drawing over other apps is now
        // allowed. Otherwise the result changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 5469 && Settings.canDrawOverlays(this)) {
            startFloatingView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAudioFocusChange(int focusValue) {
        if (player == null) {
            return;
        }
        switch (focusValue) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.setVolume(1f, 1f);
                // Restarts only a pause caused by focus loss. A pause made by the user leaves
                // resumeOnFocus false and stays paused.
                if (!player.isPlaying() && resumeOnFocus && !focusLocked) {
                    player.start();
                    resumeOnFocus = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) {
                    player.pause();
                    resumeOnFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player.isPlaying()) {
                    player.pause();
                    resumeOnFocus = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) {
                    player.setVolume(0.1f, 0.1f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFromOtherApp && database != null) {
            // The position is saved only when a database exists, which is not the case when opened
            // from another app or before storage was granted.
            database.savePosition(videoPath, player.getCurrentPosition());
        }
        player.pause();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        try {
            // This stops the foreground state that onMediaReady(VideoPlayer) started with
            // "action.mainstartforeground". dummyIntent is null if setupPlayback never ran, and
            // the empty catch swallows that.
            dummyIntent.setAction("action.mainstopforeground");
            startService(dummyIntent);

            if (!isHandingOff && settings.isEqualizerOn()) {
                EqualizerHelper.releaseEffects();
            }
            isHandingOff = false;
            retriever.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // closePlayer has already unregistered and released, so an exiting activity skips this
        // block.
        if (!isExiting) {
            playbackPosition = player.getCurrentPosition();
            player.pause();

            // unregisterReceiver throws if the receiver is not registered, so the try keeps a
            // second unregister from crashing.
            try {
                unregisterReceiver(noisyReceiver);
                audioManager.abandonAudioFocus(this);
            } catch (Exception ignored) {
            }
            // A null token clears every pending post on this handler, including progressRunnable
            // and hideZoomRunnable. It does not reach pollNextVideoFlag, which posts on its own new
            // Handler.
            handler.removeCallbacksAndMessages(null);
            lastPauseTime = System.currentTimeMillis();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The rationale dialog asks again with the same code, so this loops until access is
        // granted or denied for good, which leads to the toast.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupPlayback();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
                permissionBuilder.setTitle("Storage permission");
                permissionBuilder.setMessage("This permission is needed to play videos");
                permissionBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        ActivityCompat.requestPermissions(VidPlayer_MainActivity.this, storagePermissions, 10);
                    }
                });
                permissionBuilder.setCancelable(false);
                AlertDialog alertDialog = permissionBuilder.create();
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            } else {
                Toast.makeText(this.getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after launch finds lastPauseTime at 0, so the elapsed time is huge: the
        // video stays paused with controls shown. Paused at 5000 and resumed at 5800, 800 ms is at
        // most 1000, so playback starts. Resumed at 7000, the player stays paused.
        player.seekTo(playbackPosition);
        if (System.currentTimeMillis() - lastPauseTime > 1000L) {
            player.pause();
            player.showControls();
        } else {
            player.start();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered on every resume, which matches the unregister in onPause.
        registerReceiver(noisyReceiver, intentFilter);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        try {
            // Uses the stream-based focus request. Focus changes arrive in onAudioFocusChange.
            if (audioManager != null)
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignored) {
        }
        isExiting = false;
    }

    /**
     * Needs database, so it only works for in-app launches. It clears the resume toggle, the start
     * position and the speed, then reads the new path for playlistIndex. It finishes with the HD
     * check, the navigation buttons and the favorite state, and that last step also records a new
     * entry.
     */
    public void loadCurrentVideo() {
        resumeFromStop = false;
        player.reset();

        videoPath = database.getPath(playlistIndex);
        playbackPosition = 0;

        player.setSource(Uri.fromFile(new File(videoPath)));
        // For "/storage/emulated/0/Movies/a.mp4" the last segment is "a.mp4".
        videoTitle = Uri.parse(videoPath).getLastPathSegment();
        player.setTitle(videoTitle);
        try {
            player.seekTo(0);
            player.start();
        } catch (Exception ignored) {
        }

        // Matches the API 23 removal in onCreate. Without the guard, findItem would return null on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.getToolbar().getMenu().findItem(R.id.speed_control).setTitle("1.00X");
        }
        playbackSpeed = 1.0F;
        checkHdResolution();

        updateNavButtons();
        refreshFavoriteState();
    }


    public void closePlayer() {
        // Set before finish(), so the onPause that finish() triggers skips its own cleanup.
        isExiting = true;
        try {
            unregisterReceiver(noisyReceiver);
            audioManager.abandonAudioFocus(this);
        } catch (Exception ignored) {
        }
        handler.removeCallbacksAndMessages(null);
        player.release();
        finish();
    }

    public final void startFloatingView() {
        // The flag is set before closePlayer leads to finish() and onDestroy, so the equalizer
        // effects are kept while the floating view takes over. The "previousVideo" preference
        // records whether the handed-off video was HD; onCreate reads it back as previousVideoWasHd
        // for onError.
        isHandingOff = true;
        // The stored flag is the same as isHd.
        if (isHd)
            prefs.edit().putBoolean("previousVideo", true).apply();
        else
            prefs.edit().putBoolean("previousVideo", false).apply();

        playbackPosition = player.getCurrentPosition();
        floatIntent.putExtra("audioPath", videoPath);
        floatIntent.putExtra("Width", videoWidth);
        floatIntent.putExtra("Height", videoHeight);
        // Despite its key, "Duration" carries the current position in milliseconds.
        floatIntent.putExtra("Duration", playbackPosition);
        floatIntent.putExtra("position", playlistIndex);
        floatIntent.putExtra("count", playlistCount);
        floatIntent.putExtra("isFromOtherApp", isFromOtherApp);
        floatIntent.putExtra("is1080p", isHd);
        floatIntent.setAction("action.startforeground");
        startService(floatIntent);
        closePlayer();
    }

    /**
     * Handles three launch modes. "AudioPath" carries a position, index and count; "path" carries
     * an index and count; if neither is present, the activity treats the launch as coming from
     * another app. Whichever service is running is told to stop first, the notification service
     * before the floating view.
     */
    public final void setupPlayback() {

        dummyIntent = new Intent(this, DummyNotification.class);
        floatIntent = new Intent(this, FloatingVideoView.class);
        notificationIntent = new Intent(this, NotificationService.class);
        if(isServiceRunning(NotificationService.class)){
            notificationIntent.setAction("action.stopforeground");
            startService(notificationIntent);
        } else  if (isServiceRunning(FloatingVideoView.class)){
            floatIntent.setAction("action.stopforeground");
            startService(floatIntent);
        }


        String audioPath = getIntent().getStringExtra("AudioPath");
        String path = getIntent().getStringExtra("path");

        if (audioPath != null) {
            // The "duration" extra is used as the start position, and onMediaReady seeks to it.
            playbackPosition = getIntent().getIntExtra("duration", 0);
            playlistIndex = getIntent().getIntExtra("position", 0);
            playlistCount = getIntent().getIntExtra("count", 0);
            isFromOtherApp = getIntent().getBooleanExtra("isFromOtherApp", false);
            videoPath = audioPath;
            // Nav buttons are shown here only if the "isNxtVideoPresent" preference is already
            // true. The "path" branch polls for it through pollNextVideoFlag instead.
            if (!isFromOtherApp && settings.preferences.getBoolean("isNxtVideoPresent", false))
                updateNavButtons();
        } else if (path != null) {
            playlistIndex = getIntent().getIntExtra("position", 0);
            playlistCount = getIntent().getIntExtra("count", 0);
            videoPath = path;
            pollNextVideoFlag();
        } else {

            // Any launch without these extras counts as coming from another app, so no store is
            // created and the favorite and resume items are hidden.
            isFromOtherApp = true;

            // Resolve a file path from the Uri handed over by another app
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                videoUri = getIntent().getData();
                // For a plain content Uri, the file path comes from its data column, except for
                // the photos authority, whose last path segment is used as the path.
                if (!DocumentsContract.isDocumentUri(this, videoUri)) {
                    if ("content".equalsIgnoreCase(videoUri.getScheme())) {
                        videoPath = "com.google.android.apps.photos.content".equals(videoUri.getAuthority())
                                ? videoUri.getLastPathSegment() : AppUtils.getDataColumn(this, videoUri, null, null);
                    } else if ("file".equalsIgnoreCase(videoUri.getScheme())) {
                        videoPath = videoUri.getPath();
                    }
                } else {
                    String authority = videoUri.getAuthority();
                    // The document id "primary:Movies/a.mp4" splits into "primary" and
                    // "Movies/a.mp4", giving the external storage directory plus "/Movies/a.mp4".
                    if ("com.android.externalstorage.documents".equals(authority)) {
                        String docId = DocumentsContract.getDocumentId(videoUri);
                        String[] split = docId.split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            videoPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            // For "1A2B-3C4D:Movies/a.mp4" the volume is "1A2B-3C4D". The search
                            // starts at index 1 for the first colon after the first character.
                            String volumeId = docId.substring(0, docId.indexOf(':', 1));
                            String relativePath = docId.substring(docId.indexOf(':', 1) + 1);
                            String rootPath = null;
                            if (getExternalCacheDirs() != null) {
                                // Finds the volume root inside an app cache path. For example,
                                // "/storage/1A2B-3C4D/Android/data/x/cache" gives
                                // "/storage/1A2B-3C4D". The joined path is used only if the file
                                // exists and can be read.
                                for (File file : getExternalCacheDirs()) {
                                    if (file != null) {
                                        String absolutePath = file.getAbsolutePath();
                                        int indexOfVolume = absolutePath.indexOf(volumeId);
                                        if (indexOfVolume != -1) {
                                            rootPath = absolutePath.substring(0, indexOfVolume) + volumeId;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (rootPath != null) {
                                String fullPath = rootPath + "/" + relativePath;
                                File verifyFile = new File(fullPath);
                                if (verifyFile.exists() && verifyFile.canRead()) {
                                    videoPath = fullPath;
                                }
                            }
                        }
                    } else if ("com.android.providers.downloads.documents".equals(authority)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Cursor cursor = null;
                            try {
                                cursor = this.getContentResolver().query(videoUri, new String[]{"_display_name"}, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    String displayName = cursor.getString(0);
                                    // Builds the path from the Download folder and the display
                                    // name. The result always has that prefix, so any row found
                                    // sets videoPath.
                                    String resolvedPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + displayName;
                                    if (!TextUtils.isEmpty(resolvedPath)) {
                                        videoPath = resolvedPath;
                                    }
                                }
                                if (cursor != null) {
                                    cursor.close();
                                    // Nulling the cursor after closing it keeps the finally block
                                    // from closing it a second time.
                                    cursor = null;
                                }
                                // Only when no row was found: a "raw:" id is already a path, and a
                                // numeric id is looked up under the downloads content Uri.
                                if (videoPath == null) {
                                    String documentId = DocumentsContract.getDocumentId(videoUri);
                                    if (!TextUtils.isEmpty(documentId)) {
                                        if (documentId.startsWith("raw:")) {
                                            videoPath = documentId.replaceFirst("raw:", "");
                                        } else {
                                            String[] contentUriPrefixesToTry = {
                                                    "content://downloads/public_downloads",
                                                    "content://downloads/my_downloads"
                                            };
                                            for (String contentUriPrefix : contentUriPrefixesToTry) {
                                                try {
                                                    // A numeric id parses and the loop breaks after the
                                                    // first lookup. A non-numeric id throws, and the Uri
                                                    // path with any raw prefix removed is used instead.
                                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(documentId));
                                                    videoPath = AppUtils.getDataColumn(this, contentUri, null, null);
                                                    break;
                                                } catch (NumberFormatException e) {
                                                    if (videoUri.getPath() != null) {
                                                        videoPath = videoUri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            String documentId = DocumentsContract.getDocumentId(videoUri);
                            if (documentId.startsWith("raw:")) {
                                videoPath = documentId.replaceFirst("raw:", "");
                            } else {
                                try {
                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                                    if (contentUri != null) {
                                        videoPath = AppUtils.getDataColumn(this, contentUri, null, null);
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }

                    } else if ("com.android.providers.media.documents".equals(authority)) {
                        // "video:42" splits into the video collection and the selection _id=42. A
                        // type other than image, video or audio leaves the collection null.
                        String docId = DocumentsContract.getDocumentId(videoUri);
                        String[] split = docId.split(":");
                        String type = split[0];

                        Uri collectionUri = null;
                        switch (type) {
                            case "image":
                                collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "video":
                                collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "audio":
                                collectionUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                break;
                        }
                        String selection = "_id=?";
                        String[] selectionArgs = new String[]{split[1]};
                        videoPath = AppUtils.getDataColumn(this, collectionUri, selection, selectionArgs);
                    } else if ("com.google.android.apps.docs.storage".equals(authority) || "com.google.android.apps.docs.storage.legacy".equals(authority)) {
                        // The two docs storage authorities are resolved through the data column of
                        // the Uri itself.
                        videoPath = AppUtils.getDataColumn(this, videoUri, null, null);
                    }
                }
            }

            // If resolution gave nothing, the Uri's own path is the fallback.
            if (videoPath == null)
                videoPath = videoUri.getPath();
            // A path under 5 characters is treated as unresolved. For a Uri whose encoded text
            // decodes to ".../storage/emulated/0/a.mp4", everything from "/storage/" onward
            // becomes the path.
            if (videoPath != null && videoPath.length() < 5) {
                try {
                    String decoded = URLDecoder.decode(videoUri.toString(), "UTF-8");
                    if (decoded.contains("/storage/"))
                        videoPath = decoded.substring(decoded.indexOf("/storage/"));
                } catch (Exception ignored) {
                }
            }
        }

        fullScreenAdTime = prefs.getLong("adDelayFullScreen", 0L);
        // 0 means the preference was never written, so the current time is stored and read back.
        if (fullScreenAdTime == 0L) {
            prefs.edit().putLong("adDelayFullScreen", System.currentTimeMillis()).apply();
            fullScreenAdTime = prefs.getLong("adDelayFullScreen", 0);
        }
        pausedAdTime = prefs.getLong("adDelayOnPaused", 0L);
        if (pausedAdTime == 0L) {
            prefs.edit().putLong("adDelayOnPaused", System.currentTimeMillis()).apply();
            pausedAdTime = prefs.getLong("adDelayOnPaused", 0);
        }

        // The callback must be set before the source, so that onMediaReady and the error callbacks
        // reach this activity.
        player.setCallback(this);
        player.setLoadingStyle(9);
        player.setSource(Uri.fromFile(new File(videoPath)));
        videoTitle = Uri.parse(videoPath).getLastPathSegment();

        // Cached so that refreshFavoriteState and the external-launch branch can change its icon
        // and visibility.
        favoriteItem = player.getToolbar().getMenu().findItem(R.id.favrt);

        // The store exists only for in-app launches. External launches hide the items that need
        // it.
        if (!isFromOtherApp) {
            database = new FavoritesStore(this);
            refreshFavoriteState();
        } else {
            player.getToolbar().getMenu().findItem(R.id.resume_btn).setVisible(false);
            favoriteItem.setVisible(false);
        }

        // Created before checkHdResolution, which uses it. onDestroy releases it.
        retriever = new MediaMetadataRetriever();
        checkHdResolution();
    }

    /**
     * A chosen item seeks either to the stored position or to 0. A dismissal without a choice
     * undoes the toggle made by the menu tap. In both cases the orientation is freed to the sensor
     * only when the video is not playing.
     */
    public void showResumePopup(View view) {
        PopupMenu resumePopup = new PopupMenu(this, view, Gravity.TOP | Gravity.RIGHT);
        resumePopup.inflate(R.menu.resume_play_menu);
        resumePopup.getMenu().findItem(R.id.resume_play).setTitle(resumeFromStop ? "Resume from STOP" : "Restart Video");
        resumePopup.show();

        resumePopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                player.unlockControls();
                resumePopupHandled = true;

                if (!isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

                if (item.getItemId() == R.id.resume_play) {
                    if (resumeFromStop) {
                        // getPosition returns the position saved by onBackPressed or by the
                        // previous and next handlers.
                        player.seekTo(database.getPosition(videoPath));
                        Toast.makeText(VidPlayer_MainActivity.this, "Resumed from where you left", Toast.LENGTH_LONG).show();
                    } else {
                        player.seekTo(0);
                        Toast.makeText(VidPlayer_MainActivity.this, "Video Restarted", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });
        resumePopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (!resumePopupHandled) {
                    resumeFromStop = !resumeFromStop;

                    if (!isFullScreen) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    player.unlockControls();
                } else {
                    // Reached after a real choice, because the dismiss listener still fires.
                    // Clearing the flag here readies it for the next popup.
                    resumePopupHandled = false;
                }
            }
        });
    }

    /**
     * Checks the "isNxtVideoPresent" preference every 100 ms, up to 16 times in about 1.6 s. Each
     * call uses a fresh Handler, so clearing handler in onPause does not stop it.
     */
    public void pollNextVideoFlag() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (settings.preferences.getBoolean("isNxtVideoPresent", false)) {
                    updateNavButtons();
                    pollCount = 0;
                } else {
                    if (pollCount < 15) {
                        ++pollCount;
                        pollNextVideoFlag();
                    }
                }
            }
        }, 100L);
    }

    /**
     * Index 0 disables previous and the last index disables next. With a count of 1, index 0
     * disables both. The Integer index is unboxed for these comparisons.
     */
    public void updateNavButtons() {
        if (playlistIndex == 0)
            player.disablePrevious();
        if (playlistIndex == playlistCount - 1) {
            player.disableNext();
        }
        player.setNavButtonsVisible(true);
    }

    /**
     * An unknown path is inserted with a zero position and not-favorite state, and the resume item
     * is hidden. A known path shows resume only if its saved position exceeds 20000 ms, that is 20
     * s. The favorite state comes from a direct query for is_favorite "1" after database.open().
     */
    public void refreshFavoriteState() {
        hasResumeData = database.hasVideo(videoPath);
        videoSize = new File(videoPath).length();
        if (!hasResumeData) {
            player.getToolbar().getMenu().findItem(R.id.resume_btn).setVisible(false);
            isFavorite = false;
            favoriteItem.setIcon(getResources().getDrawable(R.drawable.favorite_off));
            database.insertVideo(videoTitle, videoPath, AppUtils.formatSize(videoSize), "0", 0, 0);
        } else {
            player.getToolbar().getMenu().findItem(R.id.resume_btn).setVisible(database.getPosition(videoPath) > 20000);
            database.open();
            Cursor favoriteCursor = database.db.query("videos", null, "video_path = ? AND is_favorite = ? ", new String[]{videoPath, "1"}, null, null, null);
            isFavorite = favoriteCursor.moveToFirst();
            favoriteCursor.close();
            favoriteItem.setIcon(isFavorite ? getResources().getDrawable(R.drawable.favorite_on) : getResources().getDrawable(R.drawable.favorite_off));
        }
    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean visible) {

    }

    /**
     * The parameters hide the fields here: the displayed size is stored, while the orientation
     * comes from the source size. A 1920×1080 source counts as landscape.
     */
    @Override
    public void onViewportChanged(VideoPlayer player, float displayWidth, float displayHeight, float videoWidth, float videoHeight, float scale) {
        this.videoWidth = displayWidth;
        this.videoHeight = displayHeight;
        isLandscapeVideo = videoWidth > videoHeight;
    }

    @Override
    public void onPrepared(VideoPlayer player) {

    }

    /**
     * While playing, the orientation is locked to the video's shape. When paused, the sensor
     * decides again.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {
        isFullScreen = isPlaying;
        if (isPlaying) {
            setRequestedOrientation(isLandscapeVideo ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * With controls shown, only the layout flags are set, so the bars stay visible over the
     * content. With controls hidden, the navigation and status bars are also hidden in immersive
     * mode.
     */
    @Override
    public void onControlsToggled(VideoPlayer player, boolean shown) {
            if (shown) {
                this.player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                this.player.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onBackgroundPlayChanged(VideoPlayer player, boolean enabled) {
        // Turning background play on hands playback to NotificationService with position and
        // speed. Without notification access, a dialog asks the user to allow it instead.
        if (!enabled) return;
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        if (managerCompat.areNotificationsEnabled()) {
            isHandingOff = true;
            playbackPosition = player.getCurrentPosition();
            notificationIntent.setAction("action.startforeground");
            notificationIntent.putExtra("audioPath", videoPath);
            notificationIntent.putExtra("Duration", playbackPosition);
            notificationIntent.putExtra("position", playlistIndex);
            notificationIntent.putExtra("count", playlistCount);
            notificationIntent.putExtra("isFromOtherApp", isFromOtherApp);
            notificationIntent.putExtra("Speed", playbackSpeed);
            startService(notificationIntent);
            closePlayer();
        } else {
            showActionDialog("Unblock notifications", "Please unblock notifications to enjoy this feature", "second");
        }
    }

    @Override
    public void onPlaybackPaused(VideoPlayer player) {

    }

    @Override
    public void onCompletion(VideoPlayer player) {

    }

    @Override
    public void onPlaybackStarted(VideoPlayer player) {

    }

    /**
     * Clearing all posts also drops a pending progressRunnable. The zoom button is shown for 2000
     * ms and then hidden by hideZoomRunnable.
     */
    @Override
    public void onZoomModeChanged(VideoPlayer player, boolean zoomMode) {
        handler.removeCallbacksAndMessages(null);
        if (zoomMode) {
            zoomButton.setVisibility(View.VISIBLE);
            handler.postDelayed(hideZoomRunnable, 2000);
        } else {
            zoomButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts progress updates after 50 ms and seeks to the position from the extras or the last
     * pause. It puts DummyNotification into the foreground, which onDestroy later stops.
     */
    @Override
    public void onMediaReady(VideoPlayer player) {
        handler.postDelayed(progressRunnable, 50);
        player.seekTo(playbackPosition);
        player.setTitle(videoTitle);
        dummyIntent.setAction("action.mainstartforeground");
        startService(dummyIntent);
    }

    @Override
    public void onPopupPlayChanged(VideoPlayer player, boolean enabled) {
        // Without the overlay permission on API 23 and above, a dialog asks for it. The floating
        // view then starts from onActivityResult.
        if (!enabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            showActionDialog("Overlay permission needed", "Enable overlay permission to enjoy the float view feature", "first");
        } else
            startFloatingView();

    }

    /**
     * The position is saved under the old path before the index changes, so returning to that
     * video can offer to resume it.
     */
    @Override
    public void onPreviousClicked(VideoPlayer player) {
        database.savePosition(videoPath, player.getCurrentPosition());
        playlistIndex--;
        loadCurrentVideo();
    }

    @Override
    public void onNextClicked(VideoPlayer player) {
        database.savePosition(videoPath, player.getCurrentPosition());
        playlistIndex++;
        loadCurrentVideo();
    }

    /**
     * Only the first error in an activity's life is handled, and later ones return at once. A
     * floating view still running with an HD video stops that service and closes. HD alone closes
     * with a toast. Any other error shows a dialog, after clearing this package's preferred
     * activities for external launches.
     */
    @Override
    public void onError(VideoPlayer player, Exception error) {
        errorCount++;
        if (errorCount != 1) return;

        if (isServiceRunning(FloatingVideoView.class) && (isHd || previousVideoWasHd)) {
            stopService(floatIntent);
            Toast.makeText(VidPlayer_MainActivity.this, "Try again !!", Toast.LENGTH_SHORT).show();
            closePlayer();
        } else if (isHd) {
            Toast.makeText(VidPlayer_MainActivity.this, "Your device won't support HD videos !!", Toast.LENGTH_SHORT).show();
            closePlayer();
        } else {
            try {
                if (isFromOtherApp)
                    this.getPackageManager().clearPackagePreferredActivities(getPackageName());
            } catch (Exception ignored) {
            }
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialog);
            dialogBuilder.setMessage("Sorry !! This video can't be played");

            dialogBuilder.setPositiveButton("OK", new DialogDismissListener(this));
            dialogBuilder.setCancelable(false);

            androidx.appcompat.app.AlertDialog editDialog = dialogBuilder.create();
            editDialog.show();
            editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * Compares class names with the running-service list. From API 26 the platform returns only
     * this app's own services, which include the ones checked here.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
