/*
 * Splash screen that checks storage permission, fetches an interstitial ad setting from the ad
 * server, and shows that interstitial before moving to StartActivity. Once permission is held,
 * loadSplashAds posts the package name and appends FolderInfo records to the static adItems, while
 * scheduleTimeout starts a 6000 ms Timer. The first to finish decides the outcome. A success
 * cancels the timer and calls showInterstitial unless timedOut is already set, a String failure
 * cancels it and opens StartActivity, and the timer opens StartActivity itself. showInterstitial
 * uses only the first list entry; a failed load, a closed ad or an empty list opens StartActivity
 * and finishes.
 */
package galrito.hotplayer.videoplayer.localAd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.adapter.AdConfig;
import app.adapter.FolderInfo;

import galrito.hotplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splace_Activity extends Activity {


    public int successCode;
    /**
     * Set by the timer task so a reply that arrives after the timeout does not show an
     * interstitial over the next screen; cleared in onCreate and onResume.
     */
    public boolean timedOut;

    public Timer timer;

    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Static and never cleared here, so a second load appends after the first while
     * showInterstitial keeps reading index 0.
     */
    public static ArrayList<FolderInfo> adItems = new ArrayList<FolderInfo>();

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Splace_Activity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);

        timedOut = false;

        try {
            // On API 21 and below, storage is granted at install, so the ad load starts at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                // continues when either storage permission is already granted
                if (writePermission != PackageManager.PERMISSION_GRANTED && readPermission != PackageManager.PERMISSION_GRANTED)
                {
                    // Request code 1 matches the case in onRequestPermissionsResult, where loading
                    // resumes.
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                else
                {
                    // The request goes out first, then the 6000 ms timeout starts; whichever
                    // finishes first decides the next screen.
                    loadSplashAds();
                    scheduleTimeout();
                }
            } else {
                loadSplashAds();
                scheduleTimeout();
            }
        } catch (Exception e) {
        }
    }

    public final void showInterstitial() {
        try {

            // Entry 0's thumbnail field holds the ad app id and its size field the interstitial
            // unit id, as loadSplashAds stores them.
            MobileAds.initialize(this, adItems.get(0).thumbnail);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(adItems.get(0).size);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // load the interstitial with the built request
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The ad shows as soon as it loads; the next screen opens only once the user
                    // closes it.
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed ad moves straight on so the user is not left on the splash screen.
                    Intent intent = new Intent(Splace_Activity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(Splace_Activity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }
            });
        } catch (Exception e) {
            // No entry to show (an empty list) moves on as a failed load does.
            Intent intent = new Intent(Splace_Activity.this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    public final void loadSplashAds() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());

        httpClient.post(AdConfig.adServer + "/adservice/get_newplayer.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                try {
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                    successCode = jsonResponse.getInt("success");
                    if (successCode == 1) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            // getBoolean and getString throw on a missing key; the catch only
                            // logs, so the timer is not cancelled and the timeout opens
                            // StartActivity.
                            boolean bool = obj.getBoolean("check_native");
                            String packagename = obj.getString("packagename");
                            String nativeurl = obj.getString("native_url");
                            String admobappid = obj.getString("admob_appid");
                            String admobinterid = obj.getString("admob_interid");

                            // FolderInfo serves as a plain record: checked, name, path, thumbnail
                            // and size hold the native flag, package name, native URL, app id and
                            // interstitial id.
                            FolderInfo item_add = new FolderInfo();
                            item_add.checked = bool;
                            item_add.name = packagename;
                            item_add.path = nativeurl;
                            item_add.thumbnail = admobappid;
                            item_add.size = admobinterid;

                            adItems.add(item_add);
                        }


                        // Cancelled here when success is 1, or by a failed request; with any other
                        // success value the timeout still fires and moves on.
                        if (timer != null) {
                            timer.cancel();
                            // purge removes the cancelled task from the timer's queue.
                            timer.purge();
                        }
                        // If the timeout already opened StartActivity, the reply is dropped
                        // instead of showing an ad.
                        if (!timedOut) {
                            showInterstitial();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the String failure overload is overridden; it opens StartActivity at once and
            // cancels the timer, so StartActivity opens once.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (timer != null) {
                    timer.cancel();
                }
                Intent intent = new Intent(Splace_Activity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; any other code does nothing.
        switch (requestCode) {
            case 1: {
                // Here both storage permissions must be granted, though onCreate goes on with
                // either; a denial finishes the splash with no next screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loadSplashAds();
                    scheduleTimeout();
                } else {
                    finish();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so only a timeout since the last resume blocks
        // showInterstitial.
        timedOut = false;
    }

    /**
     * After 6000 ms, opens StartActivity from the timer thread unless a successful or failed load
     * cancelled the timer first.
     */
    public void scheduleTimeout() {
        TimerTask aTask = new TimerTask() {

            @Override
            public void run() {
                timedOut = true;
                Intent intent = new Intent(Splace_Activity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        };

        // Each call makes a new Timer and overwrites the field, so a reply can cancel only the
        // latest one.
        timer = new Timer();
        timer.schedule(aTask, 6000);
    }
}
