/*
 * Handles one equalizer seek bar. Each progress change is saved under the bar's index. Indexes
 * below 5 set that equalizer band, and higher indexes set the bass boost strength. Touching a band
 * bar moves the preset selection to the custom entry 0. It relies on EqualizerHelper's static
 * effects, prefs and views being set up first.
 */
package app.equalizer.ui;

import android.widget.SeekBar;

import galrito.hotplayer.videoplayer.R;

public final class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public BandSeekBarListener(short bandIndex, short bandOffset) {
		this.bandIndex = bandIndex;
		this.bandOffset = bandOffset;
	}

	public final short bandIndex;
	/**
	 * Added to progress to get a band level. Presets set progress as level minus the lowest level,
	 * so with an offset of -1500, progress 1800 gives level 300.
	 */
	public final short bandOffset;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EqualizerHelper.prefs.setProgressBar(bandIndex, progress);
		if (bandIndex < 5) {
			EqualizerHelper.equalizer.setBandLevel(bandIndex, (short) (progress + bandOffset));
		} else {
			// Bands past the equalizer's five drive the bass boost strength
			EqualizerHelper.bassStrength = (short) (progress * 10.0F);
			try {
				EqualizerHelper.bassBoost.setStrength(EqualizerHelper.bassStrength);
			} catch (Exception ignore) {
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Only band bars switch to the custom preset. Moving the bass bar leaves the preset choice
		// alone.
		if (bandIndex < 5) {
			EqualizerHelper.prefs.preferences.edit().putInt("EqualizerPos", 0).apply();
			EqualizerHelper.presetScroller.requestChildFocus(
					EqualizerHelper.presetLabel0,
					EqualizerHelper.presetLabel0
			);
			EqualizerHelper.clearPresetHighlight(EqualizerHelper.selectedPreset);
			EqualizerHelper.presetLabel0.setBackgroundResource(R.drawable.equalize_btn_on);
			EqualizerHelper.selectedPreset = 0;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
