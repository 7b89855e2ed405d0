package app.player;

import galrito.hotplayer.videoplayer.player.VideoPlayer;

/**
 * Callbacks a VideoPlayer sends to its owner as playback, buffering, looping, mute, fullscreen and
 * controls state change. onProgress is the only callback without a player argument.
 */
public interface PlayerListener {
    void onPrepared(VideoPlayer player);

    void onViewportChanged(VideoPlayer player, float scale, float imageWidth, float imageHeight, float viewPortWidth, float viewPortHeight);

    void onError(VideoPlayer player, Exception e);

    void onPlayingChanged(VideoPlayer player, boolean isPlaying);

    void onProgress(int progress);

    void onCompletion(VideoPlayer player);

    void onBufferingChanged(VideoPlayer player, boolean isBuffering);

    void onPause2(VideoPlayer player);

    void onLoopChanged(VideoPlayer player, boolean isLooping);

    void onStop(VideoPlayer player);

    void onMuteChanged(VideoPlayer player, boolean isMuted);

    void onResume2(VideoPlayer player);

    void onFullscreenChanged(VideoPlayer player, boolean isFullscreen);

    void onSeek(VideoPlayer player);

    void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing);

    void onRelease(VideoPlayer player);
}
