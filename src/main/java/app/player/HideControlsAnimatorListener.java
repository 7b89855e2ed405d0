/*
 * Sets the player's controls view to GONE when the animation ends. The view is read at that
 * moment, not at construction, and a null view is skipped.
 */
package app.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import galrito.hotplayer.videoplayer.player.VideoPlayer;

public class HideControlsAnimatorListener extends AnimatorListenerAdapter {

    public HideControlsAnimatorListener(VideoPlayer player) {

        this.player = player;
    }

    public final VideoPlayer player;

    @Override
    public void onAnimationEnd(Animator animation) {
        View view = player.controlsView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
