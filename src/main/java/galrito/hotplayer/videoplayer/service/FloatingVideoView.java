/*
 * Plays a video file through a MediaPlayer drawn on a SurfaceView inside an overlay window added
 * through WindowManager. A start with action.startforeground reads the extras, builds the window
 * only if none exists, sizes it, creates the player and runs it from the given position. The
 * surface and the player can come into being in either order: surfaceHolder keeps the live surface
 * so whichever arrives second attaches the display. The stop action, the close button, expand, a
 * failed player creation and onDestroy all end in release, which nulls mediaPlayer and floatView.
 */
package galrito.hotplayer.videoplayer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.EqualizerHelper;
import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import java.io.File;

/**
 * Foreground service that keeps playing a video in a small window over other apps. The window is
 * sized from the player's "Width" and "Height", can be dragged, paused, closed, and expanded back
 * into VidPlayer_MainActivity at the position reached.
 */
public class FloatingVideoView extends Service implements SurfaceHolder.Callback {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View floatView;
    public ImageButton playButton;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public String audioPath;
    /**
     * resumePosition is where playback starts; position and count are not used here but are passed
     * back unchanged by expand.
     */
    public int resumePosition, position, count;
    /**
     * Both are 0 when the start intent lacks them, which resizeWindow treats as unknown.
     */
    public float videoWidth, videoHeight;
    public Boolean fromOtherApp;
    public AppPreferences prefs;
    /**
     * Window origin when the current drag began; with touchX and touchY it turns finger movement
     * into a new origin.
     */
    public int startX, startY;
    public float touchX, touchY;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart or call this with a null intent, which is ignored.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        if (intent.getAction().equals("action.startforeground")) {
            // A second start replaces the video in the window already shown.
            if (mediaPlayer != null) {
                // The old player is released but not nulled here; the assignment below replaces
                // it.
                mediaPlayer.release();
            }
            audioPath = intent.getStringExtra("audioPath");
            // The "Duration" extra is the position in milliseconds to play on from.
            resumePosition = intent.getIntExtra("Duration", 0);
            position = intent.getIntExtra("position", 0);
            count = intent.getIntExtra("count", 0);
            fromOtherApp = intent.getBooleanExtra("isFromOtherApp", false);
            videoWidth = intent.getFloatExtra("Width", 0);
            videoHeight = intent.getFloatExtra("Height", 0);
            // The window survives between starts and is rebuilt only after release has nulled
            // floatView.
            if (floatView == null) {
                showWindow();
            }
            // Needs layoutParams and floatView from showWindow, so it must come after the window
            // exists.
            resizeWindow();
            // MediaPlayer.create prepares synchronously and returns null if the file cannot be
            // opened or prepared.
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(audioPath)));
            if (mediaPlayer == null) {
                // On failure the window just shown is torn down too, so no empty overlay remains.
                stopService();
                return START_NOT_STICKY;
            }
            // The equalizer effects kept by the player are bound to this player, as NotificationService does.
            prefs = new AppPreferences(this);
            if (prefs.isEqualizerOn()) {
                EqualizerHelper.initEqualizer(mediaPlayer.getAudioSessionId(), this);
            }
            // When the window is reused its surface may already exist; otherwise surfaceCreated
            // attaches the display later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After completion the button shows play, and the next tap calls start again.
                    playButton.setImageResource(R.drawable.play_icon);
                }
            });
            mediaPlayer.seekTo(resumePosition);
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause_icon);
            // Foreground is entered only after playback started, so a failed creation never posts
            // this notification.
            startForeground(103, buildNotification());
        } else if (intent.getAction().equals("action.stopforeground")) {
            stopService();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void showWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_video_view, null);
        // A freshly inflated SurfaceView has no surface yet; the callback added below fills this
        // in.
        surfaceHolder = null;
        ((SurfaceView) floatView.findViewById(R.id.float_surface)).getHolder().addCallback(this);
        playButton = floatView.findViewById(R.id.float_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.play_icon);
                } else {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.pause_icon);
                }
            }
        });
        floatView.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user close also releases the equalizer effects.
                if (prefs.isEqualizerOn()) {
                    EqualizerHelper.releaseEffects();
                }
                stopService();
            }
        });
        floatView.findViewById(R.id.float_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        // Touches outside the buttons drag the window.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The origin and raw touch point are recorded on ACTION_DOWN because ACTION_MOVE
                // works from the difference.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: origin x 100, finger down at raw x 300, now at 350, gives x = 100 +
                    // (350 - 300) = 150.
                    layoutParams.x = startX + (int) (event.getRawX() - touchX);
                    layoutParams.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(floatView, layoutParams);
                }
                // Returning true consumes ACTION_DOWN, which keeps the following ACTION_MOVE
                // events coming to this listener.
                return true;
            }
        });
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key focus with the app beneath and lets touches outside the
        // window reach it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP | START makes x and y offsets from the top-left corner, which the drag arithmetic
        // relies on.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * The longer side of the video takes two thirds of the screen's shorter side; the other side
     * follows the video's proportions, 16:9 when the player sent no size.
     */
    public void resizeWindow() {
        // Example: a 1080x1920 screen gives side 720; a 1920x1080 video has ratio 0.5625, giving
        // 720x405, and a 1080x1920 video has ratio about 1.78, giving 405x720.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 2 / 3;
        float ratio = videoWidth > 0 && videoHeight > 0 ? videoHeight / videoWidth : 9f / 16f;
        layoutParams.width = ratio <= 1 ? side : (int) (side / ratio);
        layoutParams.height = ratio <= 1 ? (int) (side * ratio) : side;
        // Valid only once floatView has been added to the window manager.
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    public Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager vManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel vMChannel = new NotificationChannel("103", "Popup Player", NotificationManager.IMPORTANCE_LOW);
            // Removing the channel sound keeps the notification silent.
            vMChannel.setSound(null, null);
            if (vManager != null) {
                vManager.createNotificationChannel(vMChannel);
            }
            builder = new Notification.Builder(this, "103");
        } else {
            builder = new Notification.Builder(this);
        }
        // The title is the last segment of audioPath, which for a plain file path is the file
        // name; setOngoing keeps the user from swiping it away.
        return builder.setSmallIcon(R.drawable.audio_icon)
                .setContentTitle(Uri.parse(audioPath).getLastPathSegment())
                .setContentText("Playing in popup")
                .setOngoing(true)
                .build();
    }

    /** Hands the video back to VidPlayer_MainActivity with the same extras action.videoresume sends. */
    public void expand() {
        Intent vPlayVideo = new Intent(this, VidPlayer_MainActivity.class);
        vPlayVideo.putExtra("AudioPath", audioPath);
        // The position is read before stopService releases the player below; after that
        // mediaPlayer is null.
        vPlayVideo.putExtra("duration", mediaPlayer.getCurrentPosition());
        vPlayVideo.putExtra("position", position);
        vPlayVideo.putExtra("count", count);
        vPlayVideo.putExtra("isFromOtherApp", fromOtherApp);
        // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity; CLEAR_TOP clears
        // activities above an existing player instance in its task.
        vPlayVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(vPlayVideo);
        stopService();
    }

    public void stopService() {
        // Player and window go first, then foreground state and notification, then the service
        // itself.
        release();
        stopForeground(true);
        stopSelf();
    }

    /** Releases the player and removes the window; safe to call more than once. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (floatView != null) {
            // windowManager is set in showWindow before floatView is added, so it is non-null here
            // whenever floatView is.
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Covers the system destroying the service without any stop action.
        release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for players created after the surface exists, as in onStartCommand.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Detaching the display stops rendering into a surface that no longer exists; the
            // player itself is left as it is.
            mediaPlayer.setDisplay(null);
        }
    }
}
