package galrito.hotplayer.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.player.PlayerListener;

/** SKELETON: to be written (issue 4). */
public class VideoPlayer extends FrameLayout {
    public View controlsView;
    public Toolbar toolbar;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new Toolbar(context);
        addView(toolbar);
    }

    public Toolbar getToolbar() { return toolbar; }
    public void setCallback(PlayerListener listener) { }
    public void setmTitle(String title) { }
    public void showControls() { }
    public void lockControls() { }
    public void unlockControls() { }
    public void setSource(Uri uri) { }
    public void start() { }
    public void pause() { }
    public boolean isPlaying() { return false; }
    public void seekTo(int ms) { }
    public int getCurrentPosition() { return 0; }
    public void setVolume(float left, float right) { }
    public void reset() { }
    public void release() { }
    public void updateProgress() { }
    public void setLoadingStyle(int style) { }
    public void attachWindow(Window window) { }
    public void disablePrevious() { }
    public void disableNext() { }
    public void setNavButtonsVisible(boolean visible) { }
    public void setPlaybackSpeed(float speed) { }
    public void setZoomMode(boolean zoom) { }
}
