/*
 * Implements every PlayerListener callback with an empty body. A caller can subclass it and
 * override only the events it needs, or pass it wherever a listener is required but no reaction is
 * wanted.
 */
package app.player.listener.impl;

import app.player.PlayerListener;

import galrito.hotplayer.videoplayer.player.VideoPlayer;

public class EmptyPlayerListener implements PlayerListener {



    @Override
    public void onPrepared(VideoPlayer player) {

    }

    @Override
    public void onViewportChanged(VideoPlayer player, float displayWidth, float displayHeight, float videoWidth, float videoHeight, float scale) {

    }

    /**
     * Errors passed here are dropped. A subclass that must react to failures has to override this.
     */
    @Override
    public void onError(VideoPlayer player, Exception e) {

    }

    @Override
    public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Completion is not acted on here, so this listener does nothing when playback finishes.
     */
    @Override
    public void onCompletion(VideoPlayer player) {

    }

    @Override
    public void onBackgroundPlayChanged(VideoPlayer player, boolean enabled) {

    }

    @Override
    public void onPlaybackPaused(VideoPlayer player) {

    }

    @Override
    public void onZoomModeChanged(VideoPlayer player, boolean zoomMode) {

    }

    @Override
    public void onMediaReady(VideoPlayer player) {

    }

    @Override
    public void onControlsToggled(VideoPlayer player, boolean shown) {

    }

    @Override
    public void onPlaybackStarted(VideoPlayer player) {

    }

    @Override
    public void onPopupPlayChanged(VideoPlayer player, boolean enabled) {

    }

    /**
     * The previous and next taps are ignored here, and a subclass overrides them to switch items.
     */
    @Override
    public void onPreviousClicked(VideoPlayer player) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing) {

    }

    @Override
    public void onNextClicked(VideoPlayer player) {

    }
}
