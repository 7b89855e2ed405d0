package app.equalizer.ui;

import androidx.appcompat.app.AppCompatActivity;

/** SKELETON: to be written (issue 6). Started with the extra "audioSessionId". */
public class EqualizerActivity extends AppCompatActivity {
}
