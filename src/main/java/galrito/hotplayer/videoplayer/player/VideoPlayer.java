/*
 * Wraps one MediaPlayer, created in the constructor and reused through reset() until release().
 * setSource prepares asynchronously, and the TextureView's surface is attached whenever it becomes
 * available, before or after that. Until onPrepared, start() and seekTo() only record
 * playWhenPrepared and pendingSeek, and onPrepared applies them. While playing, progressUpdater
 * reposts itself every 100 ms to move the seek bar and report the position. hideControlsRunnable
 * fades the controls 3 seconds after they show. All events go out through callback, which is an
 * EmptyPlayerListener until setCallback replaces it. A new file needs reset() before setSource,
 * because MediaPlayer only accepts a data source when idle.
 */
package galrito.hotplayer.videoplayer.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import common.utils.AppUtils;

import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.EqualizerActivity;
import app.equalizer.ui.EqualizerHelper;
import app.player.HideControlsAnimatorListener;
import app.player.PlayerListener;
import app.player.listener.impl.EmptyPlayerListener;

import galrito.hotplayer.videoplayer.R;

/**
 * Plays one video file at a time with a MediaPlayer on the surface of its TextureView, under a
 * toolbar and playback controls that a tap on the video shows or hides.
 */
public class VideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener,
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public View controlsView;
    public Toolbar toolbar;
    public TextureView textureView;
    public View loadingView;
    public SeekBar seekBar;
    public TextView positionView;
    public TextView durationView;
    public ImageButton playButton;
    public ImageButton previousButton;
    public ImageButton nextButton;

    /**
     * Null after release(); most methods check for that and return early.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Null until the texture exists and again after it is destroyed.
     */
    public Surface surface;
    /**
     * Null until attachWindow; used only to set and clear the keep-screen-on flag.
     */
    public Window window;
    public PlayerListener callback = new EmptyPlayerListener();
    public ScaleGestureDetector scaleDetector;

    /**
     * True from onPrepared until reset() or release(); it guards the MediaPlayer calls that are
     * valid only after preparation.
     */
    public boolean prepared;
    /**
     * Set by start() before preparation; cleared by pause() and reset(), so a pause before
     * preparation cancels the deferred start.
     */
    public boolean playWhenPrepared;
    public boolean controlsLocked;
    public boolean zoomMode;
    /**
     * In milliseconds; onPrepared seeks only when it is above 0.
     */
    public int pendingSeek;
    /**
     * Kept across pauses, so start() can apply it again.
     */
    public float speed = 1f;

    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            callback.onProgress(getCurrentPosition());
            // The chain stops by itself once playback pauses or completes; start() restarts it.
            if (isPlaying()) postDelayed(this, 100);
        }
    };

    /**
     * Posted 3000 ms after showControls, start, unlockControls and the end of a seek-bar drag.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // Controls fade by themselves only while playing and not locked by an open popup.
            if (!controlsLocked && isPlaying() && controlsView.getVisibility() == VISIBLE) hideControls();
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.video_player_view, this);
        textureView = findViewById(R.id.player_texture);
        loadingView = findViewById(R.id.player_loading);
        controlsView = findViewById(R.id.player_controls);
        toolbar = findViewById(R.id.player_toolbar);
        seekBar = findViewById(R.id.player_seek);
        positionView = findViewById(R.id.player_position);
        durationView = findViewById(R.id.player_duration);
        playButton = findViewById(R.id.player_play);
        previousButton = findViewById(R.id.player_previous);
        nextButton = findViewById(R.id.player_next);

        // Every button and the view itself go to onClick, which branches on the id.
        for (int id : new int[]{R.id.player_play, R.id.player_previous, R.id.player_next, R.id.player_background,
                R.id.player_popup, R.id.player_zoom, R.id.player_equalizer}) {
            findViewById(id).setOnClickListener(this);
        }
        setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        textureView.setSurfaceTextureListener(this);

        // In zoom mode a pinch scales the video between 1x and 4x.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, a scale of 3.5 times a factor of 1.5 is 5.25, clamped to 4;
                // pinching below 1 stops at the full picture.
                float scale = Math.max(1f, Math.min(4f, textureView.getScaleX() * detector.getScaleFactor()));
                textureView.setScaleX(scale);
                textureView.setScaleY(scale);
                return true;
            }
        });

        // Created once per view, so the listeners are set a single time.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setCallback(PlayerListener listener) {
        callback = listener;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Any style shows the platform's spinner, the only loading indicator this view has. */
    public void setLoadingStyle(int style) {
    }

    /** The window is kept on while the video plays. */
    public void attachWindow(Window window) {
        this.window = window;
    }

    /** Prepares the file without waiting for the surface, which is attached whenever it is ready. */
    public void setSource(Uri uri) {
        // Shown until onPrepared or an error hides it.
        loadingView.setVisibility(VISIBLE);
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            // If the surface already exists it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            loadingView.setVisibility(GONE);
            callback.onError(this, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loadingView.setVisibility(GONE);
        // The seek bar counts milliseconds, the same unit updateProgress uses for its progress.
        seekBar.setMax(mp.getDuration());
        durationView.setText(AppUtils.formatDuration(mp.getDuration(), false));
        // A pending 0 means no seek, which matches starting from the beginning.
        if (pendingSeek > 0) mp.seekTo(pendingSeek);
        pendingSeek = 0;

        // For a 1920x1080 video in a 1080x1920 view, the scale is min(0.5625, 1.78) = 0.5625, so
        // the reported size is 1080 by 607.5.
        float scale = fitVideo();
        callback.onViewportChanged(this, mp.getVideoWidth() * scale, mp.getVideoHeight() * scale,
                mp.getVideoWidth(), mp.getVideoHeight(), scale);
        // The equalizer is bound to this session only when the preference is on.
        if (new AppPreferences(getContext()).isEqualizerOn()) {
            EqualizerHelper.initEqualizer(mp.getAudioSessionId(), getContext());
        }
        callback.onPrepared(this);
        callback.onMediaReady(this);
        if (playWhenPrepared) start();
    }

    /** Sizes the video to fit inside this view at its own aspect ratio; the scale, or 1 before sizes are known. */
    public float fitVideo() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Before layout or before the video size is known, this returns 1 and leaves the texture's
        // layout unchanged.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) return 1f;
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        // For a 640x480 video in a 1920x1080 view, the scale is min(3, 2.25) = 2.25, giving a
        // centered 1440x1080 texture.
        textureView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
        return scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so it runs after the layout pass; skipped before preparation because the video
        // size is not known yet.
        if (prepared) post(this::fitVideo);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageResource(R.drawable.play_icon);
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Moves the bar to the final position.
        updateProgress();
        // Since playback has stopped, the posted hide leaves these controls shown.
        showControls();
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingView.setVisibility(GONE);
        callback.onError(this, new Exception("Media error " + what + ", " + extra));
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }

    /** Before the media is prepared, start() only marks it to play once prepared. */
    public void start() {
        // After release() there is no player, so the call is ignored.
        if (mediaPlayer == null) return;
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        // Speed is applied after start because applySpeed must only run while playing.
        applySpeed();
        if (window != null) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playButton.setImageResource(R.drawable.pause_icon);
        // Removing any pending updater first keeps a single 100 ms chain running.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        postDelayed(hideControlsRunnable, 3000);
        callback.onPlayingChanged(this, true);
        callback.onPlaybackStarted(this);
    }

    public void pause() {
        playWhenPrepared = false;
        // isPlaying is false before preparation, so this returns after only clearing the deferred
        // start.
        if (!isPlaying()) return;
        mediaPlayer.pause();
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playButton.setImageResource(R.drawable.play_icon);
        removeCallbacks(progressUpdater);
        callback.onPlayingChanged(this, false);
        callback.onPlaybackPaused(this);
    }

    public boolean isPlaying() {
        // False before preparation and after release(), without asking the MediaPlayer.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Before the media is prepared, the position is kept and sought to once prepared. */
    public void seekTo(int ms) {
        if (mediaPlayer == null) return;
        if (!prepared) {
            // Only the last position asked for before preparation is kept.
            pendingSeek = ms;
            return;
        }
        mediaPlayer.seekTo(ms);
        updateProgress();
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null) return 0;
        // Before preparation this reports the pending target, so callers see where playback will
        // begin.
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) mediaPlayer.setVolume(left, right);
    }

    /** Leaves the player ready for the next source: speed 1, both playlist buttons enabled. */
    public void reset() {
        if (mediaPlayer == null) return;
        removeCallbacks(progressUpdater);
        // Returns the MediaPlayer to idle, so setSource can give it a new file; setSource then
        // attaches the existing surface again.
        mediaPlayer.reset();
        prepared = false;
        playWhenPrepared = false;
        pendingSeek = 0;
        speed = 1f;
        seekBar.setProgress(0);
        positionView.setText(AppUtils.formatDuration(0, false));
        playButton.setImageResource(R.drawable.play_icon);
        previousButton.setEnabled(true);
        previousButton.setImageResource(R.drawable.play_previous_icon);
        nextButton.setEnabled(true);
        nextButton.setImageResource(R.drawable.play_next_icon);
    }

    public void release() {
        removeCallbacks(progressUpdater);
        removeCallbacks(hideControlsRunnable);
        if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaPlayer != null) mediaPlayer.release();
        // Nulling the field is how the other methods detect release.
        mediaPlayer = null;
        prepared = false;
    }

    public void updateProgress() {
        // Before preparation the MediaPlayer cannot report a position, so the controls are left as
        // they are.
        if (!prepared || mediaPlayer == null) return;
        int position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(position);
        positionView.setText(AppUtils.formatDuration(position, false));
    }

    public void showControls() {
        // Cancels the pending hide and any running fade, then restores full alpha, so the 3 s
        // count restarts from this call.
        removeCallbacks(hideControlsRunnable);
        controlsView.animate().cancel();
        controlsView.setAlpha(1f);
        controlsView.setVisibility(VISIBLE);
        callback.onControlsToggled(this, true);
        callback.onControlsVisibilityChanged(this, true);
        postDelayed(hideControlsRunnable, 3000);
    }

    /** Fades the controls out; HideControlsAnimatorListener removes them at the end. */
    public void hideControls() {
        removeCallbacks(hideControlsRunnable);
        // The callbacks fire when the fade begins, not when the controls are gone.
        controlsView.animate().alpha(0f).setListener(new HideControlsAnimatorListener(this)).start();
        callback.onControlsToggled(this, false);
        callback.onControlsVisibilityChanged(this, false);
    }

    /** Keeps the controls shown and ignores taps on the video until unlockControls(). */
    public void lockControls() {
        controlsLocked = true;
        showControls();
    }

    public void unlockControls() {
        controlsLocked = false;
        // Restarts the hide timer; the runnable hides the controls only if playback is still
        // running.
        postDelayed(hideControlsRunnable, 3000);
    }

    public void disablePrevious() {
        previousButton.setEnabled(false);
        // reset() enables the button again and restores its icon.
        previousButton.setImageResource(R.drawable.backward_btn_off);
    }

    public void disableNext() {
        nextButton.setEnabled(false);
        nextButton.setImageResource(R.drawable.forward_btn_off);
    }

    public void setNavButtonsVisible(boolean visible) {
        previousButton.setVisibility(visible ? VISIBLE : GONE);
        nextButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Applies at once while playing, otherwise at the next start(). */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        // When paused, the value is only stored.
        if (isPlaying()) applySpeed();
    }

    public void applySpeed() {
        // A non-zero speed set on a paused player would start it, so this runs only while playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the speed is not changed, because PlaybackParams does not exist there.
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** In zoom mode a pinch zooms the video; leaving it restores the whole picture. */
    public void setZoomMode(boolean zoom) {
        zoomMode = zoom;
        // Leaving zoom restores scale 1; entering it keeps the current scale.
        if (!zoom) {
            textureView.setScaleX(1f);
            textureView.setScaleY(1f);
        }
        callback.onZoomModeChanged(this, zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pinch in zoom mode cancels the tap that would toggle the controls.
        if (zoomMode && scaleDetector.onTouchEvent(event) && event.getPointerCount() > 1) {
            // A copy is sent as a cancel so the press does not end as a click, and it is recycled
            // afterwards; the original event is untouched.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the video area itself; while the controls are locked it is ignored.
        if (view == this) {
            if (controlsLocked) return;
            if (controlsView.getVisibility() == VISIBLE) hideControls();
            else showControls();
        } else if (id == R.id.player_play) {
            if (isPlaying()) pause();
            else start();
        } else if (id == R.id.player_previous) {
            callback.onPreviousClicked(this);
        } else if (id == R.id.player_next) {
            callback.onNextClicked(this);
        } else if (id == R.id.player_background) {
            callback.onBackgroundPlayChanged(this, true);
        } else if (id == R.id.player_popup) {
            callback.onPopupPlayChanged(this, true);
        } else if (id == R.id.player_zoom) {
            setZoomMode(!zoomMode);
        } else if (id == R.id.player_equalizer && mediaPlayer != null) {
            getContext().startActivity(new Intent(getContext(), EqualizerActivity.class)
                    .putExtra("audioSessionId", mediaPlayer.getAudioSessionId()));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so the progress that updateProgress sets does not loop back into
        // seekTo.
        if (fromUser) seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the hide timer, so the controls stay visible while the bar is dragged.
        removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        postDelayed(hideControlsRunnable, 3000);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the texture; setSource attaches it instead if the player gets its file later.
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The surface is detached before it is released, so the player stops drawing to it;
        // returning true lets the TextureView release its texture.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
