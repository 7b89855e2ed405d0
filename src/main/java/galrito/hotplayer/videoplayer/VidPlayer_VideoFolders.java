/*
 * Shows a grid of video folders read from the device media store and lets the user open a folder's
 * videos, a favorites grid or a theme picker. onCreate applies the theme, sets up the banner and
 * interstitial ads, the floating menu and the grid, then either asks for storage permission or
 * starts LoadFoldersTask. LoadFoldersTask queries videos on a background thread, groups them by
 * bucket, sorts them and hands the list to FolderAdapter. The favorites and theme entries first
 * record a nextAction code and show a loaded interstitial, whose close callback then carries out
 * that action. Results from the child screens return through onActivityResult under request codes
 * 200, 201 and 202, and decide whether to reload the grid, rebuild its columns or recreate the
 * activity.
 */
package galrito.hotplayer.videoplayer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.utils.AppUtils;

import app.folders.FolderItemClickListener;
import app.adapter.AdConfig;
import app.equalizer.ui.AppPreferences;
import app.equalizer.ui.HashMapComparator;

import galrito.hotplayer.videoplayer.activity.VidPlayer_AboutApp;
import galrito.hotplayer.videoplayer.activity.VidPlayer_ThemeSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VidPlayer_VideoFolders extends AppCompatActivity {
    /**
     * Code for what to do once the interstitial closes: 1 opens the selected folder, 2 the
     * favorites grid, 3 the theme picker after toggling the menu, 4 the theme picker from the
     * options menu. This class assigns 2, 3 and 4, and onAdClosed reads it.
     */
    public int nextAction;
    public LinearLayout settingLayout;
    public LinearLayout favoriteLayout;
    public FloatingActionButton fabExpand;
    public ObjectAnimator fabAnimator;
    public FolderAdapter folderAdapter;
    public LoadFoldersTask folderLoadTask;
    /**
     * Screen width in dp, computed once in onCreate; the column width is derived from it there and
     * again after a column-count change.
     */
    public float screenWidthDp;
    /**
     * Pixel size used both as the grid column width and as each cell container's height, so cells
     * are as tall as a column is wide.
     */
    public float thumbHeight;
    /**
     * One map per folder, replaced by a new list at the start of each load; FolderAdapter reads it
     * and onAdClosed looks entries up by selectedFolder.
     */
    public ArrayList<HashMap<String, String>> folderList = new ArrayList<>();
    public SharedPreferences prefs;
    public GridView folderGrid;
    public TextView overlay;
    /**
     * Step counter shared by showRunnable and hideRunnable: 0 means the first layout of a sequence
     * comes next and 1 the second; both runnables reset it to 0 after their last step.
     */
    public int animationStep = 0;
    /**
     * Set to true whenever a videos grid is launched, and nothing in this class sets it back;
     * onActivityResult refreshes the grid only when it is true, and onCreate skips the first load
     * when it is already true.
     */
    public boolean gridOpened = false;
    public boolean menuOpen = false;
    public AppPreferences settings;
    public InterstitialAd interstitialAd;
    /**
     * Theme values captured in onCreate and compared when the theme picker returns, to decide
     * whether recreate() is needed.
     */
    public boolean storedNightMode = false;
    public int storedThemeIndex = 0;
    /**
     * Index into folderList of the folder to open; used by onAdClosed and as the grid position
     * restored after each load.
     */
    public int selectedFolder = 0;
    /**
     * Created on the main thread, so it runs the menu reveal and hide steps there with their 50 ms
     * delays.
     */
    public final Handler handler = new Handler();
    public String publisherName = "";
    public Runnable showRunnable; //runnable for layout animation
    public Runnable hideRunnable; //runnable for layout animation

    /**
     * Any mode other than "close" opens the menu. Opening shows the overlay, tints the button with
     * the primary colour and, after 50 ms, starts showRunnable, which reveals the settings layout
     * and then the favorite one. Closing runs hideRunnable at once, in the reverse order. The
     * button turns 45 degrees over 50 ms either way: from 0 to 45 when opening and back when
     * closing.
     */
    public void toggleMenu(String mode) {

        if (mode.equals("close")) {
            // A reveal still pending is dropped, so the hide starts from its first step.
            handler.removeCallbacks(showRunnable);
            animationStep = 0;

            overlay.setVisibility(View.GONE);
            menuOpen = false;
            fabExpand.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fabExpand)));
            // A zero delay still queues the first hide step on the handler rather than running it
            // inline, the same path its 50 ms follow-up takes.
            handler.postDelayed(hideRunnable, 0);
            fabAnimator = ObjectAnimator.ofFloat(fabExpand, "rotation", 45f, 0f);

        } else {

            overlay.setVisibility(View.VISIBLE);
            menuOpen = true;
            fabExpand.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            handler.postDelayed(showRunnable, 50);
            fabAnimator = ObjectAnimator.ofFloat(fabExpand, "rotation", 0f, 45f);
        }

        fabAnimator.setDuration(50);
        fabAnimator.start();
    }

    /**
     * Opens this package's store page through a market: URI and falls back to the web store
     * address when no activity handles that scheme; the fallback intent carries no extra flags.
     * NO_HISTORY keeps the store out of this task's back stack, and MULTIPLE_TASK opens it in a
     * task of its own. The lint suppression covers the combined int of flags.
     */
    @SuppressLint("WrongConstant")
    public void rateApp() {
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        try {

            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so it is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            }

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())).addFlags(flags));

        } catch (ActivityNotFoundException anfe) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

        }
    }

    /**
     * Dispatches on the request code the child screen was started with: 200 for a folder's videos,
     * 201 for the theme picker, 202 for the favorites grid. Each path may show the update prompt
     * when settings.isUpdated() is false. Showing that prompt sets the flag to true, so it appears
     * only once.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        if (requestCode == 200) {

            String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Permissions are checked again because they may have been revoked while the child
            // screen was open; the request uses code 1, so a grant goes on to load the folders in
            // onRequestPermissionsResult.
            if (!AppUtils.hasPermissions(VidPlayer_VideoFolders.this, storagePermissions)) {

                //ask for permission
                ActivityCompat.requestPermissions(VidPlayer_VideoFolders.this, storagePermissions, 1);

            } else {

                if (gridOpened) {

                    if (settings.isUpdated() == false)
                        showAlert("Update App!!", "App update is available, Update now", "UPDATE", "CANCEL", "first");

                    // The ColumnChange flag is cleared before use, so the rebuild runs once per
                    // change. Only the layout is rebuilt: the existing adapter is set again and
                    // its views are invalidated, with no new query. For example, 360 dp over 4
                    // columns gives colVal 90 dp, which is converted and rounded into the column
                    // width.
                    if (settings.preferences.getBoolean("ColumnChange", false)) {
                        settings.preferences.edit().putBoolean("ColumnChange", false).apply();

                        float colVal = screenWidthDp / settings.getColumnNo();
                        folderGrid.setNumColumns(settings.getColumnNo());
                        thumbHeight = AppUtils.dpToPx(colVal, getApplicationContext());
                        folderGrid.setColumnWidth(Math.round(thumbHeight));
                        folderGrid.setAdapter(folderAdapter);
                        folderGrid.invalidateViews();

                    } else {

                        // Without a column change the whole folder list is queried again, so
                        // counts and thumbnails reflect anything changed in the child screen.
                        folderLoadTask = new LoadFoldersTask();
                        folderLoadTask.execute();

                    }
                }
            }

        } else if (requestCode == 201) {

            // The theme picker may change either value; recreate() rebuilds the activity so
            // onCreate applies the new theme before inflating the layout.
            if (settings.getThemeIndex() != storedThemeIndex || settings.isNightMode() != storedNightMode) {
                recreate();
            }

            if (settings.isUpdated() == false)
                showAlert("Update App!!", "App update is available, Update now", "UPDATE", "CANCEL", "first");

        } else if (requestCode == 202) {

            if (settings.isUpdated() == false)
                showAlert("Update App!!", "App update is available, Update now", "UPDATE", "CANCEL", "first");

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the floating menu first; only a press with the menu closed leaves the
        // activity.
        if (menuOpen) {
            toggleMenu("close");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // take its attributes.
        settings = new AppPreferences(this);

        settings.applyTheme(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.vidplayer_video_folders_grid);

        // The banner is optional: with ads disabled nothing is added, and any exception while
        // building it is swallowed so the screen still opens.
        try {
            if (AdConfig.enabled) {
                AdView adView = new AdView(getApplicationContext());

                AdRequest adBannerReq = new AdRequest.Builder().build();

                adView.setAdUnitId(AdConfig.bannerId);
                adView.setAdSize(AdSize.BANNER);
                adView.loadAd(adBannerReq);

                LinearLayout layout = findViewById(R.id.l_adview);
                layout.addView(adView);
            }
        } catch (Exception e) {
        }
        //initialize interstitial ad for later use
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // When the interstitial is dismissed, the action saved in nextAction is carried out,
            // so the user reaches the target they tapped. Action 1 opens the folder at
            // selectedFolder. Actions 2 and 3 also toggle the menu, as the direct paths do. Action
            // 4 comes from the options menu and leaves the floating menu alone. A new ad is
            // requested at the end so the next tap can show one.
            @Override
            public void onAdClosed() {

                if (nextAction == 1) {
                    gridOpened = true;

                    Intent inte = new Intent(VidPlayer_VideoFolders.this,
                            VidPlayer_VideosGridView.class);

                    // selectedFolder must index an entry of folderList, or get throws; the videos
                    // grid receives that folder's album_name.
                    inte.putExtra("name", folderList.get(selectedFolder).get("album_name"));
                    startActivityForResult(inte, 200);
                    AppUtils.animateTransition(VidPlayer_VideoFolders.this);

                }

                if (nextAction == 2) {
                    toggleMenu(menuOpen ? "close" : "open");
                    gridOpened = true;

                    Intent inte = new Intent(VidPlayer_VideoFolders.this,
                            VidPlayer_VideosGridView.class);
                    inte.putExtra("name",
                            "Favorite@#video");
                    startActivityForResult(inte, 202);
                    AppUtils.animateTransition(VidPlayer_VideoFolders.this);

                }

                if (nextAction == 3) {
                    toggleMenu(menuOpen ? "close" : "open");
                    startActivityForResult(
                            new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                    AppUtils.animateTransition(VidPlayer_VideoFolders.this);
                }
                if (nextAction == 4) {
                    startActivityForResult(
                            new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                }
                loadAdRequest();
            }
        });

        // First interstitial request; later ones are made after each close.
        loadAdRequest();
        //store theme selection value for comparison
        storedThemeIndex = settings.getThemeIndex();
        storedNightMode = settings.isNightMode();

        //find and manage expand/collapse button
        fabExpand = findViewById(R.id.fab_Expand);
        fabExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(menuOpen ? "close" : "open");
            }
        });

        //manage clicks on layouts
        //layout 1 - open favorite panel
        favoriteLayout = findViewById(R.id.layout_favorite);
        favoriteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With ads enabled and an ad loaded, the ad is shown and onAdClosed opens the
                // favorites grid through nextAction 2; otherwise the grid opens at once. The
                // string "Favorite@#video" is sent as the name extra in place of a folder name,
                // with request code 202, so on return only the update check runs.
                nextAction = 2;
                if (AdConfig.enabled) {
                    //show an interstitial ad on click if one is loaded
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else {

                        toggleMenu(menuOpen ? "close" : "open");
                        gridOpened = true;

                        Intent inte = new Intent(VidPlayer_VideoFolders.this,
                                VidPlayer_VideosGridView.class);
                        inte.putExtra("name", "Favorite@#video");
                        startActivityForResult(inte, 202);
                        AppUtils.animateTransition(VidPlayer_VideoFolders.this);

                    }
                } else {

                    toggleMenu(menuOpen ? "close" : "open");
                    gridOpened = true;

                    Intent inte = new Intent(VidPlayer_VideoFolders.this,
                            VidPlayer_VideosGridView.class);
                    inte.putExtra("name", "Favorite@#video");
                    startActivityForResult(inte, 202);
                    AppUtils.animateTransition(VidPlayer_VideoFolders.this);

                }
            }
        });

        //layout 2 - open theme selection activity
        settingLayout = findViewById(R.id.layout_setting);
        settingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern for the theme picker, with nextAction 3 and request code 201, so
                // theme changes are detected on return.
                nextAction = 3;
                if (AdConfig.enabled) {
                    //show an interstitial ad on click if one is loaded
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else {
                        toggleMenu(menuOpen ? "close" : "open");
                        startActivityForResult(
                                new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                    }
                } else {
                    //directly open theme selection
                    toggleMenu(menuOpen ? "close" : "open");
                    startActivityForResult(
                            new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                }
            }
        });

        //manage the screen overlay
        overlay = (TextView) findViewById(R.id.overlay);
        overlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toggleMenu("close");
            }
        });

        //runnables for layout animation
        //show runnable for opening animation - showing elements
        showRunnable = new Runnable() {
            @Override
            public void run() {
                // The reveal runs in two posts: the settings layout now and the favorite layout 50
                // ms later. Re-posting keeps each step on the handler, so toggleMenu can cancel a
                // pending one.
                if (animationStep == 0) {
                    settingLayout.setVisibility(View.VISIBLE);
                    animationStep = 1;
                    handler.postDelayed(showRunnable, 50);
                } else if (animationStep == 1) {
                    favoriteLayout.setVisibility(View.VISIBLE);
                    animationStep = 0;
                }
            }
        };

        //runnable for closing animation - hiding elements
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // The hide runs in the opposite order, favorite first and settings 50 ms later,
                // then resets the step for the next sequence.
                if (animationStep == 0) {
                    favoriteLayout.setVisibility(View.INVISIBLE);
                    animationStep = 1;
                    handler.postDelayed(hideRunnable, 50);
                } else if (animationStep == 1) {
                    settingLayout.setVisibility(View.INVISIBLE);
                    animationStep = 0;
                }
            }
        };

        folderGrid = findViewById(R.id.galleryFolderGridView);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //screen width in dp
        screenWidthDp = this.getResources().getDisplayMetrics().widthPixels
                / (this.getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f);

        // Width in pixels divided by densityDpi/160 gives dp; for example, 1080 px at 480 dpi
        // gives 1080 / 3 = 360 dp. Each column then gets an equal share: 360 dp over 3 columns is
        // 120 dp, which AppUtils.dpToPx converts and which is rounded for setColumnWidth.
        float colVal = screenWidthDp / settings.getColumnNo();
        folderGrid.setNumColumns(settings.getColumnNo());
        thumbHeight = AppUtils.dpToPx(colVal, getApplicationContext());
        folderGrid.setColumnWidth(Math.round(thumbHeight));

        String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Read and write storage are requested together under code 1; when both are already
        // granted, the folders load here unless a videos grid was already launched.
        if (!AppUtils.hasPermissions(VidPlayer_VideoFolders.this, storagePermissions)) {

            //ask for permission
            ActivityCompat.requestPermissions(VidPlayer_VideoFolders.this, storagePermissions, 1);

        } else {
            if (!gridOpened) {
                folderLoadTask = new LoadFoldersTask();

                folderLoadTask.execute();

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.video_folders_rate_menu, menu);

        // The first menu creation stores the current time, and the rate item is made visible once
        // more than one day (86,400,000 ms) has passed since then.
        if (prefs.getLong("firstTime", -1) == -1) {
            prefs.edit().putLong("firstTime", System.currentTimeMillis()).apply();
        }

        MenuItem rateThisApp = menu.findItem(R.id.menu_item_rate);

        long saveTime = prefs.getLong("firstTime", 0);
        if (System.currentTimeMillis() - saveTime > TimeUnit.DAYS.toMillis(1)) {
            rateThisApp.setVisible(true);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for about, rate and unknown items, and false after share, more apps,
        // privacy policy and change theme, which leave the switch through break.
        switch (item.getItemId()) {

            case R.id.about:

                startActivity(new Intent(this, VidPlayer_AboutApp.class));
                this.overridePendingTransition(R.anim.enter_animation_start, R.anim.enter_animation_end);

                return true;

            case R.id.menu_item_rate:

                rateApp();
                return true;

            case R.id.share_app:
                // Sharing sends plain text with the app's store address; a failure to start the
                // chooser is ignored.
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Epic video player App" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "Share using"));
                } catch (Exception e) {
                }
                break;

            case R.id.more_app:

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:" + publisherName));
                startActivity(intent);

                break;

            case R.id.privacy_policy:
                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://privacy.example/policy.htm"));
                startActivity(intent1);
                break;

            case R.id.changetheme:
                // A theme change from the options menu uses nextAction 4, so onAdClosed opens the
                // picker without toggling the floating menu.
                nextAction = 4;
                if (AdConfig.enabled) {
                    //show an interstitial ad on click if one is loaded
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                    else {

                        startActivityForResult(
                                new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                    }
                } else {

                    startActivityForResult(
                            new Intent(getApplicationContext(), VidPlayer_ThemeSelector.class), 201);
                }
                break;

            default:
                return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[],
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, and READ_EXTERNAL_STORAGE comes first at every
                // request site. On a grant the folders load. On a refusal the user sees an
                // explanation dialog if the system still allows asking, and a toast pointing to
                // settings otherwise.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    folderLoadTask = new LoadFoldersTask();

                    folderLoadTask.execute();

                } else {
                    //explain the permission if it may still be requested again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        // Type "second" gives a dialog with only a positive button, which requests
                        // the read permission again under code 1, so the outcome comes back here;
                        // the "null" negative text is never used.
                        showAlert("Storage permission", "This permission is needed to play videos", "Grant", "null", "second");

                    } else {
                        try {
                            Toast.makeText(getBaseContext(),
                                    "Permission not granted. Kindly grant permission from settings.",
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds and starts an interstitial request; it is called once in onCreate and again after
     * each ad closes, so an ad can be ready for the next tap.
     */
    public final void loadAdRequest() {

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest interstitialRequest = requestBuilder.build();
        // Load interstitial ad request
        interstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Shows a dialog that can't be dismissed without a button, with behaviour set by type. "first"
     * is the update prompt: its positive button calls rateApp, it gets a negative button, and
     * showing it sets isUpdated to true so it isn't shown again. Any other type gets only a
     * positive button, which asks again for read permission under code 1.
     */
    public void showAlert(String titleString, String messageString, String positiveButtonString, String negativeButtonString, String type) {
        final String alertType = type, tempString = titleString, tempMessage = messageString, tempPos = positiveButtonString, tempNeg = negativeButtonString;

        AlertDialog.Builder builder = new AlertDialog.Builder(VidPlayer_VideoFolders.this, R.style.AlertDialog);

        builder.setTitle(tempString);

        builder.setMessage(tempMessage);

        builder.setPositiveButton(tempPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                if (alertType.equals("first")) {

                    rateApp();

                } else {

                    //ask for permission
                    ActivityCompat.requestPermissions(VidPlayer_VideoFolders.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                }
            }
        });

        if (type.equals("first")) {
            builder.setNegativeButton(tempNeg, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

        builder.setCancelable(false);

        AlertDialog alert = builder.create();

        alert.show();

        // Buttons exist only after show(), so their text size is set here; the negative one is
        // looked up only for "first", the only type that adds it.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if (type.equals("first")) {

            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            settings.preferences.edit().putBoolean("isUpdated", true).apply();
        }
    }

    /**
     * Each cell shows the album_name entry as its title, the date entry in the count view, and a
     * Glide thumbnail loaded from the file named by the path entry.
     */
    public class FolderAdapter extends BaseAdapter {

        public final ArrayList<HashMap<String, String>> folders;
        public final Activity activity;

        public FolderAdapter(Activity activity,
                             ArrayList<HashMap<String, String>> folders) {
            this.activity = activity;
            this.folders = folders;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        /**
         * Returns the position itself rather than the folder map, so callers that need the data
         * must index folders.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {

            ViewHolder holder;

            // New rows are inflated once and their child views are cached in a ViewHolder tag that
            // recycled rows reuse; the container height is set from thumbHeight only at inflation.
            if (itemView == null) {

                holder = new ViewHolder();
                itemView = LayoutInflater.from(activity).inflate(R.layout.video_folders_row, parent, false);
                holder.container = itemView.findViewById(R.id.view_place);
                holder.container.getLayoutParams().height = Math.round(thumbHeight);
                holder.thumbnail = itemView.findViewById(R.id.galleryImage);
                holder.countText = itemView.findViewById(R.id.gallery_count);
                holder.titleText = itemView.findViewById(R.id.gallery_title);
                itemView.setTag(holder);

            } else {

                holder = (ViewHolder) itemView.getTag();
            }

            // Child view IDs are overwritten with the row position on every bind, so a recycled
            // view's IDs change with its position.
            holder.thumbnail.setId(position);
            holder.countText.setId(position);
            holder.titleText.setId(position);

            // Any failure while binding a row, such as a null path reaching new File, is
            // swallowed, and the row is still returned.
            try {

                holder.titleText.setText(
                        folders.get(position).get("album_name"));

                String countStr = folders.get(position).get("date");

                holder.countText.setText(countStr);

                Glide.with(activity)
                        .load(new File(folders.get(position).get("path")))
                        .into(holder.thumbnail);

            } catch (Exception ignored) {
            }

            return itemView;
        }

        public class ViewHolder {
            public RelativeLayout container;
            public ImageView thumbnail;
            public TextView countText, titleText;
        }
    }

    /**
     * Loads the folders off the UI thread. onPreExecute resets the list and shows progress,
     * doInBackground fills and sorts the list, and onPostExecute binds a new adapter and hides
     * progress. The folders field refers to the enclosing activity.
     */
    public class LoadFoldersTask extends AsyncTask<String, Void, String> {
        public final VidPlayer_VideoFolders folders = VidPlayer_VideoFolders.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A new list is made on the UI thread for the background pass to fill, so each load
            // starts empty and the adapter on screen keeps reading the old one.
            folderList = new ArrayList<>();

            AppUtils.showProgress(VidPlayer_VideoFolders.this);

        }

        @Override
        public String doInBackground(String... arg0) {

            Uri allVideosuri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            Cursor cursor = null;

            try {
                String[] projection = new String[]{MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};

                // The selection closes the provider's WHERE parenthesis and appends a GROUP BY on
                // the bucket name, so the query yields one row per folder instead of one per
                // video; rows with no file path are excluded.
                String selection = "_data IS NOT NULL) GROUP BY (bucket_display_name";

                cursor = getContentResolver().query(allVideosuri, projection, selection, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        String album_name = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));

                        // Each row becomes one folder map built by AppUtils.createVideoEntry from
                        // the bucket name, the row's file path, its modification time and a
                        // per-folder count from AppUtils.getFolderCount; the last four arguments
                        // are null.
                        folderList.add(
                                AppUtils.createVideoEntry(
                                        album_name,
                                        cursor.getString(cursor.getColumnIndexOrThrow("_data")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("date_modified")),
                                        AppUtils.getFolderCount(getApplicationContext(), album_name),
                                        null, null, null, null
                                ));
                    }

                    cursor.close();
                }
            } catch (Exception e) {
            } finally {
                // Sorting sits in finally, so the rows added before a failure are still ordered by
                // the timestamp entry in "dsc" order; if the sort itself fails, the list keeps its
                // insertion order.
                try {
                    Collections.sort(folderList,
                            new HashMapComparator("timestamp", "dsc"));

                } catch (Exception ignored) {
                }
            }

            // onPostExecute does not use the returned string.
            return "";
        }

        @Override
        public void onPostExecute(String strFromDoInBg) {

            // A new adapter wraps the filled list on every load and replaces the one the grid held
            // before.
            folderAdapter = new FolderAdapter(VidPlayer_VideoFolders.this,
                    folderList);
            folderGrid.setAdapter(folderAdapter);

            // The grid moves to selectedFolder only when there is at least one folder.
            if (folderList.size() >= 1)
                folderGrid.setSelection(selectedFolder);

            // The click listener receives this task, so FolderItemClickListener handles folder
            // taps.
            folderGrid.setOnItemClickListener(new FolderItemClickListener(this));

            AppUtils.hideProgress();

        }
    }
}
