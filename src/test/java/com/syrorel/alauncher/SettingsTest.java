/*
 * Walks the settings screen the way a user reaches it, through the launcher's search. Most rows
 * open a shared single-choice screen. pick taps one option, checks that the chooser closes, then
 * pauses and resumes settings so the row shows the stored pick. Other tests cover the icon style
 * and size reaching the drawn icons, the home-grid choices reloading the launcher, the analytics
 * log lines and the store links. The rest cover an update check against a local HTTP server and
 * the home-app chooser. Every test starts from openSettings, with Mail installed and the launcher
 * running.
 */
package com.syrorel.alauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;
import com.sun.net.httpserver.HttpServer;
import com.syrorel.alauncher.activity.Launcher;
import com.syrorel.alauncher.activity.PreferenceActivity;
import com.syrorel.alauncher.activity.ResolverActivity;
import com.syrorel.alauncher.activity.SingleSelectActivity;
import com.syrorel.alauncher.app.LaucherApplication;
import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.AppInfo;
import com.syrorel.alauncher.model.SettingsStore;
import com.syrorel.ilauncher.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Launcher launcher;
    private ActivityController<PreferenceActivity> controller;
    private PreferenceActivity settings;

    /** Opens the settings as a user does: the settings result of the launcher's search. */
    @Before
    public void openSettings() {
        TestApps.install("com.example.mail", "Mail");
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ((EditText) launcher.findViewById(R.id.search_text)).setText("settings");
        ((LinearLayout) launcher.findViewById(R.id.app_list)).getChildAt(0).performClick();
        // Settings is built from the intent the launcher started when the settings result was
        // tapped.
        controller = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        settings = controller.get();
    }

    /**
     * Same as LauncherTest.idle: runs every task queued on the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String value(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private SingleSelectActivity open(int rowId) {
        settings.findViewById(rowId).performClick();
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Idled so the option list has its rows before they are read.
        idle();
        return select;
    }

    private View option(SingleSelectActivity select, int position) {
        return ((ListView) select.findViewById(R.id.list)).getChildAt(position);
    }

    private boolean checked(SingleSelectActivity select, int position) {
        // An option counts as selected when its selected_icon is visible.
        return option(select, position).findViewById(R.id.selected_icon).getVisibility() == View.VISIBLE;
    }

    /** Picks an option of a row, then comes back to the settings screen. */
    private void pick(int rowId, int position) {
        SingleSelectActivity select = open(rowId);
        option(select, position).performClick();
        assertTrue(select.isFinishing());
        // Pausing and resuming settings makes it show the value just stored.
        controller.pause().resume();
        idle();
    }

    @Test
    public void showsVersionAndDefaults() {
        assertEquals("1.0", value(R.id.current_version));
        assertEquals("OS11", value(R.id.theme_value));
        assertEquals("Never", value(R.id.smart_boost_type));
        assertEquals("On", value(R.id.touch3d_hint_value));
        assertEquals("Default", value(R.id.effects_value));
        // Rows, columns and dock columns default to 5, 4 and 4, the DisplayUtil defaults; icon
        // size M is SIZE_M.
        assertEquals("5", value(R.id.page_app_row_value));
        assertEquals("4", value(R.id.page_app_column_value));
        assertEquals("4", value(R.id.dock_app_column_value));
        assertEquals("M", value(R.id.icon_size_value));
        assertEquals("M", value(R.id.text_size_value));
        assertEquals("White", value(R.id.text_color_value));
        assertEquals("Show ads", value(R.id.current_ad_settings));
    }

    @Test
    public void singleChoiceRowsStoreAndShowThePick() {
        SingleSelectActivity select = open(R.id.smart_boost);
        assertTrue(checked(select, 0));
        assertEquals(View.VISIBLE, select.findViewById(R.id.description).getVisibility());
        // Position 2 of the smart-boost choices stores the option labelled Above 70%.
        pick(R.id.smart_boost, 2);
        assertEquals("Above 70%", value(R.id.smart_boost_type));
        assertTrue(checked(open(R.id.smart_boost), 2));

        pick(R.id.text_color, 1);
        assertEquals("Black", value(R.id.text_color_value));
        pick(R.id.touch3d_hint, 1);
        assertEquals("Off", value(R.id.touch3d_hint_value));
        pick(R.id.text_size, 5);
        assertEquals("XL", value(R.id.text_size_value));
        // After these choices the first broadcast sent is ACTION_RELOAD, so the launcher reloads
        // with the new look.
        assertEquals(Launcher.ACTION_RELOAD, shadowOf(settings.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void effectsShowIconsAndAdChoiceShowsSubtitle() {
        SingleSelectActivity effects = open(R.id.effects);
        assertEquals(6, ((ListView) effects.findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, option(effects, 0).findViewById(R.id.icon).getVisibility());
        // Position 3 of the six effects is Rotate.
        pick(R.id.effects, 3);
        assertEquals("Rotate", value(R.id.effects_value));

        SingleSelectActivity ads = open(R.id.ad_settings);
        assertEquals(View.VISIBLE, option(ads, 0).findViewById(R.id.description).getVisibility());
        assertEquals(View.GONE, option(ads, 1).findViewById(R.id.description).getVisibility());
        // Only the first ad option carries a subtitle; picking the second turns ads off, as
        // AdConfig reports.
        pick(R.id.ad_settings, 1);
        assertEquals("Hide ads", value(R.id.current_ad_settings));
        assertFalse(com.syrorel.ilauncher.AdConfig.isAdEnabled(settings));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconStyleIsStoredAndIconsAreDrawnInIt() {
        SingleSelectActivity select = open(R.id.theme);
        assertEquals(4, ((ListView) select.findViewById(R.id.list)).getCount());
        assertEquals("Cute", ((TextView) option(select, 2).findViewById(R.id.title)).getText().toString());
        // Position 2 stores the lowercase key cute while the row shows the label Cute.
        pick(R.id.theme, 2);
        assertEquals("cute", SettingsStore.getString(settings, Constants.KEY_THEME, null));
        assertEquals("Cute", value(R.id.theme_value));
        assertTrue(checked(open(R.id.theme), 2));

        AppInfo mail = AppIconLoader.getInstance().findApp("com.example.mail", "com.example.mail.Main");
        Bitmap icon = AppIconLoader.getInstance().createIcon(mail);
        // The Mail icon, drawn after the pick, must carry the exact colour the test expects at a
        // point near its left edge, showing that the stored style reaches icon drawing.
        assertEquals(0xFFFFD54F, icon.getPixel(icon.getWidth() / 12, icon.getHeight() / 2));

        pick(R.id.theme, 0);
        // Choosing the first style removes the key, and the row falls back to the default theme
        // name.
        assertNull(SettingsStore.getString(settings, Constants.KEY_THEME, null));
        assertEquals("OS11", value(R.id.theme_value));
    }

    /**
     * Types mail without idling and returns the icon view of the first result row.
     */
    private ImageView searchIcon() {
        ((EditText) launcher.findViewById(R.id.search_text)).setText("mail");
        View row = ((LinearLayout) launcher.findViewById(R.id.app_list)).getChildAt(0);
        return (ImageView) row.findViewById(R.id.icon);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void biggerIconSizeGivesBiggerSearchIcons() {
        int before = searchIcon().getLayoutParams().width;
        // Position 6 is SIZE_XXL, since the size steps double as option positions.
        pick(R.id.icon_size, 6);
        assertEquals("XXL", value(R.id.icon_size_value));
        ImageView icon = searchIcon();
        assertTrue(icon.getLayoutParams().width > before);
        // The icon made before the change is drawn again at the new size, not read back.
        assertEquals(icon.getLayoutParams().width, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void homeGridChoicesMarkLayoutAndReloadLauncher() {
        TestApps.install("com.example.notes", "Notes");
        // Row position 2 shows 6, and column and dock position 1 show 5.
        pick(R.id.page_app_row, 2);
        pick(R.id.page_app_column, 1);
        pick(R.id.dock_app_column, 1);
        assertEquals("6", value(R.id.page_app_row_value));
        assertEquals("5", value(R.id.page_app_column_value));
        assertEquals("5", value(R.id.dock_app_column_value));
        // After these picks the application reports the layout as changed.
        assertTrue(LaucherApplication.getInstance().isLayoutChanged());
        // The launcher dropped its app list, so it finds the app installed since it started.
        ((EditText) launcher.findViewById(R.id.search_text)).setText("notes");
        assertEquals(1, ((LinearLayout) launcher.findViewById(R.id.app_list)).getChildCount());
    }

    @Test
    public void restartReloadsAndCloses() {
        // Restart sends ACTION_RELOAD and closes settings at once.
        settings.findViewById(R.id.reboot_launcher).performClick();
        assertEquals(Launcher.ACTION_RELOAD, shadowOf(settings.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(settings.isFinishing());
    }

    private boolean analyticsGot(String message) {
        // Relies on the analytics calls writing log lines under the MobclickAgent tag in the test
        // run, and matches a message exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screensAndEventsReachAnalytics() {
        // The resume line is logged during setup; pausing adds the pause line.
        controller.pause();
        assertTrue(analyticsGot("onResume PreferenceActivity"));
        assertTrue(analyticsGot("onPause PreferenceActivity"));
        settings.findViewById(R.id.rate_us).performClick();
        assertTrue(analyticsGot("onEvent SETTING_RATE"));
    }

    @Test
    public void rateUsOpensStorePage() {
        settings.findViewById(R.id.rate_us).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        // With no store app installed, rating opens the web page of this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(), web.getDataString());

        TestApps.install(Constants.GOOGLE_PLAY_PACKAGE, "Store");
        settings.findViewById(R.id.rate_us).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        // Once the store package is installed, the market URI is used and pinned to that package.
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
        assertEquals(Constants.GOOGLE_PLAY_PACKAGE, market.getPackage());
    }

    /** Serves the version file at http://127.0.0.1:port/version, or nothing when body is null. */
    private void checkUpdateAgainst(final String body) throws Exception {
        // Port 0 lets the system choose a free port on the loopback address, which is read back
        // for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
            // A null body yields a 404 with length -1, which sends headers and no body; otherwise
            // the reply is 200 with the exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            // This key is the one UpdateChecker reads before falling back to its string resource.
            SettingsStore.putString(settings, "update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
            settings.findViewById(R.id.check_update).performClick();
            // The check runs on a background thread and posts its result. This loop therefore
            // polls up to 500 times with 10 ms sleeps, about five seconds, idling each round until
            // a toast or dialog appears.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(10);
                idle();
            }
        } finally {
            // Stops with no delay, also when the wait or the click throws.
            server.stop(0);
        }
    }

    @Test
    public void updateCheckOffersNewerVersion() throws Exception {
        // A server answer of 2 with a trailing newline is newer than the installed version, while
        // 1 counts as current, so the installed code here is 1.
        checkUpdateAgainst("2\n");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The store app isn't installed here, so the dialog's button opens the web page.
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateCheckSaysUpToDate() throws Exception {
        checkUpdateAgainst("1");
        assertEquals("This launcher is up to date.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckReportsFailure() throws Exception {
        // The 404 makes reading the response fail, which UpdateChecker turns into the failure
        // toast.
        checkUpdateAgainst(null);
        assertEquals("The update check failed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setHomeOpensChooserAndHidesOnceDefault() {
        // This launcher is the only home app: the row is hidden.
        ComponentName resolver = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        // Registers the system resolver as a main-and-default handler so the settings screen can
        // offer it; with this launcher as the only home app, the row stays hidden.
        TestApps.addFilter(resolver, Intent.ACTION_MAIN, Intent.CATEGORY_DEFAULT);
        controller.pause().resume();
        assertEquals(View.GONE, settings.findViewById(R.id.set_home_frame).getVisibility());

        TestApps.install("com.example.home", "Home", false, Intent.ACTION_MAIN, Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        controller.pause().resume();
        // A second home app shows the row, and checking its box starts the resolver with a
        // home-category intent.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());
        ((CheckBox) settings.findViewById(R.id.set_home_checkbox)).setChecked(true);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(resolver, chooser.getComponent());
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void ownHomeChooserStartsThePickedHome() {
        TestApps.install("com.example.home", "Home", false, Intent.ACTION_MAIN, Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class).setup().get();
        // ResolverActivity finishes at once after starting a single-choice list of home apps;
        // tapping Home starts that app through the application.
        assertTrue(resolver.isFinishing());
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class,
                shadowOf(resolver).getNextStartedActivity()).setup().get();
        idle();
        for (int i = 0; i < ((ListView) select.findViewById(R.id.list)).getCount(); i++) {
            if ("Home".equals(((TextView) option(select, i).findViewById(R.id.title)).getText().toString())) {
                option(select, i).performClick();
            }
        }
        Intent home = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.home", "com.example.home.Main"), home.getComponent());
        // Started from the application, the chooser gets a task of its own.
        SingleSelectActivity.startWithoutAnimation(settings.getApplication(), "Home", null, new String[0], -1, null);
        // The flags must equal NEW_TASK alone, with no other bit set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(settings.getApplication()).getNextStartedActivity().getFlags());
    }

    @Test
    public void preselectedPositionsFollowStoredValues() {
        SettingsStore.putInt(settings, Constants.KEY_PAGE_APP_ROW, 3);
        SettingsStore.putString(settings, Constants.KEY_THEME, "flat");
        SettingsStore.putInt(settings, Constants.KEY_ICON_SIZE, 1);
        // Stored values are set directly, and the resume makes settings reread them.
        controller.pause().resume();
        // Stored row count 3 is the first option, style flat the fourth, and icon step 1 the
        // second, labelled XS.
        assertTrue(checked(open(R.id.page_app_row), 0));
        assertTrue(checked(open(R.id.theme), 3));
        assertTrue(checked(open(R.id.icon_size), 1));
        assertEquals("XS", value(R.id.icon_size_value));
    }
}
