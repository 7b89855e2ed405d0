package app.player.listener.impl;

import app.player.PlayerListener;

import galrito.hotplayer.videoplayer.player.VideoPlayer;

/**
 * No-op PlayerListener. Subclasses override only the callbacks they need and inherit empty bodies
 * for the rest. Adding a method to PlayerListener requires an empty body here too, or every
 * subclass breaks.
 */
public class EmptyPlayerListener implements PlayerListener {



    @Override
    public void onPrepared(VideoPlayer player) {

    }

    @Override
    public void onViewportChanged(VideoPlayer player, float scale, float imageWidth, float imageHeight, float viewPortWidth, float viewPortHeight) {

    }

    @Override
    public void onError(VideoPlayer player, Exception e) {

    }

    @Override
    public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onCompletion(VideoPlayer player) {

    }

    @Override
    public void onBufferingChanged(VideoPlayer player, boolean isBuffering) {

    }

    @Override
    public void onPause2(VideoPlayer player) {

    }

    @Override
    public void onLoopChanged(VideoPlayer player, boolean isLooping) {

    }

    @Override
    public void onStop(VideoPlayer player) {

    }

    @Override
    public void onMuteChanged(VideoPlayer player, boolean isMuted) {

    }

    @Override
    public void onResume2(VideoPlayer player) {

    }

    @Override
    public void onFullscreenChanged(VideoPlayer player, boolean isFullscreen) {

    }

    @Override
    public void onSeek(VideoPlayer player) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isShowing) {

    }

    @Override
    public void onRelease(VideoPlayer player) {

    }
}
