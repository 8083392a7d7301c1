/*
 * Shows the launcher's settings screen, where each row displays a value read from SettingsStore
 * and a tap either opens another activity or starts SingleSelectActivity. That dialog receives a
 * label array, the current selection's index and one of the OnItemSelectedListener fields.
 * onCreate fills the localized label arrays and binds the rows, and onResume re-reads every stored
 * value into the int fields and their TextViews, so values changed elsewhere show up on return.
 * The listeners write the chosen value back to both the field and SettingsStore; grid, icon-size
 * and text-size changes also broadcast Launcher.ACTION_RELOAD. Value arrays and label arrays are
 * parallel, so a list position maps to the value at the same index.
 */
package com.syrorel.alauncher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.syrorel.alauncher.activity.SingleSelectActivity.OnItemSelectedListener;
import com.syrorel.alauncher.app.LaucherApplication;
import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.ScreenEffects;
import com.syrorel.alauncher.model.SettingsStore;
import com.syrorel.alauncher.model.ThemeInfo;
import com.syrorel.alauncher.model.ThemeManager;
import com.syrorel.alauncher.view.ViewHelper;
import com.syrorel.ilauncher.AppUtil;
import com.syrorel.ilauncher.Constants;
import com.syrorel.ilauncher.DeviceUtil;
import com.syrorel.ilauncher.DisplayUtil;
import com.syrorel.ilauncher.EventLogger;
import com.syrorel.ilauncher.UpdateChecker;
import com.phoneX.launcher.iOS11launcher.R;

import java.util.ArrayList;

public class PreferenceActivity extends BaseActivity implements OnClickListener {
    /**
     * Stored values for the 3D-touch hint setting; they double as positions in touch3dLabels,
     * since refreshTouch3dValue indexes the label array with the stored value.
     */
    public static int touch3dOn = 0;
    public static int touch3dOff = 1;
    /**
     * Stored values for the label text color; refreshTextColorValue maps only these two to a label
     * and leaves the row text unchanged for anything else.
     */
    public static int textColorWhite = 0;
    public static int textColorBlack = 1;

    /**
     * Theme id read from KEY_THEME; null means the default theme, which sits at position 0 of
     * themeLabels.
     */
    String selectedTheme;
    /**
     * Theme dialog labels: index 0 is the default theme name and index i + 1 is
     * themes.get(i).name, so dialog positions run one ahead of list indices.
     */
    String[] themeLabels;
    ArrayList<ThemeInfo> themes;
    View themeRow;
    TextView smartBoostValue;
    TextView iconSizeValue;
    TextView textSizeValue;
    TextView adSettingsValue;
    CheckBox setHomeCheckBox;
    TextView pageAppRowValue;
    TextView touch3dHintValue;
    TextView pageAppColumnValue;
    TextView dockAppColumnValue;
    TextView textColorValue;
    TextView effectsValue;
    TextView themeValue;
    /**
     * Each int below mirrors one stored setting: onResume reloads them, the listeners overwrite
     * them together with SettingsStore, and the show*Dialog methods read them to pick the
     * preselected position.
     */
    int effectsStyle;
    int pageAppRows;
    int pageAppColumns;
    int dockAppColumns;
    int textColor;
    int iconSize;
    int textSize;
    int touch3dHintIndex;
    int smartBoostMode;
    /**
     * Levels double as list positions, so position 3 maps to level 3 and is shown as
     * smartBoostLabels[3]. The labels array is static and only filled in onCreate, so its entries
     * stay null until an instance has been created.
     */
    public static int[] smartBoostLevels = { 0, 1, 2, 3, 4, 5 };
    public static String[] smartBoostLabels = new String[smartBoostLevels.length];
    /**
     * Shared by the icon-size and text-size dialogs, with iconSizeLabels parallel to it. The
     * refresh methods use the stored size directly as an index into iconSizeLabels, so a stored
     * size must lie in 0..6.
     */
    int[] iconSizes = {DisplayUtil.SIZE_XXS, DisplayUtil.SIZE_XS, DisplayUtil.SIZE_S, DisplayUtil.SIZE_M, DisplayUtil.SIZE_L, DisplayUtil.SIZE_XL, DisplayUtil.SIZE_XXL };
    String[] iconSizeLabels = { "XXS", "XS", "S", "M", "L", "XL", "XXL" };
    /**
     * False while refreshSetHomeCheck sets the checkbox from code, so homeCheckListener does not
     * treat that change as a user tap.
     */
    boolean setHomeListening;
    int adSetting;
    int[] adSettingValues = { 0, 1 };
    String[] adSettingLabels = new String[adSettingValues.length];
    /**
     * Subtitles parallel to adSettingLabels; onCreate leaves the second one null, so only the
     * first option shows a description.
     */
    String[] adSettingDescriptions = new String[adSettingValues.length];
    int[] textColorValues = { textColorWhite, textColorBlack };
    String[] textColorLabels = new String[textColorValues.length];
    int[] touch3dValues = { touch3dOn, touch3dOff };
    String[] touch3dLabels = new String[touch3dValues.length];
    /**
     * Row counts offered for the home pages, with labels at matching indices.
     */
    int[] pageRowValues = { 4, 5, 6 };
    String[] pageRowLabels = { "4", "5", "6" };

    /**
     * Column counts offered, used by both the page-column and the dock-column dialogs.
     */
    int[] columnValues = { 4, 5 };
    String[] columnLabels = { "4", "5" };

    Handler handler = new Handler();

    /**
     * The stored hint index is passed straight through as the preselected position. The
     * description is the hint label followed by the app-position hint string in quotes.
     */
    private void showTouch3dHintDialog() {
        int p = touch3dHintIndex;
        EventLogger.logEvent("3D_TOUCH_HINT");
        String des = getString(R.string.touch3d_hint_label) + "\"" + getString(R.string.change_app_position_hint) + "\"";
        SingleSelectActivity.start(this, getString(R.string.touch3d_hint), des, touch3dLabels, p, touch3dListener);
    }

    /**
     * Finds the position of the stored ad setting; a stored value not in adSettingValues falls
     * back to position 0.
     */
    private void showAdSettingDialog() {
        int p = 0;
        for (int i = 0; i < adSettingValues.length; i++) {
            if (adSetting == adSettingValues[i]) {
                p = i;
                break;
            }
        }

        SingleSelectActivity.startWithSubtitles(this, getString(R.string.setting_ad), null, adSettingLabels, adSettingDescriptions, p, adSettingListener);
    }

    /**
     * Reuses the icon size values and labels: a stored text size equal to iconSizes[4] preselects
     * "L", and a value that matches nothing preselects position 0.
     */
    private void showTextSizeDialog() {
        int p = 0;
        for (int i = 0; i < iconSizes.length; i++) {
            if (textSize == iconSizes[i]) {
                p = i;
                break;
            }
        }
        SingleSelectActivity.start(this, getString(R.string.setting_label_size), null, iconSizeLabels, p, textSizeListener);
    }

    /**
     * Binds every tappable row to this activity's onClick and keeps references to the value
     * TextViews that the refresh methods fill. Must run after setContentView and before loadThemes
     * and the onResume refreshes, which all use these fields.
     */
    private void initViews() {
        View backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        themeRow = findViewById(R.id.theme);
        themeRow.setOnClickListener(this);

        findViewById(R.id.smart_boost).setOnClickListener(this);
        findViewById(R.id.hidden_apps).setOnClickListener(this);
        findViewById(R.id.touch3d_hint).setOnClickListener(this);
        findViewById(R.id.effects).setOnClickListener(this);

        findViewById(R.id.page_app_row).setOnClickListener(this);
        findViewById(R.id.page_app_column).setOnClickListener(this);
        findViewById(R.id.dock_app_column).setOnClickListener(this);

        findViewById(R.id.wallpaper).setOnClickListener(this);

        findViewById(R.id.icon_size).setOnClickListener(this);
        findViewById(R.id.text_size).setOnClickListener(this);

        findViewById(R.id.text_color).setOnClickListener(this);

        findViewById(R.id.reboot_launcher).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.ad_settings).setOnClickListener(this);

        setHomeCheckBox = (CheckBox) findViewById(R.id.set_home_checkbox);
        // The set-as-home row is a checkbox handled by homeCheckListener rather than by onClick.
        setHomeCheckBox.setOnCheckedChangeListener(homeCheckListener);

        findViewById(R.id.notification_setting).setOnClickListener(this);

        // The version label is set once here, not on each resume.
        TextView versionNumber = (TextView) findViewById(R.id.current_version);
        String versionName = AppUtil.getVersionName(this);
        versionNumber.setText(versionName);

        textColorValue = (TextView) findViewById(R.id.text_color_value);

        effectsValue = (TextView) findViewById(R.id.effects_value);

        themeValue = (TextView) findViewById(R.id.theme_value);

        iconSizeValue = (TextView) findViewById(R.id.icon_size_value);
        textSizeValue = (TextView) findViewById(R.id.text_size_value);

        smartBoostValue = (TextView) findViewById(R.id.smart_boost_type);

        adSettingsValue = (TextView) findViewById(R.id.current_ad_settings);

        pageAppRowValue = (TextView) findViewById(R.id.page_app_row_value);
        pageAppColumnValue = (TextView) findViewById(R.id.page_app_column_value);
        dockAppColumnValue = (TextView) findViewById(R.id.dock_app_column_value);

        touch3dHintValue = (TextView) findViewById(R.id.touch3d_hint_value);
    }

    /**
     * Reads the stored effect, default 0, and shows its label from ScreenEffects; the same int is
     * later passed as the dialog position.
     */
    private void refreshEffectsValue() {
        effectsStyle = SettingsStore.getInt(this, Constants.KEY_EFFECTS, 0);
        effectsValue.setText(ScreenEffects.getLabel(effectsStyle));
    }

    /**
     * The stored index selects the label directly, so it must be 0 or 1 (touch3dOn or touch3dOff).
     */
    private void refreshTouch3dValue() {
        touch3dHintIndex = SettingsStore.getInt(this, Constants.KEY_TOUCH3D_HINT, 0);
        touch3dHintValue.setText(touch3dLabels[touch3dHintIndex]);
    }

    /**
     * Shows the stored row count as plain text, falling back to DisplayUtil's default when nothing
     * is stored.
     */
    private void refreshPageAppRowValue() {
        pageAppRows = SettingsStore.getInt(this, Constants.KEY_PAGE_APP_ROW, DisplayUtil.DEFAULT_PAGE_ROWS);

        pageAppRowValue.setText(String.valueOf(pageAppRows));
    }

    private void refreshPageAppColumnValue() {
        pageAppColumns = SettingsStore.getInt(this, Constants.KEY_PAGE_APP_COLUMN, DisplayUtil.DEFAULT_PAGE_COLUMNS);

        pageAppColumnValue.setText(String.valueOf(pageAppColumns));
    }

    private void refreshDockAppColumnValue() {
        dockAppColumns = SettingsStore.getInt(this, Constants.KEY_DOCK_APP_COLUMN, DisplayUtil.DEFAULT_DOCK_COLUMNS);

        dockAppColumnValue.setText(String.valueOf(dockAppColumns));
    }

    /**
     * Defaults to white; a stored value other than the two known ones leaves the row's text as it
     * was.
     */
    private void refreshTextColorValue() {
        textColor = SettingsStore.getInt(this, Constants.KEY_TEXT_COLOR, textColorWhite);
        if (textColor == textColorWhite) {
            textColorValue.setText(R.string.setting_text_color_white);
        } else if (textColor == textColorBlack) {
            textColorValue.setText(R.string.setting_text_color_black);
        }
    }

    /**
     * Builds themeLabels from ThemeManager's list with the default theme prepended. When the list
     * is null or empty it asks ThemeManager to reload and hides the row; since this runs only from
     * onCreate, reloaded themes appear the next time the activity is created. Hiding the row also
     * keeps showThemeDialog, which reads themes and themeLabels, from running with them unset.
     */
    private void loadThemes() {
        themes = ThemeManager.getInstance().getThemes();
        if (themes != null && themes.size() != 0) {
            themeRow.setVisibility(View.VISIBLE);

            // One extra slot for the default theme: three installed themes give four labels, with
            // positions 1..3 mapping to themes 0..2.
            themeLabels = new String[themes.size() + 1];
            themeLabels[0] = Constants.DEFAULT_THEME_NAME;

            for (int i = 0; i < themes.size(); i++) {
                ThemeInfo theme = themes.get(i);
                themeLabels[i + 1] = theme.name;
            }

        } else {
            ThemeManager.getInstance().reload();
            themeRow.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when no themes were loaded, since the row is hidden then.
     */
    private void refreshThemeValue() {
        if (themes == null || themes.size() == 0) {
            return;
        }

        // A null stored id means the default theme and shows themeLabels[0]; an id matching no
        // loaded theme leaves the label unchanged.
        selectedTheme = SettingsStore.getString(this, Constants.KEY_THEME, null);
        if (selectedTheme != null) {
            for (int i = 0; i < themes.size(); i++) {
                ThemeInfo theme = themes.get(i);
                if (selectedTheme.equals(theme.id)) {
                    themeValue.setText(theme.name);
                    break;
                }
            }
        } else {
            themeValue.setText(themeLabels[0]);
        }
    }

    /**
     * Only values 0 and 1 map to a label; for other values the text is left as is.
     */
    private void refreshAdSettingValue() {
        adSetting = SettingsStore.getInt(this, Constants.KEY_AD_SETTING, 0);
        if (adSetting == 0) {
            adSettingsValue.setText(R.string.setting_ad_1);
        } else if (adSetting == 1) {
            adSettingsValue.setText(R.string.setting_ad_2);
        }
    }

    /**
     * Each stored level 0..5 selects its matching string, the same ones onCreate puts into
     * smartBoostLabels; other values leave the text unchanged.
     */
    private void refreshSmartBoostValue() {
        smartBoostMode = SettingsStore.getInt(this, Constants.KEY_SMART_BOOST, 0);
        switch (smartBoostMode) {
        case 0:
            smartBoostValue.setText(R.string.smart_boost_never);
            break;
        case 1:
            smartBoostValue.setText(R.string.smart_boost_60);
            break;
        case 2:
            smartBoostValue.setText(R.string.smart_boost_70);
            break;
        case 3:
            smartBoostValue.setText(R.string.smart_boost_80);
            break;
        case 4:
            smartBoostValue.setText(R.string.smart_boost_90);
            break;
        case 5:
            smartBoostValue.setText(R.string.smart_boost_allways);
            break;
        }
    }

    /**
     * Defaults to DisplayUtil.SIZE_M and uses the stored value directly as an index into
     * iconSizeLabels.
     */
    private void refreshIconSizeValue() {
        iconSize = SettingsStore.getInt(this, Constants.KEY_ICON_SIZE, DisplayUtil.SIZE_M);
        iconSizeValue.setText(iconSizeLabels[iconSize]);
    }

    /**
     * Same lookup as the icon size, reading KEY_TEXT_SIZE instead.
     */
    private void refreshTextSizeValue() {
        textSize = SettingsStore.getInt(this, Constants.KEY_TEXT_SIZE, DisplayUtil.SIZE_M);
        textSizeValue.setText(iconSizeLabels[textSize]);
    }

    /**
     * Hides the set-as-home row when the system chooser is unavailable or this package is already
     * the default launcher, and otherwise shows it unchecked. The checkbox is changed only while
     * setHomeListening is false, so homeCheckListener ignores these changes instead of opening the
     * chooser.
     */
    private void refreshSetHomeCheck() {
        if (!hasHomeResolver()) {
            View frame = findViewById(R.id.set_home_frame);
            frame.setVisibility(View.GONE);
            return;
        }

        setHomeListening = false;
        boolean isDefaultHome = false;
        // Compares the default launcher's package with ours; if AppUtil returns null, equals gives
        // false and the row is shown.
        String defaultHome = AppUtil.getDefaultLauncherPackage(this);
        if (getPackageName().equals(defaultHome)) {
            isDefaultHome = true;
        }
        if (isDefaultHome) {
            setHomeCheckBox.setChecked(true);
            View frame = findViewById(R.id.set_home_frame);
            frame.setVisibility(View.GONE);
        } else {
            View frame = findViewById(R.id.set_home_frame);
            frame.setVisibility(View.VISIBLE);
            setHomeCheckBox.setChecked(false);
        }
        setHomeListening = true;
    }

    /**
     * Hides the notification row on API levels below 18; on newer releases the row keeps the
     * visibility set by the layout.
     */
    private void hideNotificationSettingIfUnsupported() {
        if (android.os.Build.VERSION.SDK_INT < 18) {
            View frame = findViewById(R.id.notification_setting);
            frame.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Opens the home chooser only when the user checks the box; unchecking does nothing. The box
     * is set again from the real default launcher on the next onResume.
     */
    OnCheckedChangeListener homeCheckListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignore changes made while the check state is being refreshed
            if (!setHomeListening) {
                return;
            }

            if (isChecked) {
                openHomeSettings();
            }

        }
    };

    // Whether the system chooser activity can be resolved on this device
    private boolean hasHomeResolver() {
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category; a
        // null result means the component is not present.
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Launches the framework ResolverActivity with the HOME category so the user can pick the
     * default launcher. On API levels below 21, when DeviceUtil reports no system home chooser,
     * the app's own ResolverActivity is started on top as well.
     */
    private void openHomeSettings() {

        Intent settings = new Intent(Intent.ACTION_MAIN);
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settings.addCategory(Intent.CATEGORY_HOME);
        settings.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        startActivity(settings);
        if (android.os.Build.VERSION.SDK_INT < 21 && !DeviceUtil.hasSystemHomeChooser()) {
            Intent resolver = new Intent(this, ResolverActivity.class);
            startActivity(resolver);
        }
    }

    /**
     * Opens this package's store listing. When the Play Store app is installed, setPackage pins
     * the market URI to it so no other handler takes it; otherwise the web URL goes to whatever
     * app handles it.
     */
    private void rateApp() {
        EventLogger.logEvent("SETTING_RATE");
        if(AppIconLoader.getInstance().isAppInstalled(Constants.GOOGLE_PLAY_PACKAGE)) {
            Uri url = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.setPackage(Constants.GOOGLE_PLAY_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Uri url = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Maps the position to a row count, logs it and stores it. It then marks the layout changed on
     * the application and broadcasts Launcher.ACTION_RELOAD. Positions at or past the end of
     * pageRowValues are ignored.
     */
    OnItemSelectedListener pageRowListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if(position < pageRowValues.length) {
                int selected = pageRowValues[position];

                if (selected == 4) {
                    EventLogger.logEvent("SETTING_PAGE_APP_ROW4");
                } else if (selected == 5) {
                    EventLogger.logEvent("SETTING_PAGE_APP_ROW5");
                } else if (selected == 6) {
                    EventLogger.logEvent("SETTING_PAGE_APP_ROW6");
                }

                pageAppRows = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_PAGE_APP_ROW, pageAppRows);

                LaucherApplication.getInstance().setLayoutChanged(true);
                Intent intent = new Intent(Launcher.ACTION_RELOAD);
                sendBroadcast(intent);
            }
        }

    };

    /**
     * Same flow as pageRowListener for page columns: position 1 stores 5 columns under
     * KEY_PAGE_APP_COLUMN and triggers a reload.
     */
    OnItemSelectedListener pageColumnListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if(position < columnValues.length) {
                int selected = columnValues[position];

                if (selected == 4) {
                    EventLogger.logEvent("SETTING_PAGE_APP_COLUMN4");
                } else if (selected == 5) {
                    EventLogger.logEvent("SETTING_PAGE_APP_COLUMN5");
                }

                pageAppColumns = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_PAGE_APP_COLUMN, pageAppColumns);

                LaucherApplication.getInstance().setLayoutChanged(true);
                Intent intent = new Intent(Launcher.ACTION_RELOAD);
                sendBroadcast(intent);
            }
        }

    };

    /**
     * Dock variant of the column callback, storing under KEY_DOCK_APP_COLUMN; it shares
     * columnValues with the page columns.
     */
    OnItemSelectedListener dockColumnListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if(position < columnValues.length) {
                int selected = columnValues[position];

                if (selected == 4) {
                    EventLogger.logEvent("SETTING_DOCK_APP_COLUMN4");
                } else if (selected == 5) {
                    EventLogger.logEvent("SETTING_DOCK_APP_COLUMN5");
                }

                dockAppColumns = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_DOCK_APP_COLUMN, dockAppColumns);

                LaucherApplication.getInstance().setLayoutChanged(true);
                Intent intent = new Intent(Launcher.ACTION_RELOAD);
                sendBroadcast(intent);
            }
        }

    };

    /**
     * Preselects the stored row count's position, so 5 rows gives position 1; a count not among 4,
     * 5 and 6 preselects position 0.
     */
    private void showPageAppRowDialog() {
        int p = 0;
        for (int i = 0; i < pageRowValues.length; i++) {
            if (pageAppRows == pageRowValues[i]) {
                p = i;
                break;
            }
        }

        EventLogger.logEvent("SETTING_PAGE_APP_ROW");
        SingleSelectActivity.start(this, getString(R.string.page_app_row), null, pageRowLabels, p, pageRowListener);
    }

    /**
     * Same lookup over columnValues for the page grid: 4 columns gives position 0 and 5 gives 1.
     */
    private void showPageAppColumnDialog() {
        int p = 0;
        for (int i = 0; i < columnValues.length; i++) {
            if (pageAppColumns == columnValues[i]) {
                p = i;
                break;
            }
        }

        EventLogger.logEvent("SETTING_PAGE_APP_COLUMN");
        SingleSelectActivity.start(this, getString(R.string.page_app_column), null, columnLabels, p, pageColumnListener);
    }

    /**
     * Dock version of the column lookup, reading dockAppColumns.
     */
    private void showDockAppColumnDialog() {
        int p = 0;
        for (int i = 0; i < columnValues.length; i++) {
            if (dockAppColumns == columnValues[i]) {
                p = i;
                break;
            }
        }

        EventLogger.logEvent("SETTING_DOCK_APP_COLUMN");
        SingleSelectActivity.start(this, getString(R.string.dock_app_column), null, columnLabels, p, dockColumnListener);
    }

    /**
     * Finds the stored level among 0..5. Since levels equal their indices this gives the level
     * itself, or 0 for an unknown value. The dialog also carries a description string.
     */
    private void showSmartBoostDialog() {
        int p = 0;
        for (int i = 0; i < smartBoostLevels.length; i++) {
            if (smartBoostMode == smartBoostLevels[i]) {
                p = i;
                break;
            }
        }

        EventLogger.logEvent("SETTING_SMART_BOOST");

        SingleSelectActivity.start(this, getString(R.string.setting_smart_boost), getString(R.string.smart_boost_description), smartBoostLabels, p, smartBoostListener);
    }

    /**
     * White is position 0 and black position 1, following textColorValues.
     */
    private void showTextColorDialog() {
        int p = 0;
        for (int i = 0; i < textColorValues.length; i++) {
            if (textColor == textColorValues[i]) {
                p = i;
                break;
            }
        }

        EventLogger.logEvent("SETTING_TEXT_COLOR");
        SingleSelectActivity.start(this, getString(R.string.setting_text_color), null, textColorLabels, p, textColorListener);
    }

    /**
     * Only reachable when loadThemes left the row visible, so themes and themeLabels are set here.
     */
    private void showThemeDialog() {
        // Position 0 is the default theme, installed themes follow
        int p = 0;
        if (selectedTheme != null) {
            for (int i = 0; i < themes.size(); i++) {
                // A matching theme at list index i is shown at dialog position i + 1; an unmatched
                // id keeps position 0.
                if (themes.get(i).id.equals(selectedTheme)) {
                    p = i + 1;
                    break;
                }
            }
        }
        SingleSelectActivity.start(this, getString(R.string.setting_theme), null, themeLabels, p, themeListener);
    }

    /**
     * Looks up the stored icon size in iconSizes to get the dialog position.
     */
    private void showIconSizeDialog() {
        int p = 0;
        for (int i = 0; i < iconSizes.length; i++) {
            if (iconSize == iconSizes[i]) {
                p = i;
                break;
            }
        }
        SingleSelectActivity.start(this, getString(R.string.setting_icon_size), null, iconSizeLabels, p, iconSizeListener);
    }

    /**
     * The stored effect is passed directly as the position, and the dialog shows ScreenEffects'
     * icon and label arrays side by side.
     */
    private void showEffectsDialog() {
        int p = effectsStyle;
        int[] images = ScreenEffects.getIcons();
        String[] texts = ScreenEffects.getLabels();

        SingleSelectActivity.startWithIcons(this, getString(R.string.setting_effects), null, texts, images, p, effectsListener);
    }

    /**
     * Position 0 selects the default theme and stores null, while position n stores the id of
     * themes.get(n - 1). The id is saved first, then ThemeManager applies it, then an event is
     * logged if the chosen label is one of four known names.
     */
    OnItemSelectedListener themeListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (position == 0) {
                selectedTheme = null;
            } else {
                selectedTheme = themes.get(position - 1).id;
            }

            SettingsStore.putString(PreferenceActivity.this, Constants.KEY_THEME, selectedTheme);

            ThemeManager.getInstance().applyTheme(PreferenceActivity.this, selectedTheme);

            if (themeLabels[position].equals("OS11")) {
                EventLogger.logEvent("UMEVENT_SETTING_ICON_STYLE_OS9");
            } else if (themeLabels[position].equals("Marshmallow")) {
                EventLogger.logEvent("UMEVENT_SETTING_ICON_STYLE_MARSHMALLOW");
            } else if (themeLabels[position].equals("Cute")) {
                EventLogger.logEvent("UMEVENT_SETTING_ICON_STYLE_CUTE");
            } else if (themeLabels[position].equals("Flat")) {
                EventLogger.logEvent("UMEVENT_SETTING_ICON_STYLE_FLAT");
            }
        }
    };

    /**
     * Logs the chosen level and stores it; refreshSmartBoostValue reads it back on the next
     * resume. Positions past the level array are ignored.
     */
    OnItemSelectedListener smartBoostListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (position < smartBoostLevels.length) {
                int selected = smartBoostLevels[position];

                switch (selected) {
                case 0:
                    EventLogger.logEvent("SETTING_SMART_BOOST_NEVER");
                    break;
                case 1:
                    EventLogger.logEvent("SETTING_SMART_BOOST_60");
                    break;
                case 2:
                    EventLogger.logEvent("SETTING_SMART_BOOST_70");
                    break;
                case 3:
                    EventLogger.logEvent("SETTING_SMART_BOOST_80");
                    break;
                case 4:
                    EventLogger.logEvent("SETTING_SMART_BOOST_90");
                    break;
                case 5:
                    EventLogger.logEvent("SETTING_SMART_BOOST_ALLWAYS");
                    break;
                }

                smartBoostMode = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_SMART_BOOST, smartBoostMode);
            }
        }
    };

    /**
     * Any selected value other than white is logged as black, since textColorValues holds only
     * those two. The color is stored without broadcasting a reload.
     */
    OnItemSelectedListener textColorListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (position < textColorValues.length) {
                int selected = textColorValues[position];
                if (selected == textColorWhite) {
                    EventLogger.logEvent("SETTING_TEXT_COLOR_WHITE");
                } else {
                    EventLogger.logEvent("SETTING_TEXT_COLOR_BLACK");
                }

                textColor = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_TEXT_COLOR, textColor);
            }
        }
    };

    /**
     * Stores the size at the chosen position and broadcasts a reload, without the layout-changed
     * flag that the grid listeners set.
     */
    OnItemSelectedListener iconSizeListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (position < iconSizes.length) {
                int selected = iconSizes[position];

                iconSize = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_ICON_SIZE, iconSize);
                Intent intent = new Intent(Launcher.ACTION_RELOAD);
                PreferenceActivity.this.sendBroadcast(intent);
            }
        }
    };

    /**
     * The position is stored unchanged as the effect style, so the effects list must be ordered
     * the same as the ScreenEffects constants it is compared with.
     */
    OnItemSelectedListener effectsListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            effectsStyle = position;

            if (position == ScreenEffects.EFFECT_DEFAULT) {
                EventLogger.logEvent("SETTING_EFFECTS_DEFAULT");
            } else if (position == ScreenEffects.EFFECT_CUBE) {
                EventLogger.logEvent("SETTING_EFFECTS_CUBE");
            } else if (position == ScreenEffects.EFFECT_PUSH) {
                EventLogger.logEvent("SETTING_EFFECTS_PUSH");
            } else if (position == ScreenEffects.EFFECT_ROTATE) {
                EventLogger.logEvent("SETTING_EFFECTS_ROTATE");
            } else if (position == ScreenEffects.EFFECT_SCALE) {
                EventLogger.logEvent("SETTING_EFFECTS_SCALE");
            } else if (position == ScreenEffects.EFFECT_WINDMILL) {
                EventLogger.logEvent("SETTING_EFFECTS_WINDMILL");
            }

            SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_EFFECTS, effectsStyle);
        }
    };

    /**
     * Stores the position as the hint index, which refreshTouch3dValue uses to index
     * touch3dLabels; position 0 is on and 1 is off.
     */
    OnItemSelectedListener touch3dListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            touch3dHintIndex = position;
            SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_TOUCH3D_HINT, touch3dHintIndex);
        }
    };

    /**
     * Stores 0 or 1 from adSettingValues; no other state changes and no reload is sent.
     */
    OnItemSelectedListener adSettingListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {

            if (position < adSettingValues.length) {
                int selected = adSettingValues[position];

                adSetting = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_AD_SETTING, adSetting);
            }
        }
    };

    /**
     * Text size shares iconSizes: the chosen value is stored under KEY_TEXT_SIZE and a reload
     * broadcast follows.
     */
    OnItemSelectedListener textSizeListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (position < iconSizes.length) {
                int selected = iconSizes[position];

                textSize = selected;
                SettingsStore.putInt(PreferenceActivity.this, Constants.KEY_TEXT_SIZE, textSize);

                Intent intent = new Intent(Launcher.ACTION_RELOAD);
                PreferenceActivity.this.sendBroadcast(intent);
            }
        }
    };

    /**
     * Passed to UpdateChecker.check; it adds no behavior of its own.
     */
    UpdateChecker.Listener updateListener = new UpdateChecker.Listener() {
    };

    /**
     * Dispatches on the tapped view's id. Most rows log an event and open a selection dialog,
     * while wallpaper, hidden apps and notifications start their own activities with a slide-in
     * transition.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.theme) {
            EventLogger.logEvent("SETTING_ICON_STYLE");
            showThemeDialog();
        } else if (i == R.id.wallpaper) {
            EventLogger.logEvent("WALLPAPER_CLICK");
            startActivity(new Intent(this, WallpaperSettingActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (i == R.id.page_app_row) {
            EventLogger.logEvent("SETTING_PAGE_APP_ROW");
            showPageAppRowDialog();
        } else if (i == R.id.page_app_column) {
            EventLogger.logEvent("SETTING_PAGE_APP_COLUMN");
            showPageAppColumnDialog();
        } else if (i == R.id.dock_app_column) {
            EventLogger.logEvent("SETTING_DOCK_APP_COLUMN");
            showDockAppColumnDialog();
        } else if (i == R.id.icon_size) {
            EventLogger.logEvent("SETTING_ICON_SIZE");
            showIconSizeDialog();
        } else if (i == R.id.text_size) {
            EventLogger.logEvent("SETTING_TEXT_SIZE");
            showTextSizeDialog();
        } else if (i == R.id.text_color) {
            EventLogger.logEvent("SETTING_TEXT_COLOR");
            showTextColorDialog();
        } else if (i == R.id.rate_us) {
            EventLogger.logEvent("SETTING_RATE");
            rateApp();
        } else if (i == R.id.check_update) {
            EventLogger.logEvent("SETTING_CHECK_UPDATE");
            UpdateChecker.getInstance().check(this, updateListener);
        } else if (i == R.id.reboot_launcher) {
            EventLogger.logEvent("SETTING_RESTART_LAUNCHER");
            // Restarting sends the same reload broadcast the grid listeners use and then closes
            // this screen.
            sendBroadcast(new Intent(Launcher.ACTION_RELOAD));
            finish();
        } else if (i == R.id.smart_boost) {
            EventLogger.logEvent("SETTING_SMART_BOOST");
            showSmartBoostDialog();
        } else if (i == R.id.hidden_apps) {
            EventLogger.logEvent("SETTING_HIDDEN_APPS");
            startActivity(new Intent(this, HiddenAppsActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.ad_settings) {
            EventLogger.logEvent("SETTING_AD");
            showAdSettingDialog();
        } else if (i == R.id.effects) {
            EventLogger.logEvent("SETTING_EFFECTS");
            showEffectsDialog();
        } else if (i == R.id.touch3d_hint) {
            EventLogger.logEvent("3D_TOUCH_HINT");
            showTouch3dHintDialog();
        } else if (i == R.id.notification_setting) {
            EventLogger.logEvent("SETTING_NOTIFICATION");
            startActivity(new Intent(this, NotificationSettingActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The label arrays are filled first, because their sizes come from the value arrays and the
     * dialogs pass them as they are. initViews must run before loadThemes, which shows or hides
     * themeRow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, because Android requires window features to be set
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preference_activity);

        textColorLabels[0] = getString(R.string.setting_text_color_white);
        textColorLabels[1] = getString(R.string.setting_text_color_black);

        touch3dLabels[0] = getString(R.string.touch3d_hint_on);
        touch3dLabels[1] = getString(R.string.touch3d_hint_off);

        smartBoostLabels[0] = getString(R.string.smart_boost_never);
        smartBoostLabels[1] = getString(R.string.smart_boost_60);
        smartBoostLabels[2] = getString(R.string.smart_boost_70);
        smartBoostLabels[3] = getString(R.string.smart_boost_80);
        smartBoostLabels[4] = getString(R.string.smart_boost_90);
        smartBoostLabels[5] = getString(R.string.smart_boost_allways);

        adSettingLabels[0] = getString(R.string.setting_ad_1);
        adSettingLabels[1] = getString(R.string.setting_ad_2);

        adSettingDescriptions[0] = getString(R.string.setting_ad_1_description);
        // No subtitle for the second ad option.
        adSettingDescriptions[1] = null;

        initViews();
        loadThemes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-reads every setting each time the screen returns, so changes made in other activities
     * show up. refreshThemeValue depends on the themes loaded in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        ViewHelper.reset();
        refreshSetHomeCheck();
        hideNotificationSettingIfUnsupported();

        refreshTextColorValue();
        refreshThemeValue();
        refreshIconSizeValue();
        refreshTextSizeValue();
        refreshSmartBoostValue();
        refreshAdSettingValue();
        refreshPageAppRowValue();
        refreshPageAppColumnValue();
        refreshDockAppColumnValue();
        refreshEffectsValue();
        refreshTouch3dValue();
    }
}
