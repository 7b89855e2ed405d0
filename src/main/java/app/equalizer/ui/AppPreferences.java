/*
 * Wraps one private SharedPreferences file that holds player and equalizer settings. Getters read
 * fixed keys with built-in defaults, and setters write with edit().apply(). The equalizer classes
 * also write "EqualizerPos" and "isEqualizerOn" straight through the public preferences field, so
 * the key strings used here must match theirs. applyTheme picks a style from these values.
 */
package app.equalizer.ui;

import android.content.Context;
import android.content.SharedPreferences;

import galrito.hotplayer.videoplayer.R;

public class AppPreferences {
    /**
     * Public so that other classes can call edit() on it directly. A key that is renamed here must
     * also be renamed at those direct writes, or the two sides drift apart.
     */
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
    }

    /**
     * Night mode wins over any theme index. Indexes 1 to 7 map to their own styles, and every
     * other value (8, 0 or negative) falls through to GalleyTheme8. With no saved "Theme" key, the
     * default 4 gives GalleyTheme4. Android applies a theme set this way only to views inflated
     * after the call.
     */
    public void applyTheme(Context ownerContext) {
        if (isNightMode()) ownerContext.setTheme(R.style.DarkGalleryTheme);
        else if (getThemeIndex() == 1) ownerContext.setTheme(R.style.GalleyTheme1);
        else if (getThemeIndex() == 2) ownerContext.setTheme(R.style.GalleyTheme2);
        else if (getThemeIndex() == 3) ownerContext.setTheme(R.style.GalleyTheme3);
        else if (getThemeIndex() == 4) ownerContext.setTheme(R.style.GalleyTheme4);
        else if (getThemeIndex() == 5) ownerContext.setTheme(R.style.GalleyTheme5);
        else if (getThemeIndex() == 6) ownerContext.setTheme(R.style.GalleyTheme6);
        else if (getThemeIndex() == 7) ownerContext.setTheme(R.style.GalleyTheme7);
        else ownerContext.setTheme(R.style.GalleyTheme8);
    }

    public Integer getIntValue() {
        return preferences.getInt("intValue", 0);
    }


    /**
     * 0 means custom band levels. Any n above 0 means equalizer preset n - 1, as read by
     * EqualizerHelper.
     */
    public Integer getEqualizerPos() {
        return preferences.getInt("EqualizerPos", 0);
    }

    public Integer getRepeatStatus() {
        return preferences.getInt("repeatStatus", 2);
    }

    public boolean isUpdated() {
        return preferences.getBoolean("isUpdated", true);
    }

    public boolean isRemovedFromFavorites() {
        return preferences.getBoolean("isRemovdFrmFavort", false);
    }

    public Integer getColumnNo() {
        return preferences.getInt("ColumnNo", 3);
    }

    public Boolean isNightMode() {
        return preferences.getBoolean("NightMode", false);
    }

    public Integer getThemeIndex() {
        return preferences.getInt("Theme", 4);
    }

    public void setRemovedFromFavorites(Boolean rmVal) {
        preferences.edit().putBoolean("isRemovdFrmFavort", rmVal).apply();
    }

    public boolean isEqualizerOn() {
        return preferences.getBoolean("isEqualizerOn", false);
    }

    /**
     * The key is built from the index, so index 5 reads "ProgressBar5". -1 marks a slot never
     * saved, and initEqualizer treats it as "keep the current level" for bands or strength 0 for
     * bass.
     */
    public Integer getProgressBar(short position) {
        return preferences.getInt("ProgressBar" + position, -1);
    }

    /**
     * apply() writes to disk in the background, but the in-memory value changes at once, so a
     * following getProgressBar already sees it.
     */
    public void setProgressBar(short index, Integer progress) {
        preferences.edit().putInt("ProgressBar" + index, progress).apply();
    }

    public void setRepeatStatus(Integer rVal) {
        preferences.edit().putInt("repeatStatus", rVal).apply();
    }

    public void setNextVideoPresent(Boolean nxtPresent) {
        preferences.edit().putBoolean("isNxtVideoPresent", nxtPresent).apply();
    }
}
