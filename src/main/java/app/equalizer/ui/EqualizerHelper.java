/*
 * Keeps the equalizer and bass boost for one audio session, together with the preset label views,
 * in static fields that the other equalizer classes read. initEqualizer creates or reuses the
 * effects, then restores the saved bass strength, band levels and preset from AppPreferences.
 * highlightPreset marks the saved preset and wires a label's click to apply its preset and resync
 * the five seek bars. The labels, scroller and seek bars must be assigned before highlightPreset
 * or any listener runs.
 */
package app.equalizer.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import galrito.hotplayer.videoplayer.R;

public class EqualizerHelper {
    /**
     * Set to 6 by initEqualizer: five equalizer bands plus a bass slot at index 5.
     */
    public static short bandCount;
    public static SwitchCompat equalizerSwitch;
    public static AppPreferences prefs;
    public static BassBoost bassBoost;
    public static Equalizer equalizer;
    /**
     * Stays -1 until initEqualizer or the bass seek bar sets it.
     */
    public static short bassStrength = -1;
    public static TextView presetLabel0;
    public static TextView presetLabel1;
    public static TextView presetLabel2;
    public static TextView presetLabel3;
    public static TextView presetLabel4;
    public static TextView presetLabel5;
    public static TextView presetLabel6;
    public static TextView presetLabel7;
    public static TextView presetLabel8;
    public static TextView presetLabel9;
    public static TextView presetLabel10;

    /**
     * Holds only the five equalizer band bars. The bass bar is not in this array.
     */
    public static SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * initEqualizer compares new session ids against this to decide whether to build new effects.
     * It starts at 0.
     */
    public static int audioSessionId;
    public static HorizontalScrollView presetScroller;
    /**
     * Index 0 to 10 of the highlighted label. clearPresetHighlight uses it to switch the previous
     * label off.
     */
    public static int selectedPreset;
    public static int accentColor = Color.parseColor("#898F6F");

    /**
     * If this label matches the saved preset, it is highlighted and scrolled into view at once.
     * Its click listener is attached in every case.
     */
    public static void highlightPreset(final TextView view, final int preset) {
        if (EqualizerHelper.prefs.getEqualizerPos() == preset) {
            EqualizerHelper.presetScroller.requestChildFocus(view, view);
            view.setBackgroundResource(R.drawable.equalize_btn_on);
            EqualizerHelper.selectedPreset = preset;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing must come before selectedPreset is overwritten, or the old label
                    // would stay highlighted.
                    clearPresetHighlight(selectedPreset);
                    view.setBackgroundResource(R.drawable.equalize_btn_on);
                    EqualizerHelper.selectedPreset = preset;
                    EqualizerHelper.prefs.preferences.edit().putInt("EqualizerPos", preset).apply();
                    // Preset 0 is the custom setting; others map to the equalizer's presets
                    if (preset != 0) {
                        // Label n selects equalizer preset n - 1, so label 3 uses preset 2.
                        equalizer.usePreset((short) (preset - 1));
                        short minEQLevel = equalizer.getBandLevelRange()[0];
                        // Progress is the level minus the minimum, so level 300 with a minimum of
                        // -1500 gives 1800. setProgress fires BandSeekBarListener, which saves
                        // that progress and sets the level again.
                        for (short bi = 0; bi < 5; bi = (short) (bi + 1))
                            bandSeekBars[bi].setProgress(equalizer.getBandLevel(bi) - minEQLevel);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * A value outside 0 to 10 changes no label.
     */
    public static void clearPresetHighlight(int selectedPreset) {
        if (selectedPreset == 0)
            EqualizerHelper.presetLabel0.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 1)
            EqualizerHelper.presetLabel1.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 2)
            EqualizerHelper.presetLabel2.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 3)
            EqualizerHelper.presetLabel3.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 4)
            EqualizerHelper.presetLabel4.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 5)
            EqualizerHelper.presetLabel5.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 6)
            EqualizerHelper.presetLabel6.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 7)
            EqualizerHelper.presetLabel7.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 8)
            EqualizerHelper.presetLabel8.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 9)
            EqualizerHelper.presetLabel9.setBackgroundResource(R.drawable.equalize_btn_off);
        else if (selectedPreset == 10)
            EqualizerHelper.presetLabel10.setBackgroundResource(R.drawable.equalize_btn_off);
    }

    public static void initEqualizer(int mAudioSessionId, Context con) {
        // Old effects are released only when some already exist and the session changes. The same
        // session keeps its effects.
        if (bassBoost != null && audioSessionId != mAudioSessionId)
            releaseEffects();

        prefs = new AppPreferences(con);

        if (audioSessionId != mAudioSessionId) {
            audioSessionId = mAudioSessionId;
            equalizer = new Equalizer(0, audioSessionId);
            bassBoost = new BassBoost(0, audioSessionId);
            // The settings start from the current properties string, and then the strength is set
            // to 10.
            BassBoost.Settings bassBoostSettings = new BassBoost.Settings(EqualizerHelper.bassBoost.getProperties().toString());
            bassBoostSettings.strength = 10;
            bassBoost.setProperties(bassBoostSettings);
        }

        short minEQLevel = equalizer.getBandLevelRange()[0];
        bandCount = 6;

        bassBoost.setEnabled(true);
        equalizer.setEnabled(true);

        // Index 5 sets bass strength from the saved progress times 10, or 0 if none was saved.
        // Bands 0 to 4 are restored only while the custom preset is chosen.
        for (short bi = 0; bi < bandCount; bi = (short) (bi + 1))
            if (bi >= 5) {
                if (prefs.getProgressBar(bi) != -1)
                    bassStrength = (short) (prefs.getProgressBar(bi) * 10.0f);
                else bassStrength = 0;

                try {
                    bassBoost.setStrength(bassStrength);
                } catch (Exception ignore) {
                }
            } else if (prefs.getEqualizerPos() == 0 && prefs.getProgressBar(bi) != -1)
                // A band with no saved progress (-1) keeps the level it has.
                equalizer.setBandLevel(bi, (short) (prefs.getProgressBar(bi) + minEQLevel));

        // Runs after the loop, so a saved preset overrides any band levels.
        if (prefs.getEqualizerPos() != 0)
            equalizer.usePreset((short) (prefs.getEqualizerPos() - 1));
    }

    /**
     * Any exception is swallowed. If the first release throws, the second is skipped.
     */
    public static void releaseEffects() {
        try {
            equalizer.release();
            bassBoost.release();
        } catch (Exception ignore) {
        }
    }
}
