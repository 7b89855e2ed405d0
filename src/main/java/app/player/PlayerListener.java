package app.player;

import galrito.hotplayer.videoplayer.player.VideoPlayer;

/**
 * Callbacks a VideoPlayer sends to its owner as playback, zoom mode and controls state change and
 * as its previous, next, background and popup buttons are tapped. onProgress is the only callback
 * without a player argument.
 */
public interface PlayerListener {
    void onPrepared(VideoPlayer player);

    void onViewportChanged(VideoPlayer player, float displayWidth, float displayHeight, float videoWidth, float videoHeight, float scale);

    void onError(VideoPlayer player, Exception e);

    void onPlayingChanged(VideoPlayer player, boolean isPlaying);

    void onProgress(int progress);

    void onCompletion(VideoPlayer player);

    void onBackgroundPlayChanged(VideoPlayer player, boolean enabled);

    void onPlaybackPaused(VideoPlayer player);

    void onZoomModeChanged(VideoPlayer player, boolean zoomMode);

    void onMediaReady(VideoPlayer player);

    void onControlsToggled(VideoPlayer player, boolean shown);

    void onPlaybackStarted(VideoPlayer player);

    void onPopupPlayChanged(VideoPlayer player, boolean enabled);

    void onPreviousClicked(VideoPlayer player);

    void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing);

    void onNextClicked(VideoPlayer player);
}
