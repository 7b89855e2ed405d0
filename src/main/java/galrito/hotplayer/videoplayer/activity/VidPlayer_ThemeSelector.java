/*
 * Lets the user pick one of eight numbered themes or turn on night mode, stores the choice in
 * shared preferences, and restarts this activity so applyTheme uses the new value. onCreate
 * applies the saved theme and, when ads are enabled, loads a native content ad into a placeholder.
 * It then marks the current choice with a check image and wires the night switch and each label
 * through bindThemeOption. The check images are static so that the static hideAllChecks can clear
 * them. They always hold the views of the most recently created instance. Picking a theme and
 * toggling the switch both end in finish plus a fresh start of the same activity with a fade.
 */
package galrito.hotplayer.videoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.AdConfig;
import app.equalizer.ui.AppPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import galrito.hotplayer.videoplayer.R;

import java.util.List;

public class VidPlayer_ThemeSelector extends AppCompatActivity {
    /**
     * Static so hideAllChecks can reach them. Each onCreate overwrites them with the new
     * instance's views.
     */
    public static ImageView themeCheck1;
    public static ImageView themeCheck2;
    public static ImageView themeCheck3;
    public static ImageView themeCheck4;
    public static ImageView themeCheck5;
    public static ImageView themeCheck6;
    public static ImageView themeCheck7;
    public static ImageView themeCheck8;
    /**
     * Static and reassigned in every onCreate. The switch and label listeners read it only when
     * they fire.
     */
    public static AppPreferences prefs;
    public TextView themeLabel1;
    public TextView themeLabel2;
    public TextView themeLabel3;
    public TextView themeLabel4;
    public TextView themeLabel5;
    public TextView themeLabel6;
    public TextView themeLabel7;
    public TextView themeLabel8;
    public Switch nightSwitch;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new AppPreferences(this);
        // Must run before super.onCreate so the theme is in place before the base class sets up
        // the window and the layout is inflated.
        prefs.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vidplayer_activity_theme);
        this.themeLabel1 = (TextView) findViewById(R.id.theme1);
        this.themeLabel2 = (TextView) findViewById(R.id.theme2);
        this.themeLabel3 = (TextView) findViewById(R.id.theme3);
        this.themeLabel4 = (TextView) findViewById(R.id.theme4);
        this.themeLabel5 = (TextView) findViewById(R.id.theme5);
        this.themeLabel6 = (TextView) findViewById(R.id.theme6);
        this.themeLabel7 = (TextView) findViewById(R.id.theme7);
        this.themeLabel8 = (TextView) findViewById(R.id.theme8);
        themeCheck1 = (ImageView) findViewById(R.id.check1);
        themeCheck2 = (ImageView) findViewById(R.id.check2);
        themeCheck3 = (ImageView) findViewById(R.id.check3);
        themeCheck4 = (ImageView) findViewById(R.id.check4);
        themeCheck5 = (ImageView) findViewById(R.id.check5);
        themeCheck6 = (ImageView) findViewById(R.id.check6);
        themeCheck7 = (ImageView) findViewById(R.id.check7);
        themeCheck8 = (ImageView) findViewById(R.id.check8);
        this.nightSwitch = (Switch) findViewById(R.id.night_switch);
        // The ad request is made only when AdConfig.enabled is true. A loaded content ad replaces
        // whatever fl_adplaceholder holds.
        if (AdConfig.enabled) {
            MobileAds.initialize(this, AdConfig.appId);
            String adUnitId = AdConfig.nativeId;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adUnitId);
            NativeContentAd.OnContentAdLoadedListener contentAdListener = new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    // Inflated with no parent because it is added to the frame right after its
                    // assets are bound.
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                    VidPlayer_ThemeSelector.this.bindNativeAd(contentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            };
            adLoaderBuilder.forContentAd(contentAdListener);
            AdListener simpleAdListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }
            };
            adLoaderBuilder.withAdListener(simpleAdListener);
            AdLoader adLoader = adLoaderBuilder.build();
            if (adLoader != null) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
        // Night mode takes precedence: when it is on, no theme is checked, whatever index is
        // stored.
        if (prefs.isNightMode()) {
            this.nightSwitch.setChecked(true);
            hideAllChecks();
        } else {
            this.nightSwitch.setChecked(false);
            // Indexes 1 to 7 show their own check, and any other value falls to the last branch.
            // For example, a stored 0 or 9 marks theme 8, just as 8 does.
            if (prefs.getThemeIndex().intValue() == 1) {
                themeCheck1.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 2) {
                themeCheck2.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 3) {
                themeCheck3.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 4) {
                themeCheck4.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 5) {
                themeCheck5.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 6) {
                themeCheck6.setVisibility(View.VISIBLE);
            } else if (prefs.getThemeIndex().intValue() == 7) {
                themeCheck7.setVisibility(View.VISIBLE);
            } else {
                themeCheck8.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached after the setChecked calls above, so restoring the saved state
        // does not fire it and restart the activity over and over.
        this.nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once, so the restarted activity
                // already reads the new night flag.
                prefs.preferences.edit().putBoolean("NightMode", Boolean.valueOf(isChecked)).apply();
                finish();
                startActivity(new Intent(VidPlayer_ThemeSelector.this, VidPlayer_ThemeSelector.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Each label is tied to its own check image and index. Tapping label 3, for example, saves
        // Theme 3 and shows themeCheck3.
        bindThemeOption(this.themeLabel1, themeCheck1, Integer.valueOf(1));
        bindThemeOption(this.themeLabel2, themeCheck2, Integer.valueOf(2));
        bindThemeOption(this.themeLabel3, themeCheck3, Integer.valueOf(3));
        bindThemeOption(this.themeLabel4, themeCheck4, Integer.valueOf(4));
        bindThemeOption(this.themeLabel5, themeCheck5, Integer.valueOf(5));
        bindThemeOption(this.themeLabel6, themeCheck6, Integer.valueOf(6));
        bindThemeOption(this.themeLabel7, themeCheck7, Integer.valueOf(7));
        bindThemeOption(this.themeLabel8, themeCheck8, Integer.valueOf(8));
        setTitle("Themes");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Registers each asset view with the ad view and fills the four text assets. It shows the
     * first image if there is one and hides the logo slot when the ad has no logo. setNativeAd is
     * called last, after every asset view is registered and filled.
     */
    public final void bindNativeAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is used. With an empty list, the image view keeps whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE rather than GONE keeps the logo's space, so the rest of the ad layout does
            // not shift.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Sets all eight static check images to GONE. It needs onCreate to have filled those fields
     * first.
     */
    public static void hideAllChecks() {
        themeCheck1.setVisibility(View.GONE);
        themeCheck2.setVisibility(View.GONE);
        themeCheck3.setVisibility(View.GONE);
        themeCheck4.setVisibility(View.GONE);
        themeCheck5.setVisibility(View.GONE);
        themeCheck6.setVisibility(View.GONE);
        themeCheck7.setVisibility(View.GONE);
        themeCheck8.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Attaches a click listener to one label. The listener checks only this option, clears night
     * mode, saves themeIndex under the Theme key and restarts the activity.
     */
    public void bindThemeOption(TextView themeLabel, final ImageView themeCheck, final Integer themeIndex) {
        themeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VidPlayer_ThemeSelector.hideAllChecks();
                themeCheck.setVisibility(View.VISIBLE);
                prefs.preferences.edit().putBoolean("NightMode", Boolean.valueOf(false)).apply();
                prefs.preferences.edit().putInt("Theme", themeIndex).apply();
                // If the switch is on, unchecking it fires the switch listener, which saves
                // NightMode again and does the restart itself. Returning here keeps the activity
                // from restarting twice.
                if (nightSwitch.isChecked()) {
                    nightSwitch.setChecked(false);
                    return;
                }
                finish();
                startActivity(new Intent(VidPlayer_ThemeSelector.this, VidPlayer_ThemeSelector.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }
}
