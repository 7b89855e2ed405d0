/*
 * Plays one audio file in a background service and keeps a foreground notification with play,
 * repeat, previous, next, close and reopen buttons in step with it. Each button sends an Intent
 * back to this service, and onStartCommand dispatches on its action string.
 * "action.startforeground" builds the MediaPlayer from the extras, while the other actions toggle,
 * loop, step through the playlist, tear down or hand back to the video activity.
 * updateNotification rebuilds both layouts from the current player and repeat state after every
 * change and reinstalls the completion listener. Audio focus callbacks and a becoming-noisy
 * receiver pause playback, and the pausedByFocus flag decides which pauses a focus gain may undo.
 */
package galrito.hotplayer.videoplayer.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RemoteViews;

import common.utils.AppUtils;

import app.database.FavoritesStore;
import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.EqualizerHelper;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.activity.VidPlayer_MainActivity;

import java.io.File;

/**
 * The service passes itself as the listener to requestAudioFocus and abandonAudioFocus, so focus
 * changes arrive in onAudioFocusChange.
 */
public class NotificationService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Holds the last notification built, which is replaced on every updateNotification and shown
     * under id 101.
     */
    public Notification notification;
    /**
     * closedByUser is set only by the close button, and onDestroy releases equalizer effects only
     * when it is set. pausedByFocus marks a pause caused by focus loss, which is the only kind a
     * focus gain resumes.
     */
    public Boolean closedByUser = false, pausedByFocus = false;
    /**
     * Repeat status cycles 0, 1, 2: 0 stops at the end, 1 loops the current file, and 2 advances
     * through the playlist on completion.
     */
    public AppPreferences repeatPrefs;
    /**
     * resumePosition is in milliseconds. It is read from the start extras, and the video activity
     * receives it back. count is the playlist size that bounds position.
     */
    public int resumePosition, count;
    public MediaPlayer mediaPlayer;
    /**
     * Index into playlist, with 0 as the first item and count - 1 as the last.
     */
    public Integer position = 0;
    public FavoritesStore playlist;
    /**
     * playbackEnded is set when a file finishes with repeat off, so focus losses then make no
     * change. When fromOtherApp is true, track changes are refused and the previous/next icons are
     * left as laid out.
     */
    public Boolean playbackEnded, fromOtherApp;
    public AudioManager audioManager;
    public Boolean hasAudioFocus = true;
    public String audioPath;
    public float speed;


    /**
     * Every button and the starting activity reach the service through this method; each call
     * returns START_NOT_STICKY, so the system does not recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An Intent without an action does nothing, since every branch below matches on the
        // action.
        if (intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        // A repeated start drops the old player and notification. The prefs, audio manager, focus
        // request and noisy receiver are set up only on the first start, so the receiver is
        // registered once, which matches the single unregister in onDestroy.
        if (intent.getAction().equals("action.startforeground")) {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                stopForeground(true);
            } else {
                repeatPrefs = new AppPreferences(this);
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                requestAudioFocus();
                IntentFilter filter = new IntentFilter();
                filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                registerReceiver(noisyReceiver, filter);
            }
            // Start extras: the file path, the start position in milliseconds, the playback speed,
            // and the playlist index and size.
            audioPath = intent.getStringExtra("audioPath");
            resumePosition = intent.getIntExtra("Duration", 0);
            speed = intent.getFloatExtra("Speed", 1.0f);
            position = intent.getIntExtra("position", 0);
            count = intent.getIntExtra("count", 0);
            fromOtherApp = intent.getBooleanExtra("isFromOtherApp", false);
            playlist = new FavoritesStore(this);
            mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(audioPath)));
            // A missing or undecodable file gives no player, and the service stops.
            if (mediaPlayer == null) {
                stopService();
                return START_NOT_STICKY;
            }
            // The equalizer is bound to this player's audio session id, so it can only be set up
            // after the player exists.
            if (repeatPrefs.isEqualizerOn()) {
                EqualizerHelper.initEqualizer(mediaPlayer.getAudioSessionId(), this);
            }
            playbackEnded = false;
            // Seeks before playback begins, so listening continues from the point passed in
            // "Duration".
            mediaPlayer.seekTo(resumePosition);
            // Playback speed can only be set from API 23 (M). On older devices the "Speed" extra
            // has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }
            // Looping is on only for repeat status 1. Statuses 0 and 2 leave it off and let the
            // completion listener decide what happens.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(repeatPrefs.getRepeatStatus() == 1);
                    updateNotification();
                }
            });
        } else if (intent.getAction().equals("action.play")) {
            if (mediaPlayer != null) {
                // A permanent focus loss cleared hasAudioFocus, so focus is requested again before
                // playing.
                if (!hasAudioFocus) {
                    requestAudioFocus();
                }
                playbackEnded = false;
                // The user's own play or pause overrides a pause made by a focus loss.
                pausedByFocus = false;
                // The single play button toggles. A playing player is paused, a paused one is
                // started, and either way the icon is refreshed.
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    mediaPlayer.start();
                    updateNotification();
                }
            } else {
                stopService();
            }
        } else if (intent.getAction().equals("action.repeat")) {
            if (mediaPlayer != null) {
                // Cycles 0 to 1 to 2 to 0. Looping is switched on entering 1 and off on leaving
                // it, so the 2-to-0 step needs no looping change.
                if (repeatPrefs.getRepeatStatus() == 0) {
                    repeatPrefs.setRepeatStatus(1);
                    mediaPlayer.setLooping(true);
                } else if (repeatPrefs.getRepeatStatus() == 1) {
                    repeatPrefs.setRepeatStatus(2);
                    mediaPlayer.setLooping(false);
                } else {
                    repeatPrefs.setRepeatStatus(0);
                }
                updateNotification();
            } else {
                stopService();
            }
        } else if (intent.getAction().equals("action.jumpForward")) {
            changeTrack(true);
        } else if (intent.getAction().equals("action.jumpBackward")) {
            changeTrack(false);
        } else if (intent.getAction().equals("action.stopforeground")) {
            // Unlike close, this leaves closedByUser false, so onDestroy keeps the equalizer
            // effects.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            audioManager.abandonAudioFocus(this);
            stopService();
        } else if (intent.getAction().equals("action.closeforeground")) {
            closedByUser = true;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            stopService();
        } else if (intent.getAction().equals("action.videoresume")) {
            KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // While the lock screen is restricting input nothing happens, and the service and its
            // notification stay.
            if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
                if (mediaPlayer != null) {
                    // The position is read whether playing or paused; only a playing player is stopped.
                    resumePosition = mediaPlayer.getCurrentPosition();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    // The extras carry the path, the position just read, and the playlist index
                    // and size, so the activity can continue from the same point.
                    Intent vPlayVideo = new Intent(this, VidPlayer_MainActivity.class);
                    vPlayVideo.putExtra("AudioPath", audioPath);
                    vPlayVideo.putExtra("duration", resumePosition);
                    vPlayVideo.putExtra("position", position);
                    vPlayVideo.putExtra("count", count);
                    vPlayVideo.putExtra("isFromOtherApp", fromOtherApp);

                    // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP
                    // clears any activities above an existing instance of the player activity.
                    vPlayVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(vPlayVideo);
                }
                // Runs even when there is no player, so the notification never outlives this
                // action once input is allowed.
                stopService();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removes the notification and ends the service; the system then calls onDestroy for cleanup.
     */
    public void stopService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Needs mediaPlayer, audioPath and repeatPrefs to be set, as they are after a successful
     * start.
     */
    public void updateNotification() {
        RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.notification_bar);
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_bar_expanded);
        notificationView.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        notificationView.setViewVisibility(R.id.status_bar_album_art, View.GONE);
        // All six intents target this service. Because they differ in action, the PendingIntents
        // stay distinct even though each uses request code 0.
        Intent playPrevious = new Intent(this, NotificationService.class), jumpForward = new Intent(this, NotificationService.class), playBackIntent = new Intent(this, NotificationService.class), repeatBackIntent = new Intent(this, NotificationService.class), closeBtnIntent = new Intent(this, NotificationService.class), openPlayerIntent = new Intent(this, NotificationService.class);
        playBackIntent.setAction("action.play");
        PendingIntent playbackPending = PendingIntent.getService(this, 0, playBackIntent, 0);
        repeatBackIntent.setAction("action.repeat");
        PendingIntent repeatBackPending = PendingIntent.getService(this, 0, repeatBackIntent, 0);
        closeBtnIntent.setAction("action.closeforeground");
        PendingIntent closeBtnPending = PendingIntent.getService(this, 0, closeBtnIntent, 0);
        openPlayerIntent.setAction("action.videoresume");
        PendingIntent openPlayerPending = PendingIntent.getService(this, 0, openPlayerIntent, 0);
        jumpForward.setAction("action.jumpForward");
        PendingIntent jumpForwardPending = PendingIntent.getService(this, 0, jumpForward, 0);
        playPrevious.setAction("action.jumpBackward");
        PendingIntent playPreviousPending = PendingIntent.getService(this, 0, playPrevious, 0);
        notificationView.setOnClickPendingIntent(R.id.status_bar_play, playbackPending);
        expandedView.setOnClickPendingIntent(R.id.status_bar_play, playbackPending);
        notificationView.setOnClickPendingIntent(R.id.status_bar_repeat, repeatBackPending);
        expandedView.setOnClickPendingIntent(R.id.repeat_btn, repeatBackPending);
        notificationView.setOnClickPendingIntent(R.id.close_Btn_note, closeBtnPending);
        expandedView.setOnClickPendingIntent(R.id.close_Btn_note, closeBtnPending);
        expandedView.setOnClickPendingIntent(R.id.forward_btn, jumpForwardPending);
        expandedView.setOnClickPendingIntent(R.id.backward_btn, playPreviousPending);
        notificationView.setOnClickPendingIntent(R.id.status_bar_icon, openPlayerPending);
        expandedView.setOnClickPendingIntent(R.id.status_bar_album_art, openPlayerPending);
        // The image is a micro-size thumbnail taken from a frame of the media file itself.
        Bitmap albumArt = ThumbnailUtils.createVideoThumbnail(audioPath, MediaStore.Video.Thumbnails.MICRO_KIND);
        // The last path segment gives the file name; for example "/sdcard/Movies/clip.mp4" shows
        // as "clip.mp4".
        String trackName = Uri.parse(audioPath).getLastPathSegment();
        notificationView.setImageViewBitmap(R.id.status_bar_icon, albumArt);
        expandedView.setImageViewBitmap(R.id.status_bar_album_art, albumArt);
        notificationView.setTextViewText(R.id.status_bar_track_name, trackName);
        expandedView.setTextViewText(R.id.track_name, trackName);
        notificationView.setTextViewText(R.id.status_bar_artist_name, "Osm Player");
        expandedView.setTextViewText(R.id.duration, AppUtils.formatDuration(mediaPlayer.getDuration(), false));
        // While playing, the button shows the pause icon, and it shows the play icon otherwise.
        if (mediaPlayer.isPlaying()) {
            notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.pause_icon);
            expandedView.setImageViewResource(R.id.status_bar_play, R.drawable.pause_icon);
        } else {
            notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.play_icon);
            expandedView.setImageViewResource(R.id.status_bar_play, R.drawable.play_icon);
        }
        // Maps repeat status to icons: 0 off, 1 single-file repeat, and anything else loop-all.
        if (repeatPrefs.getRepeatStatus() == 0) {
            notificationView.setImageViewResource(R.id.status_bar_repeat, R.drawable.repeat_off_icon);
            expandedView.setImageViewResource(R.id.repeat_btn, R.drawable.repeat_off_icon);
        } else if (repeatPrefs.getRepeatStatus() == 1) {
            notificationView.setImageViewResource(R.id.status_bar_repeat, R.drawable.repeat_on_icon);
            expandedView.setImageViewResource(R.id.repeat_btn, R.drawable.repeat_on_icon);
        } else {
            notificationView.setImageViewResource(R.id.status_bar_repeat, R.drawable.loop_all_icn);
            expandedView.setImageViewResource(R.id.repeat_btn, R.drawable.loop_all_icn);
        }
        // For example, with count 3, position 0 dims only backward, position 2 dims only forward,
        // and with count 1 both are dimmed.
        if (!fromOtherApp) {
            if (position == 0) {
                expandedView.setImageViewResource(R.id.backward_btn, R.drawable.backward_btn_off);
            } else {
                expandedView.setImageViewResource(R.id.backward_btn, R.drawable.play_previous_icon);
            }
            if (position == count - 1) {
                expandedView.setImageViewResource(R.id.forward_btn, R.drawable.forward_btn_off);
            } else {
                expandedView.setImageViewResource(R.id.forward_btn, R.drawable.play_next_icon);
            }
        }
        // From API 26 a notification needs a channel. Creating one that already exists is allowed,
        // so this runs on every update, and the null sound and vibration keep updates silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager vManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel vMChannel = new NotificationChannel("101", "Audio Controls", NotificationManager.IMPORTANCE_DEFAULT);
            vMChannel.setDescription("Needed to Control audio player");
            vMChannel.setSound(null, null);
            vMChannel.setVibrationPattern(null);
            if (vManager != null) {
                vManager.createNotificationChannel(vMChannel);
            }
            notification = new Notification.Builder(this, "101").build();
        } else {
            notification = new Notification.Builder(this).build();
        }
        // The custom layouts are put straight on the Notification fields. FLAG_ONGOING_EVENT keeps
        // the notification from being swiped away.
        notification.contentView = notificationView;
        notification.bigContentView = expandedView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.audio_icon;
        // Calling startForeground with the same id replaces the shown notification and keeps the
        // service in the foreground.
        startForeground(101, notification);
        // The completion listener is reinstalled on every update. A looping player (status 1) does
        // not report completion, so only statuses 0 and 2 reach it. For example, with status 2 and
        // count 3, finishing at position 1 moves to 2, while finishing at 2 only refreshes the
        // notification.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatPrefs.getRepeatStatus() == 0) {
                    playbackEnded = true;
                    updateNotification();
                } else if (repeatPrefs.getRepeatStatus() == 2) {
                    if (fromOtherApp || position == count - 1) {
                        updateNotification();
                    } else {
                        changeTrack(true);
                    }
                }
            }
        });
    }

    /**
     * Headphones being unplugged or a similar output change triggers this. pausedByFocus is not
     * set here, so a later focus gain does not resume playback.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pause audio on ACTION_AUDIO_BECOMING_NOISY
            if (intent.getAction() != null) {
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            pausePlayback();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus events can arrive after a start attempt that produced no player, so these are
        // ignored.
        if (mediaPlayer == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                mediaPlayer.setVolume(1.0f, 1.0f);
                if (!mediaPlayer.isPlaying() && pausedByFocus) {
                    if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                    updateNotification();
                    pausedByFocus = false;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time.
                // Pause playback and give up audio focus
                hasAudioFocus = false;
                if (mediaPlayer.isPlaying() && !playbackEnded) {
                    pausePlayback();
                    pausedByFocus = true;
                }
                audioManager.abandonAudioFocus(this);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, ducking allowed.
                // Just down the audio volume
                if (mediaPlayer.isPlaying() && !playbackEnded)
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time.
                // Pause playback
                if (mediaPlayer.isPlaying() && !playbackEnded) {
                    pausePlayback();
                    pausedByFocus = true;
                }
                break;
        }
    }

    /**
     * Requests long-term focus for the music stream. Later losses and gains arrive through
     * onAudioFocusChange.
     */
    public void requestAudioFocus() {
        // get the focus for audio playback from the system
        try {
            if (audioManager != null) {
                audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            hasAudioFocus = true;
        } catch (Exception ex) {
        }
    }

    /**
     * Pausing is always followed by a refresh so the notification shows the play icon.
     */
    public void pausePlayback() {
        mediaPlayer.pause();
        updateNotification();
    }

    /**
     * All cleanup shares one try block, so an exception in one step skips the steps after it; the
     * equalizer is released only when the user closed the notification.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(noisyReceiver);
            audioManager.abandonAudioFocus(this);
            if (closedByUser && repeatPrefs.isEqualizerOn()) {
                EqualizerHelper.releaseEffects();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    public void changeTrack(boolean forward) {
        System.out.println("ADS : " + count);
        if (fromOtherApp) {
            return;
        }
        // Forward proceeds only while position < count - 1, and backward only while position > 0.
        // For example, with count 3, forward at 2 or backward at 0 returns without change.
        if (!forward || position >= count - 1) {
            if (forward || position <= 0) {
                return;
            }
        }
        // The existing player is reused: reset returns it to the idle state so a new data source
        // can be set, and prepareAsync prepares it off the calling thread before the listener
        // starts it.
        if (mediaPlayer != null) {
            // The index moves before the path lookup, so playlist.getPath receives the new
            // position.
            position = forward ? position + 1 : position - 1;
            mediaPlayer.reset();
            try {
                this.audioPath = playlist.getPath(position);
                this.mediaPlayer.setDataSource(this, Uri.fromFile(new File(this.audioPath)));
                this.mediaPlayer.prepareAsync();
                // Looping is applied again for the new file, and the notification is refreshed
                // once playback starts so it shows the new name and duration.
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(repeatPrefs.getRepeatStatus() == 1);
                        mp.start();
                        updateNotification();
                    }
                });
                return;
            } catch (Exception e) {
                stopService();
                return;
            }
        }
        // Reached only when there is no player, so a track change without one ends the service.
        stopService();
    }
}
