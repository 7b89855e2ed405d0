/*
 * Shows a three-column grid of promoted apps once MyApplication reports that its ad list has
 * loaded. AdsLoadListener calls showApps, which turns each AdItem into an AppLink in the static
 * appList. The adapter reads that list for its rows, and VideoItemClickHandler reads it by
 * position when a row is tapped. showApps also copies the same items into
 * TapToStartActivity.adItems for the next screen. The start button works whether or not the list
 * loads, and onAdsFailed hides the list.
 */
package galrito.hotplayer.videoplayer.localAd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemClickSupport;
import app.adapter.VideoItemClickHandler;
import app.adapter.VideoViewHolder;

import com.squareup.picasso.Picasso;

import galrito.hotplayer.videoplayer.R;

import java.util.ArrayList;

/**
 * First screen after the splash: the promoted apps from MyApplication's list, and a start button
 * leading to TapToStartActivity. Back opens the exit screen.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Static, so VideoItemClickHandler reads it by position; refilled on each successful load.
     */
    public static ArrayList<AppLink> appList = new ArrayList<>();

    /**
     * showApps makes it visible and onAdsFailed hides it.
     */
    public RelativeLayout listLayout;
    public RecyclerView recyclerView;
    public ImageView startButton;

    /**
     * One promoted app row: display title, store link and icon address.
     */
    public static class AppLink {
        public String title;
        public String link;
        public String icon;
    }

    /**
     * Holds the activity that asked for the ads, so the load result can reach its views.
     */
    public static class AdsLoadListener implements MyApplication.AdsCallback {
        public final Activity activity;

        public AdsLoadListener(Activity activity) {
            this.activity = activity;
        }

        /**
         * The cast requires the activity to be a StartActivity; any other activity would throw
         * here.
         */
        public void onAdsLoaded() {
            ((StartActivity) activity).showApps();
        }
    }

    /**
     * The list stays hidden.
     */
    public static void onAdsFailed(Activity activity) {
        ((StartActivity) activity).listLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startactivity);

        listLayout = (RelativeLayout) findViewById(R.id.start_applist);
        recyclerView = (RecyclerView) findViewById(R.id.start_recycle_view);
        startButton = (ImageView) findViewById(R.id.btn_start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is wired before the ads load, so the next screen can be reached even
                // if loading fails.
                startActivity(new Intent(StartActivity.this, TapToStartActivity.class));
            }
        });

        ((MyApplication) getApplication()).loadAdsWithCallback(new AdsLoadListener(this));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back leaves this screen running and opens the exit screen on top
        // of it.
        startActivity(new Intent(this, AdViewExitActivity.class));
    }

    /**
     * Fills appList from MyApplication.adItems, shows it and hands the same items to
     * TapToStartActivity.
     */
    public void showApps() {
        // The list is cleared first, so a second load replaces the rows instead of doubling them.
        appList.clear();
        for (MyApplication.AdItem item : MyApplication.adItems) {
            AppLink app = new AppLink();
            app.title = item.appName;
            app.link = "market://details?id=" + item.packageName;
            app.icon = item.getAppIcon();
            appList.add(app);
        }
        // Replaced rather than appended, so the next screen sees only this load's items.
        TapToStartActivity.adItems.clear();
        TapToStartActivity.adItems.addAll(MyApplication.adItems);

        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new AppListAdapter());
        // The handler reads appList by the tapped position, which matches the order the adapter
        // binds.
        ItemClickSupport.get(recyclerView).setOnItemClickListener(new VideoItemClickHandler(this));
        listLayout.setVisibility(View.VISIBLE);
    }

    public void openLink(String link) {
        try {
            // Opens the link in whatever app handles it; if none is installed, the exception is
            // swallowed and the tap does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * A raw adapter, so the holder is cast to VideoViewHolder when a row is bound.
     */
    public class AppListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            // Reuses VideoViewHolder for its title and icon views.
            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.title.setText(appList.get(position).title);
            // A missing or bad icon address leaves the row without its icon.
            try {
                // The callback is null, so a failed load is not reported.
                Picasso.with(StartActivity.this).load(appList.get(position).icon).into(videoViewHolder.icon, null);
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemCount() {
            // Read from the static list, so the count reflects the latest showApps.
            return appList.size();
        }
    }
}
