/*
 * Applies the equalizer on/off switch. When checked, it hides the hint, shows "ON", enables both
 * effects and saves isEqualizerOn as true. When unchecked, it does the reverse. It needs
 * EqualizerHelper's effects and prefs from initEqualizer.
 */
package app.equalizer.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public EqualizerSwitchListener(TextView toggleHintView, TextView statusText) {
		this.toggleHintView = toggleHintView;
		this.statusText = statusText;
	}

	public final TextView toggleHintView;
	public final TextView statusText;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			toggleHintView.setVisibility(View.GONE);
			statusText.setText("ON");
			EqualizerHelper.bassBoost.setEnabled(true);
			EqualizerHelper.equalizer.setEnabled(true);
			// Read back through AppPreferences.isEqualizerOn.
			EqualizerHelper.prefs.preferences.edit().putBoolean("isEqualizerOn", true).apply();
		} else {
			toggleHintView.setVisibility(View.VISIBLE);
			statusText.setText("OFF");
			EqualizerHelper.bassBoost.setEnabled(false);
			EqualizerHelper.equalizer.setEnabled(false);
			EqualizerHelper.prefs.preferences.edit().putBoolean("isEqualizerOn", false).apply();
		}
	}
}
