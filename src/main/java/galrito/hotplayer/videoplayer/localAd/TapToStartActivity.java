/*
 * Menu screen with start, more-apps, rate, share and privacy buttons, surrounded by ads. onCreate
 * shows a StartApp ad and always builds and loads an interstitial. When AdConfig.enabled is true
 * it also adds two banners and loads a native content ad, using the ids in AdConfig. With ads on,
 * tapping start shows the interstitial if it is loaded; otherwise it opens VidPlayer_VideoFolders
 * directly. Closing the interstitial opens that screen too and requests a fresh interstitial for
 * the next tap. Back opens StartActivity in a new cleared task.
 */
package galrito.hotplayer.videoplayer.localAd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.adapter.AdConfig;

import galrito.hotplayer.videoplayer.R;
import galrito.hotplayer.videoplayer.VidPlayer_VideoFolders;

import java.util.ArrayList;
import java.util.List;

public class TapToStartActivity extends AppCompatActivity {

    /**
     * Read only by the more-apps button at index 0; an empty list throws there and the catch shows
     * the connection toast.
     */
    public static ArrayList<MyApplication.AdItem> adItems = new ArrayList<MyApplication.AdItem>();

    public InterstitialAd interstitialAd;

    public ImageView startButton;
    public ImageView moreAppsButton;
    public ImageView privacyButton;
    public ImageView rateButton;
    public ImageView shareButton;
    /**
     * Holds this activity once onCreate sets it; onBackPressed builds its intent from it.
     */
    public Context context;

    @Override
    public void onBackPressed() {

        // super is not called: back opens StartActivity in a cleared task, which closes this
        // screen and those under it.
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TapToStartActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);
        // StartApp is initialized and its ad shown on every create, whatever AdConfig.enabled
        // holds.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showAd(this);

        startButton = (ImageView) findViewById(R.id.btn_taptostart);
        moreAppsButton = (ImageView) findViewById(R.id.btn_moreapp);
        rateButton = (ImageView) findViewById(R.id.rate);
        shareButton = (ImageView) findViewById(R.id.btn_shareapp);
        privacyButton = (ImageView) findViewById(R.id.privacypolicy);
        context = TapToStartActivity.this;

        // Both banner methods check AdConfig.enabled themselves; setupInterstitialAd does not, and
        // always starts a load.
        setupTopBannerAd();
        setupBottomBannerAd();
        setupInterstitialAd();

        // The app id and native unit id come from AdConfig, so they must be set before this screen
        // opens.
        if (AdConfig.enabled) {
            MobileAds.initialize(this, AdConfig.appId);
            String mNativeAdId = AdConfig.nativeId;

            // build the native content ad loader
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, mNativeAdId);

            NativeContentAd.OnContentAdLoadedListener contentAdListener = new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                    populateNativeAd(TapToStartActivity.this, nativeContentAd, adView);
                    // The frame is emptied first so a newly loaded ad replaces the old one instead
                    // of stacking under it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            };
            adLoaderBuilder.forContentAd(contentAdListener);

            AdListener adListener = new AdListener() {
                // A failed native load is ignored; the placeholder frame keeps its layout content.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            };
            adLoaderBuilder.withAdListener(adListener);

            AdLoader adLoader = adLoaderBuilder.build();
            if (adLoader != null) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AdConfig.enabled) {
                    // An interstitial that is still loading or failed falls back to opening the
                    // folder list at once, so the tap always leads somewhere.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent intent = new Intent(TapToStartActivity.this, VidPlayer_VideoFolders.class);
                        // CLEAR_TOP reuses a folder-list activity already in the task and closes
                        // the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(TapToStartActivity.this, VidPlayer_VideoFolders.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });


        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Any failure, such as an empty list, a null link or no app able to open it,
                    // ends in the catch and shows the connection toast.
                    intent.setData(Uri.parse(adItems.get(0).moreApps));
                    // NEW_TASK is needed because the intent starts from the application context,
                    // not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=galrito.hotplayer.videoplayer");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as its own document task, kept out of this app's
                // history.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // With no app for market links, the same store page opens over http instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=galrito.hotplayer.videoplayer")));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // labelRes is the string resource of the app label, used below as the share
                 // subject.
                 int stringId = getApplicationInfo().labelRes;
                String message = "Install this cool application: ";
                String appPackageName = "galrito.hotplayer.videoplayer";
                // The message is the fixed text, a space, and the store page address for this
                // package.
                message += " " + "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(stringId));
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Share link:"));
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacypolicy.htm"));
                startActivity(intent);
            }
        });
    }

    /**
     * The top container gets a standard banner; any exception, such as a missing container, is
     * swallowed so the screen still opens without it.
     */
    public void setupTopBannerAd() {
        try {
            if (AdConfig.enabled) {
                AdView bannerAdView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.setAdUnitId(AdConfig.bannerId);
                bannerAdView.setAdSize(AdSize.BANNER);
                bannerAdView.loadAd(adRequest);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.l_adview1);
                adContainer.addView(bannerAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like the top banner but a medium rectangle in the lower container, with the same banner unit
     * id.
     */
    public void setupBottomBannerAd() {
        try {
            if (AdConfig.enabled) {
                AdView bannerAdView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.setAdUnitId(AdConfig.bannerId);
                bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                bannerAdView.loadAd(adRequest);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.l_adview);
                adContainer.addView(bannerAdView);
            }
        } catch (Exception ignored) {
        }
    }

    public void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // Built even when ads are off, using whatever id AdConfig holds; the start button ignores
        // it in that case.
        interstitialAd.setAdUnitId(AdConfig.interstitialId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            // Closing the ad goes on to the folder list and requests the next interstitial,
            // because a shown interstitial must be reloaded before it can show again.
            public void onAdClosed() {

                Intent intent = new Intent(TapToStartActivity.this, VidPlayer_VideoFolders.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                    reloadInterstitial(TapToStartActivity.this);
            }

        });
        requestInterstitial();
    }

    public final void requestInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // registers the test device placeholder on the request
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        // load the interstitial with the built request
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Static entry point that requests a new interstitial on the given activity.
     */
    public static void reloadInterstitial(TapToStartActivity taptostart) {
        taptostart.requestInterstitial();
    }

    /**
     * Static entry point that binds a loaded content ad into the given view through the activity's
     * instance method.
     */
    public static void populateNativeAd(TapToStartActivity tapToStartActivity, NativeContentAd nativeAd, NativeContentAdView adView) {
        tapToStartActivity.bindNativeAdViews(nativeAd, adView);
    }

    /**
     * Registers each asset view, fills it from the ad, then calls setNativeAd last so the ad is
     * attached only after every asset is in place.
     */
    public final void bindNativeAdViews(NativeContentAd nativeAd, NativeContentAdView adView) {

        // These ids must exist in the ad_content layout; a missing view makes the casts and
        // setText calls below throw.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());


        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is shown; with no images the image view keeps what the layout gave
        // it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeAd.getLogo();
        // A missing logo is made INVISIBLE, not GONE, so its space in the layout stays reserved.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
}
