/*
 * Builds the equalizer screen around EqualizerHelper's static state. initEqualizer binds the
 * effects to the session id first, because the preset names and level range read below come from
 * EqualizerHelper.equalizer. The activity then stores its switch, preset labels and band bars in
 * EqualizerHelper's static fields and attaches listeners that work on those fields. Each control
 * starts from the values in EqualizerHelper.prefs.
 */
package app.equalizer.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import galrito.hotplayer.videoplayer.R;

/**
 * The equalizer screen. Started with the extra "audioSessionId", the playing media's audio session,
 * whose effects it binds and shows.
 */
public class EqualizerActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the layout inflates
        // with it.
        new AppPreferences(this).applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer_activity);
        setTitle("Equalizer");
        // A missing extra gives session 0.
        EqualizerHelper.initEqualizer(getIntent().getIntExtra("audioSessionId", 0), this);

        EqualizerHelper.equalizerSwitch = findViewById(R.id.equalizer_switch);
        EqualizerSwitchListener switchListener = new EqualizerSwitchListener(
                (TextView) findViewById(R.id.equalizer_hint), (TextView) findViewById(R.id.equalizer_status));
        // The stored state is set before the listener is attached, so this call does not notify
        // it.
        EqualizerHelper.equalizerSwitch.setChecked(EqualizerHelper.prefs.isEqualizerOn());
        EqualizerHelper.equalizerSwitch.setOnCheckedChangeListener(switchListener);
        // initEqualizer enables both effects, so the stored state is applied once here.
        switchListener.onCheckedChanged(EqualizerHelper.equalizerSwitch, EqualizerHelper.prefs.isEqualizerOn());

        // Label 0 is the custom setting and label n shows the equalizer's preset n-1.
        EqualizerHelper.presetScroller = findViewById(R.id.equalizer_presets);
        // The scroller holds a single row, and that row holds all the preset labels.
        ViewGroup presetRow = (ViewGroup) EqualizerHelper.presetScroller.getChildAt(0);
        // For a row of 11 labels this names labels 1 to 10 with presets 0 to 9, so the layout's
        // child count decides how many presets are read.
        for (short n = 1; n < presetRow.getChildCount(); n++)
            ((TextView) presetRow.getChildAt(n)).setText(EqualizerHelper.equalizer.getPresetName((short) (n - 1)));
        EqualizerHelper.presetLabel0 = (TextView) presetRow.getChildAt(0);
        EqualizerHelper.presetLabel1 = (TextView) presetRow.getChildAt(1);
        EqualizerHelper.presetLabel2 = (TextView) presetRow.getChildAt(2);
        EqualizerHelper.presetLabel3 = (TextView) presetRow.getChildAt(3);
        EqualizerHelper.presetLabel4 = (TextView) presetRow.getChildAt(4);
        EqualizerHelper.presetLabel5 = (TextView) presetRow.getChildAt(5);
        EqualizerHelper.presetLabel6 = (TextView) presetRow.getChildAt(6);
        EqualizerHelper.presetLabel7 = (TextView) presetRow.getChildAt(7);
        EqualizerHelper.presetLabel8 = (TextView) presetRow.getChildAt(8);
        EqualizerHelper.presetLabel9 = (TextView) presetRow.getChildAt(9);
        EqualizerHelper.presetLabel10 = (TextView) presetRow.getChildAt(10);
        // Each label is passed with its own index, which matches label 0 for custom and label n
        // for preset n-1.
        for (int n = 0; n < presetRow.getChildCount(); n++)
            EqualizerHelper.highlightPreset((TextView) presetRow.getChildAt(n), n);

        // Bars 0-4 are the equalizer's bands, zero-based on its lowest level; bar 5 is the bass boost.
        short[] levelRange = EqualizerHelper.equalizer.getBandLevelRange();
        int[] barIds = {R.id.equalizer_band0, R.id.equalizer_band1, R.id.equalizer_band2, R.id.equalizer_band3,
                R.id.equalizer_band4, R.id.equalizer_bass};
        for (short bi = 0; bi < barIds.length; bi++) {
            SeekBar bar = findViewById(barIds[bi]);
            if (bi < 5) {
                EqualizerHelper.bandSeekBars[bi] = bar;
                // The bar spans the whole level range; for example, a range of -1500 to 1500 gives
                // a max of 3000, and progress 1500 stands for level 0.
                bar.setMax(levelRange[1] - levelRange[0]);
            }
            // Bar 5, the bass boost, keeps the max from its layout, but it still reads its stored
            // progress under index 5.
            bar.setProgress(EqualizerHelper.prefs.getProgressBar(bi));
            // The listener gets the lowest level, so it can add it to the progress and turn that
            // back into a band level.
            bar.setOnSeekBarChangeListener(new BandSeekBarListener(bi, levelRange[0]));
        }
    }
}
