/*
 * Runs an exit screen that shows a grid of apps from an ad server, an optional native content ad
 * and an optional banner image, and asks for confirmation on back. onCreate starts a POST for the
 * app list, loads the native ad when AdConfig.enabled is true, and hides the grid area. It shows
 * the banner only when the first entry of Splace_Activity.adItems is checked. A successful reply
 * fills the static appList, and setupAppGrid then shows it as a three-column grid whose taps open
 * each app's store page. Back opens a bottom sheet that either finishes this activity and those
 * below it in the task, or opens TapToStartActivity.
 */
package galrito.hotplayer.videoplayer.localAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdConfig;
import app.adapter.ItemClickSupport;
import app.adapter.VideoViewHolder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import com.squareup.picasso.Picasso;

import galrito.hotplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewExitActivity extends Activity {
    /**
     * Static, so it outlives this activity and is shared by every instance. loadAds clears it
     * before each request, and the adapter and click listener index it directly.
     */
    public static ArrayList<MyApplication.AdItem> appList = new ArrayList<>();
    public AsyncHttpClient client = new AsyncHttpClient();
    /**
     * The success flag from the last server reply. Only the value 1 leads to reading the data
     * array.
     */
    public int adSuccess;
    public RecyclerView recyclerView;
    /**
     * Set to this in onCreate. openPlayStore starts its store intents through it.
     */
    public Context context;
    public RelativeLayout localAdLayout;
    public ImageView nativeImage;
    public LinearLayout nativeLayout;

    @Override
    public void onBackPressed() {
        // The sheet cannot be cancelled, so it closes only through its two buttons.
        // super.onBackPressed is never called, so the back key alone never finishes this activity.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.SheetDialog);
        View view = getLayoutInflater().inflate(R.layout.bottom_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        ImageView exitYes = (ImageView) view.findViewById(R.id.exit_yes);
        ImageView exitNo = (ImageView) view.findViewById(R.id.exit_no);

        exitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                finishAffinity();
            }
        });
        exitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // No finish is called, so this activity stays on the back stack under the new one.
                Intent intent = new Intent(AdViewExitActivity.this, TapToStartActivity.class);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        context = this;
        try {
            // Any exception while starting the request is caught so the screen still opens. The
            // reply itself is handled later in the response handler.
            loadAds();
        } catch (Exception ignored) {

        }
        if (AdConfig.enabled) {
            loadAdMobNative();
        }

        localAdLayout = (RelativeLayout) findViewById(R.id.ll_localad);


        // The grid area stays hidden until setupAppGrid finds at least one app. It is assigned
        // here, before any reply is handled, so setupAppGrid can show it.
        localAdLayout.setVisibility(View.GONE);


        nativeImage = (ImageView) findViewById(R.id.heli_native);
        nativeLayout = (LinearLayout) findViewById(R.id.nativad_hels);
        nativeLayout.setVisibility(View.GONE);
        // The banner needs a non-empty adItems list. It is made visible only when the first entry
        // is checked, but the click listener is attached either way.
        if (Splace_Activity.adItems != null && Splace_Activity.adItems.size() > 0) {
            if (Splace_Activity.adItems.get(0).checked) {
                try {
                    nativeLayout.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(Splace_Activity.adItems.get(0).path).into(nativeImage, null);
                } catch (Exception ignored) {
                }

            }

            nativeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because the intent is started from the application
                        // context, which is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The first entry's name is used as the package id in the store link.
                        intent.setData(Uri.parse("market://details?id=" + Splace_Activity.adItems.get(0).name));
                        getApplicationContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Without a store app, the web page of the listing opens instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + Splace_Activity.adItems.get(0).name));
                        getApplicationContext().startActivity(intent);
                    }
                }
            });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same steps as VidPlayer_ThemeSelector.bindNativeAd: register the asset views, fill the text,
     * show the first image if any, hide the logo slot when there is none, and call setNativeAd
     * last.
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

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Clears appList and POSTs this app's package name to AdConfig.adServer. The list is refilled
     * only in onSuccess, so after any failure it stays empty and the grid stays hidden.
     */
    public void loadAds() {
        appList.clear();
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());

        client.post(AdConfig.adServer + "/localadservice/getalladsnew.php", params, new
                JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable
                            throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    // A failure that carries a plain string reply is ignored, so nothing on screen
                    // changes.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {

                    }

                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                        try {
                            // Parses the reply again from its string form into a new object before
                            // the fields are read.
                            JSONObject jsonObject = new JSONObject(String.valueOf(object));
                            // If success is missing, getInt throws and the catch below runs, so no
                            // grid is shown.
                            adSuccess = jsonObject.getInt("success");
                            if (adSuccess == 1) {
                                JSONArray dataJSON = jsonObject.getJSONArray("data");


                                // Reads every entry from the last down to the first, so the list is
                                // stored in reverse order. With a missing field, a JSONException
                                // is thrown. appList is then left partly filled and setupAppGrid
                                // is skipped.
                                for (int i = dataJSON.length() - 1; i >= 0; i--) {

                                    JSONObject itemJSON = dataJSON.getJSONObject(i);
                                    String appName = itemJSON.getString("app_name");
                                    String pkgName = itemJSON.getString("package_name");
                                    String appIcon = itemJSON.getString("app_icon");
                                    String privacypolicy = itemJSON.getString("privacypolicy");
                                    String moreapps = itemJSON.getString("moreapps");
                                    MyApplication.AdItem model = new MyApplication.AdItem();
                                    model.appName = appName;
                                    model.packageName = pkgName;
                                    model.appIcon = appIcon;
                                    model.privacyPolicy = privacypolicy;
                                    model.moreApps = moreapps;
                                    appList.add(model);
                                }
                                // Runs only after the whole array has been read. With success 1
                                // and an empty array, it still runs and leaves the grid hidden,
                                // because appList is empty.
                                setupAppGrid();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Initializes the Mobile Ads SDK with AdConfig.appId and requests one native content ad for
     * AdConfig.nativeId. On load, the ad replaces the content of fl_adplaceholder. On failure
     * nothing changes.
     */
    public void loadAdMobNative() {
        MobileAds.initialize(this, AdConfig.appId);
        String adUnitId = AdConfig.nativeId;
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adUnitId);
        NativeContentAd.OnContentAdLoadedListener contentAdListener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                bindNativeAd(contentAd, adView);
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

    /**
     * Shows the grid area only when appList has entries. It then sets up a three-column vertical
     * grid over appList, plus a click listener that opens the tapped app's store page.
     */
    public final void setupAppGrid() {

        boolean hasAddon = false;

        if (appList != null && appList.size() > 0) {
            hasAddon = true;
            localAdLayout.setVisibility(View.VISIBLE);
        }
        if (hasAddon == true) {


            recyclerView = (RecyclerView) findViewById(R.id.ad_recycle_view);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutFrozen(true);

            // Three columns per row, so seven apps, for example, fill rows of 3, 3 and 1.
            LinearLayoutManager layoutManager = new GridLayoutManager(AdViewExitActivity.this, 3);


            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);

            AppGridAdapter adapter = new AppGridAdapter(context);

            recyclerView.setAdapter(adapter);

            // Reuse the click support already attached to the list, if any
            ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
            (itemClickSupport == null ? new ItemClickSupport(recyclerView) : itemClickSupport).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView parent, int position,
                                          View v) {
                    // The position indexes appList directly, the same list the adapter draws. The
                    // tapped tile matches its package only while appList is left unchanged between
                    // drawing and the tap.
                    openPlayStore(appList.get(position).packageName);


                }
            };
        }
    }

    /**
     * Draws each appList entry as an icon and a title. The constructor keeps nothing from its
     * context argument, and the item count reads appList.size() each time it is asked.
     */
    public class AppGridAdapter extends RecyclerView.Adapter {

        public AppGridAdapter(Context context) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);

            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            try {
                // An error while loading the icon or setting the title is caught, which can leave
                // that tile partly filled.
                Picasso.with(AdViewExitActivity.this).load(appList.get(position).getAppIcon()).into(videoViewHolder.icon, null);


                videoViewHolder.title.setText(appList.get(position).appName);

                // setTextSize with a plain number uses scaled pixels, so titles follow the user's
                // font-size setting.
                videoViewHolder.title.setTextSize(11);
                // Selecting the view lets marquee scrolling run on the title, for layouts that set
                // it to ellipsize as a marquee.
                videoViewHolder.title.setSelected(true);
            } catch (Exception ignore) {
            }


        }


        @Override
        public int getItemCount() {
            return appList.size();
        }


    }

    /**
     * Opens the store app's listing for pkgName. If no activity handles that link, it opens the
     * web listing for the same package instead.
     */
    public final void openPlayStore(String pkgName) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }

    }


}
