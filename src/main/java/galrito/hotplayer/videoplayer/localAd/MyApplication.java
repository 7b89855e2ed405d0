/*
 * Application subclass that installs multidex, starts the Audience Network and OneSignal SDKs, and
 * on request loads a list of promoted apps from the ad server. loadAdsWithCallback stores a
 * listener and calls loadAds. loadAds clears the static adItems list, posts the package name, and
 * fills the list from the JSON reply. The first entry also writes the ad unit ids into AdConfig
 * and sets AdConfig.enabled. When a listener is set, success calls its onAdsLoaded, while a bad
 * success value, bad JSON or a network failure calls StartActivity.onAdsFailed with its activity.
 */
package galrito.hotplayer.videoplayer.localAd;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.onesignal.OneSignal;

import app.adapter.AdConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    public AsyncHttpClient httpClient = new AsyncHttpClient();

    public int successCode;

    /**
     * Static, so every instance shares one list; loadAds clears it before each request, so it
     * stays empty between the call and the reply.
     */
    public static ArrayList<AdItem> adItems = new ArrayList<AdItem>();

    public interface AdsCallback {
    }

    /**
     * Set by loadAdsWithCallback; when null, results are dropped without notice. Every callback
     * casts it to StartActivity.AdsLoadListener, so any other implementation throws
     * ClassCastException.
     */
    public AdsCallback listener;

    /**
     * One promoted app from the reply; the ad unit ids in the same entry go to AdConfig, not into
     * this record.
     */
    public static class AdItem {
        public String appName = "";
        public String packageName = "";
        public String appIcon = "";
        public String privacyPolicy;
        public String moreApps;

        public String getAppIcon() {
            return appIcon;
        }

    }

    public MyApplication() {
        new AsyncHttpClient();
    }

    public void loadAds() {
        // Cleared first so a repeated call replaces the list instead of appending to it.
        adItems.clear();

        RequestParams params = new RequestParams();
        // The package name is the only request parameter.
        params.put("packagename", getApplicationContext().getPackageName());

        httpClient.post(AdConfig.adServer + "/localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                try {
                    // Re-parses the response from its string form, giving a separate object with
                    // the same content.
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                    successCode = jsonResponse.getInt("success");

                    // Any success value other than 1 leaves the list empty and is told as a failure.
                    if (successCode == 1) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("data");

                        // Reads every entry. A missing field throws JSONException; the items
                        // added before it stay in adItems and the failure path runs.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            String appName = obj.getString("app_name");
                            String packageName = obj.getString("package_name");
                            String appIcon = obj.getString("app_icon");
                            String privacyPolicy = obj.getString("privacypolicy");
                            String moreApps = obj.getString("moreapps");
                            String admobInter = obj.getString("admob_inter");
                            String admobBanner = obj.getString("admob_banner");
                            String admobNative = obj.getString("admob_native");
                            String admobAppId = obj.getString("admob_appid");
                            AdItem item = new AdItem();
                            item.appName = appName;
                            item.packageName = packageName;
                            item.appIcon = appIcon;
                            item.privacyPolicy = privacyPolicy;
                            item.moreApps = moreApps;
                            // Only the first entry supplies the ad unit ids and turns ads on;
                            // later entries' ids are read and dropped. An empty data array leaves
                            // AdConfig unchanged yet still reports success.
                            if (i == 0) {
                                AdConfig.interstitialId = admobInter;
                                AdConfig.bannerId = admobBanner;
                                AdConfig.nativeId = admobNative;
                                AdConfig.appId = admobAppId;

                                AdConfig.enabled = true;

                            }
                            adItems.add(item);
                        }

                        // Runs after the whole array is read, so the listener sees the complete
                        // list.
                        if (listener != null) {
                            ((StartActivity.AdsLoadListener) listener).onAdsLoaded();
                        }

                    } else if (listener != null) {
                        StartActivity.onAdsFailed(((StartActivity.AdsLoadListener) listener).activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        StartActivity.onAdsFailed(((StartActivity.AdsLoadListener) listener).activity);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (listener != null) {
                    StartActivity.onAdsFailed(((StartActivity.AdsLoadListener) listener).activity);
                }
            }

            // Error bodies that are not JSON arrive in this overload, so both failure paths notify
            // the listener the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (listener != null) {
                    StartActivity.onAdsFailed(((StartActivity.AdsLoadListener) listener).activity);
                }
            }

            // A retry is no failure: the request's one answer, success or failure, comes after it.
            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }


        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        // Push setup errors are swallowed so they cannot stop app start. Foreground notifications
        // display as system notifications, and the user is unsubscribed when notifications are
        // turned off.
        try {
            OneSignal.Builder builder = OneSignal.startInit(this);
            builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            builder.unsubscribeWhenNotificationsAreDisabled(true);
            builder.init();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * The listener is stored before the request starts; a later call replaces it, so a reply to an
     * earlier request then reaches the new listener.
     */
    public void loadAdsWithCallback(AdsCallback listener) {
        this.listener = listener;
        loadAds();
    }

}
