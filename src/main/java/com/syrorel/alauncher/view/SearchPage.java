/*
 * Implements a launcher search panel with a text field that drives an app search list and a
 * web-search bar. When the field is empty, the panel instead shows a grid of recently launched
 * apps that ends in an ad cell. Views are looked up once in onFinishInflate. After that, a
 * TextWatcher switches between the two states: any text hides the recent grid and fills the result
 * list, and clearing the text hides the results and rebuilds the grid. The public onResume,
 * onPause and onHomeShown hooks refresh the ad state and the grid, and onPause clears a visible
 * search through the handler. Click listeners read AppInfo from view tags to launch apps and
 * record launches, open uninstall or app-details screens, or start a web search.
 */
package com.syrorel.alauncher.view;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.AppInfo;
import com.syrorel.alauncher.model.BannerAdManager;
import com.syrorel.alauncher.model.RecentApp;
import com.syrorel.alauncher.model.SettingsStore;
import com.syrorel.ilauncher.AdConfig;
import com.syrorel.ilauncher.DisplayUtil;
import com.syrorel.ilauncher.EventLogger;
import com.syrorel.ilauncher.LauncherConstants;
import com.phoneX.launcher.iOS11launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SearchPage extends LinearLayout implements View.OnClickListener {
    private static String TAG = "SearchPage";
    /**
     * Placement id handed to BannerAdManager.load from loadBannerAd.
     */
    private final String adPlacementIdPrimary = "YOUR_PLACEMENT_ID_PRIMARY";
    private final String adPlacementIdSecondary = "YOUR_PLACEMENT_ID_SECONDARY";
    private final String adPlacementIdTertiary = "YOUR_PLACEMENT_ID_TERTIARY";

    /**
     * Set true at the end of initViews, once every child view has been looked up.
     */
    private boolean initialized;

    private EditText searchText;
    private View searchContent;
    private View clearButton;
    private TextView webSearchText;

    private GridLayout recentAppGrid;
    private OuterView adOuterView;
    private LinearLayout appList;
    LinearLayout bannerContainer;
    private int inSearchMessage = 2;

    private com.google.android.gms.ads.AdView adView;
    View adItemView;
    /**
     * Field reset to null on each recent-grid rebuild and replaced with a fresh AdIcon by
     * refreshAdIcon.
     */
    AdIcon adIcon;
    /**
     * Read by onResume; refreshAdIcon resets it to false.
     */
    boolean adIconLoaded;

    /**
     * Message code that clears the search text from the handler; onPause posts it.
     */
    private int clearTextMessage = 25;

    /**
     * Created without a looper argument, so it delivers on the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == inSearchMessage) {
            } else if (msg.what == clearTextMessage) {
                // Drops any further queued clear requests, so repeated posts clear the text only
                // once.
                handler.removeMessages(clearTextMessage);
                // Setting empty text fires the watcher's empty branch, which hides the results and
                // rebuilds the recent grid.
                searchText.setText("");
            }
        }
    };

    public SearchPage(Context context) {
        super(context);
    }

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Switches the panel between its two display states from the field contents after every edit.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // Empty text returns to the recent-apps state; otherwise the web bar label and the
            // result list are refreshed before the results are shown.
            if (s.toString().length() == 0) {
                clearButton.setVisibility(INVISIBLE);
                hideSearchContent();
            } else {
                syncWebSearchText();
                refreshSearchApps();
                showSearchContent();
                clearButton.setVisibility(VISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Passing true hides the recent-app label and grid frame, and passing false shows them; the
     * search and recent states call it with opposite values.
     */
    private void setRecentAppsVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.recent_app_label).setVisibility(View.GONE);
            findViewById(R.id.recent_app_grid_frame).setVisibility(View.GONE);
        } else {
            findViewById(R.id.recent_app_label).setVisibility(View.VISIBLE);
            findViewById(R.id.recent_app_grid_frame).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every item view, so refreshRecentApps always adds the ad cell and then
     * returns.
     */
    private boolean shouldShowAdView(View itemView) {

        return true;
    }

    /**
     * Runs once from onFinishInflate, so every id used here must be present in the inflated
     * layout; for a missing id, findViewById returns null and the following setter calls throw.
     */
    private void initViews() {
        searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(searchTextWatcher);
        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchContent = findViewById(R.id.search_content);
        webSearchText = (TextView) findViewById(R.id.web_search_text);
        recentAppGrid = (GridLayout) findViewById(R.id.recent_app_grid);
        appList = (LinearLayout) findViewById(R.id.app_list);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        findViewById(R.id.web_search_bar).setOnClickListener(this);
        adOuterView = (OuterView) findViewById(R.id.adOuterView);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Starts the banner load as soon as the views exist, through the shared BannerAdManager
        // instance.
        loadBannerAd();
        initialized = true;
    }

    private void loadBannerAd() {
        BannerAdManager.getInstance().load(getContext(), adPlacementIdPrimary);
    }

    private void showAdPlaceholder() {


    }

    private void hideAdPlaceholder() {
    }

    /**
     * Does nothing while adView is null; otherwise it releases the ad, detaches it, hides the
     * container and clears the field, so a second call does nothing.
     */
    private void destroyBannerAd() {
        if (adView != null) {
            adView.destroy();
            bannerContainer.removeView(adView);
            bannerContainer.setVisibility(GONE);
            adView = null;
        }
    }

    /**
     * Also rebuilds the recent-app grid, so returning from search shows the current launch
     * records.
     */
    private void hideSearchContent() {
        searchContent.setVisibility(INVISIBLE);
        setRecentAppsVisible(false);
        refreshRecentApps();
        showAdPlaceholder();
    }

    private void showSearchContent() {
        searchContent.setVisibility(VISIBLE);
        setRecentAppsVisible(true);
        hideAdPlaceholder();
    }

    /**
     * Copies the query into the web search bar label; onClick later reads the query from this
     * label, not from the field.
     */
    private void syncWebSearchText() {
        webSearchText.setText(searchText.getText().toString());
    }

    /**
     * Rebuilds the grid from up to eight launch records and drops any record whose package and
     * class AppIconLoader no longer finds. With no records, or with no apps found, the label and
     * grid frame are hidden and the grid stays empty.
     */
    private void refreshRecentApps() {

        recentAppGrid.removeAllViews();
        final int RECENT_APP_COUNT = 8;
        List<RecentApp> recentAppRecordList = RecentApp.getRecentApps(getContext(), RECENT_APP_COUNT);
        if (recentAppRecordList == null || recentAppRecordList.size() == 0) {
            setRecentAppsVisible(true);
            return;
        }

        List<AppInfo> appList = new ArrayList<AppInfo>();
        for (int i = 0; i < recentAppRecordList.size(); i++) {
            RecentApp r = recentAppRecordList.get(i);
            AppInfo info = AppIconLoader.getInstance().findApp(r.packageName, r.className);
            if (info != null) {
                appList.add(info);
            }
        }

        int appCount = appList.size();
        if (appCount == 0) {
            setRecentAppsVisible(true);
            return;
        }
        setRecentAppsVisible(false);

        // Cells split the grid's current width evenly; before the grid has been laid out, getWidth
        // returns 0, so the cells get zero width.
        int itemWidth = recentAppGrid.getWidth() / recentAppGrid.getColumnCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The loop stops at the ad cell. With 3 apps, i = 0..2 add app cells and i = 3 adds the ad
        // and returns, giving 4 cells. With 8 apps, i = 0..6 add apps and i = 7 becomes the ad, so
        // at most 7 apps appear.
        for (int i = 0; i < RECENT_APP_COUNT && i <= appCount; i++) {
            // the last cell of the grid is reserved for an ad item
            if ((i == (RECENT_APP_COUNT - 1) || i == appCount)) {
                // Clears the field before a local of the same name is declared; only that local
                // holds the new cell's icon.
                adIcon = null;
                adItemView = null;
                LinearLayout adItemLayout = (LinearLayout) inflater.inflate(R.layout.ad_app_grid_item, null);
                AdIcon adIcon = (AdIcon) adItemLayout.findViewById(R.id.icon);
                TextView titleView = (TextView) adItemLayout.findViewById(R.id.title);

                if (shouldShowAdView(adItemLayout)) {
                    adItemView = adItemLayout;
                    GridLayout.LayoutParams ap = new GridLayout.LayoutParams(new
                            ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ap.bottomMargin = 10;
                    recentAppGrid.addView(adItemLayout, ap);
                    // Returning here ends the rebuild, so no app cell follows the ad cell.
                    return;
                }
            }

            if (i < appCount) {
                LinearLayout appGridItemLayout = (LinearLayout) inflater.inflate(R.layout.app_grid_item, null);
                AdIcon icon = (AdIcon) appGridItemLayout.findViewById(R.id.icon);
                TextView titleView = (TextView) appGridItemLayout.findViewById(R.id.title);
                AppInfo appInfo = appList.get(i);
                // Icon lookup falls back in order: the in-memory bitmap, then the stored icon,
                // then a newly generated one.
                Bitmap iconBmp = appInfo.icon;
                if (iconBmp == null) {
                    Log.e(TAG, "updateRecentlyUsedApps  get stored icon");
                    iconBmp = AppInfo.loadStoredIcon(getContext(), appInfo);
                }
                if (iconBmp == null) {
                    Log.e(TAG, "updateRecentlyUsedApps  generate new icon");
                    iconBmp = AppIconLoader.getInstance().createIcon(appInfo);
                }
                icon.setImageBitmap(iconBmp);
                titleView.setText(appInfo.title);
                // The tag carries the AppInfo that recentAppClickListener reads to build the
                // launch intent.
                icon.setTag(appInfo);
                icon.setOnClickListener(recentAppClickListener);

                ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
                // Overrides the inflated icon size with the launcher-wide icon dimensions.
                iconLayoutParams.width = DisplayUtil.getIconWidth();
                iconLayoutParams.height = DisplayUtil.getIconHeight();

                GridLayout.LayoutParams ap = new GridLayout.LayoutParams(new
                        ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                ap.bottomMargin = 10;
                recentAppGrid.addView(appGridItemLayout, ap);
            }
        }
    }

    /**
     * Swaps the ad cell's icon for a new empty AdIcon and blanks its title, so the next load
     * starts from a fresh view; adIconLoaded is reset even when there is no ad cell.
     */
    private void refreshAdIcon() {
        if (adItemView != null) {
            TextView titleView = (TextView) adItemView.findViewById(R.id.title);
            titleView.setText("");
            FrameLayout iconView = (FrameLayout) adItemView.findViewById(R.id.icon_frame);
            iconView.removeAllViews();
            adIcon = new AdIcon(adItemView.getContext());
            iconView.addView(adIcon);
        }
        adIconLoaded = false;
    }

    /**
     * Launches the tapped recent app as a new task and records the launch through RecentApp before
     * starting it.
     */
    View.OnClickListener recentAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppInfo appInfo = (AppInfo) view.getTag();
            if (appInfo != null) {
                EventLogger.logEvent("RECENT_APP_CLICK");
                Intent intent = new Intent();
                intent.setClassName(appInfo.packageName, appInfo.className);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent != null) {
                    RecentApp.recordLaunch(getContext(), appInfo);
                    getContext().startActivity(intent);
                }
            }
        }
    };

    /**
     * Rebuilds the result list for the current query on every non-empty text change. A null result
     * leaves the list empty and the label visibility untouched; an empty result hides the label
     * and the frame.
     */
    private void refreshSearchApps() {
        appList.removeAllViews();
        // The search uses the full field text against the apps AppIconLoader knows.
        List<AppInfo> resultApps = AppIconLoader.getInstance().search(searchText.getText().toString());
        if (resultApps == null) {
            return;
        }
        if (resultApps.size() == 0) {
            findViewById(R.id.app_search_label).setVisibility(INVISIBLE);
            findViewById(R.id.app_grid_frame).setVisibility(INVISIBLE);
        } else {
            findViewById(R.id.app_search_label).setVisibility(VISIBLE);
            findViewById(R.id.app_grid_frame).setVisibility(VISIBLE);

            Random rnd = new Random();
            int adIndex = rnd.nextInt(resultApps.size());
            Log.e(TAG, "updateSearchApps   appList.size()=" + resultApps.size() + ", adIndex=" + adIndex);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < resultApps.size(); i++) {
                AppInfo appInfo = resultApps.get(i);
                View appItemView = inflater.inflate(R.layout.app_list_item, null);
                SafeImageView icon = (SafeImageView) appItemView.findViewById(R.id.icon);
                TextView titleView = (TextView) appItemView.findViewById(R.id.title);
                View deleteBtn = appItemView.findViewById(R.id.delete_btn);
                deleteBtn.setOnClickListener(deleteClickListener);
                deleteBtn.setTag(appInfo);
                View infoBtn = appItemView.findViewById(R.id.info_btn);
                infoBtn.setOnClickListener(infoClickListener);
                infoBtn.setTag(appInfo);
                // Inactive and settings entries get neither uninstall nor info buttons but keep
                // their space (INVISIBLE); system apps (systemFlag 1) lose only the uninstall
                // button, and GONE frees its space.
                if (appInfo.itemType == AppInfo.TYPE_INACTIVE || appInfo.itemType == AppInfo.TYPE_SETTINGS) {
                    deleteBtn.setVisibility(INVISIBLE);
                    infoBtn.setVisibility(INVISIBLE);
                } else {
                    if (appInfo.systemFlag == 1) {
                        deleteBtn.setVisibility(GONE);
                    }
                }

                Bitmap iconBmp = appInfo.icon;
                if (iconBmp == null) {
                    Log.e(TAG, "updateRecentlyUsedApps  get stored icon");
                    iconBmp = AppInfo.loadStoredIcon(getContext(), appInfo);
                }
                if (iconBmp == null) {
                    Log.e(TAG, "updateRecentlyUsedApps  generate new icon");
                    iconBmp = AppIconLoader.getInstance().createIcon(appInfo);
                }
                icon.setImageBitmap(iconBmp);
                titleView.setText(appInfo.title);

                appItemView.setTag(appInfo);
                appItemView.setOnClickListener(appClickListener);
                ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
                iconLayoutParams.width = DisplayUtil.getIconWidth();
                iconLayoutParams.height = DisplayUtil.getIconHeight();

                // A 1-pixel grey divider goes before every row except the first, because the list
                // is empty only until the first row is added.
                if (appList.getChildCount() > 0) {
                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.rgb(150, 150, 150));
                    appList.addView(line, lineLp);
                }

                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLp.topMargin = 10;
                iconLp.bottomMargin = 10;
                appList.addView(appItemView, iconLp);

            }
        }
    }

    /**
     * True when some activity can handle ACTION_WEB_SEARCH as a default-category intent.
     */
    private boolean isWebSearchAvailable() {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        ResolveInfo info = getContext().getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (info != null);
    }

    /**
     * Handles taps on result rows: inactive entries do nothing, the settings entry opens
     * PreferenceActivity without recording a launch, and other apps are recorded and then launched
     * as a new task.
     */
    View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppInfo appInfo = (AppInfo) view.getTag();
            if (appInfo != null && appInfo.itemType != AppInfo.TYPE_INACTIVE) {
                if (appInfo.itemType == AppInfo.TYPE_SETTINGS) {
                    Intent configActivityIntent = new Intent(SearchPage.this.getContext(), PreferenceActivity.class);
                    SearchPage.this.getContext().startActivity(configActivityIntent);
                } else {
                    EventLogger.logEvent("APP_SEARCH");
                    Intent intent = new Intent();
                    intent.setClassName(appInfo.packageName, appInfo.className);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent != null) {
                        RecentApp.recordLaunch(getContext(), appInfo);
                        getContext().startActivity(intent);
                    }
                }
            }
        }
    };


    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppInfo ai = (AppInfo) v.getTag();
            if (ai != null) {
                // A package: URI with ACTION_DELETE asks the system to uninstall that package.
                Uri packageUri = Uri.parse("package:" + ai.packageName);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                SearchPage.this.getContext().startActivity(uninstallIntent);
            }
        }
    };

    View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppInfo ai = (AppInfo) v.getTag();
            if (ai != null) {
                Intent settings = new Intent();
                // From API 9 the app-details settings screen takes the package as a URI; older
                // releases target the settings component directly, and the extra key differs on
                // API 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    settings.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ai.packageName, null);
                    settings.setData(uri);
                } else {
                    final String appPkgName = (Build.VERSION.SDK_INT == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
                    settings.setAction(android.content.Intent.ACTION_VIEW);
                    settings.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    settings.putExtra(appPkgName, ai.packageName);
                }
                SearchPage.this.getContext().startActivity(settings);
            }
        }
    };

    /**
     * Asks the input method to hide the keyboard only when it is active, using this view's window
     * token.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Shows ads when they are enabled and either no click date is stored, the stored date is not
     * today, or the click count is nonzero. Example: a stored date equal to today with a count of
     * 0 hides the ad, while a count of 0 with any other stored date shows it.
     */
    private boolean shouldShowAd() {
        boolean shouldShow = false;
        if (AdConfig.isAdEnabled(getContext())) {
            long currentTime = System.currentTimeMillis();
            // Today's date as yyyy-MM-dd; it is compared to the stored value by string equality,
            // so the stored date must use the same format.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = dateFormat.format(new Date(currentTime));
            String adClickTime = SettingsStore.getString(getContext(), "ad_banner_last_click_time", null);
            if (adClickTime == null) {
                shouldShow = true;
            } else {
                int clickTimes = SettingsStore.getInt(getContext(), LauncherConstants.AD_CLICK_TIMES_KEY, 0);
                if (!today.equals(adClickTime) || clickTimes != 0) {
                    shouldShow = true;
                }
            }
        }
        return shouldShow;
    }

    public void onResume() {
        // bannerContainer is non-null only after initViews, so this block is skipped until
        // inflation finishes.
        if (bannerContainer != null) {
            if (shouldShowAd()) {
                showAdPlaceholder();
            } else {
                hideAdPlaceholder();
            }
            // Re-checks the ad cell only while its icon has not been marked loaded.
            if (adItemView != null && !adIconLoaded) {
                shouldShowAdView(adItemView);
            }
        }
    }

    public void onPause() {
        // Leaving mid-search hides the results now and clears the text through the handler
        // afterwards; the empty-text callback that follows hides the results again and rebuilds
        // the recent grid.
        if (searchContent.getVisibility() == VISIBLE) {
            handler.sendEmptyMessage(clearTextMessage);
            hideSearchContent();
        }
        if (bannerContainer != null) {
            if (shouldShowAd()) {
                destroyBannerAd();
            } else {
                if (bannerContainer != null) {
                    hideAdPlaceholder();
                }
            }
            // Runs on every pause once the container exists, whether or not ads are shown.
            refreshAdIcon();
        }

    }

    public void onHomeShown() {
        // Rebuilds the recent grid only while no search is displayed, so showing home leaves an
        // active search untouched.
        if (searchContent.getVisibility() == INVISIBLE) {
            refreshRecentApps();
        }
    }


    public void onStart() {

    }


    public void onStop() {

    }

    public void onDestroyView() {
    }

    public void getInSearchPage() {
        handler.sendEmptyMessage(inSearchMessage);
    }

    @Override
    public void onClick(View v) {
        // Without a web search handler, the query is sent as a generic ACTION_SEARCH with the same
        // extra. With no handler for that either, the tap starts nothing.
        int id = v.getId();
        if (id == R.id.web_search_bar) {
            EventLogger.logEvent("GOOGLE_SEARCH");
            Intent intent = new Intent();
            if (isWebSearchAvailable()) {
                intent.setAction(Intent.ACTION_WEB_SEARCH);
            } else {
                intent.setAction(Intent.ACTION_SEARCH);
            }
            intent.putExtra(SearchManager.QUERY, webSearchText.getText().toString());
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "No search handler", e);
            }
        } else if (id == R.id.btn_clear) {
            hideKeyboard();
            // Emptying the field lets the text watcher hide the clear button and the results.
            searchText.setText("");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation has finished, so view lookup runs here rather
        // than in the constructors.
        initViews();
    }
}
