/*
 * Checks the launcher model classes against three installed launcher apps: search through the icon
 * loader, the recent-apps list, stored icons, hidden apps and notification filters. The private
 * helpers look apps up by package with the .Main class that TestApps gives them. They also collect
 * sorted titles, so the order of results does not matter, and list recent packages. Several
 * managers are reached through getInstance, so state set in one step, such as a hidden app, is
 * seen by the later calls in the same test.
 */
package com.syrorel.alauncher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrorel.alauncher.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Application app;
    private AppIconLoader loader;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.gmail", "GMail");
        TestApps.install("com.example.music", "Music");
        loader = AppIconLoader.getInstance();
    }

    private AppInfo find(String pkg) {
        return loader.findApp(pkg, pkg + ".Main");
    }

    private List<String> titles(List<AppInfo> apps) {
        List<String> titles = new ArrayList<String>();
        for (AppInfo info : apps) {
            titles.add(info.title);
        }
        Collections.sort(titles);
        return titles;
    }

    private List<String> recent(int max) {
        List<String> packages = new ArrayList<String>();
        for (RecentApp recent : RecentApp.getRecentApps(app, max)) {
            packages.add(recent.packageName);
        }
        return packages;
    }

    @Test
    public void searchIgnoresCaseAndLeavesHiddenAppsOut() {
        assertEquals(List.of("GMail", "Mail"), titles(loader.search("MAIL")));
        AppManager.getInstance().hideApp(find("com.example.gmail"));
        assertEquals(List.of("Mail"), titles(loader.search("mail")));
        // A match in the middle of a title: "ER SETT" hits "Launcher Settings", which search
        // returns alongside the installed apps.
        assertEquals(List.of("Launcher Settings"), titles(loader.search("ER SETT")));
        assertEquals(AppInfo.TYPE_SETTINGS, loader.search("settings").get(0).itemType);
    }

    @Test
    public void recentAppsAreNewestFirstOnceEachAndWithoutHiddenApps() {
        // Mail is launched twice. The expected list keeps only its latest launch, so mail comes
        // first and music, launched earliest, comes last.
        RecentApp.recordLaunch(app, find("com.example.mail"));
        RecentApp.recordLaunch(app, find("com.example.music"));
        RecentApp.recordLaunch(app, find("com.example.gmail"));
        RecentApp.recordLaunch(app, find("com.example.mail"));
        assertEquals(List.of("com.example.mail", "com.example.gmail", "com.example.music"), recent(8));
        // A max of 2 cuts the same list down to its two newest entries.
        assertEquals(List.of("com.example.mail", "com.example.gmail"), recent(2));
        AppManager.getInstance().hideApp(find("com.example.gmail"));
        // With gmail hidden, music moves up into the second slot, so the cut is applied after
        // hidden apps are removed.
        assertEquals(List.of("com.example.mail", "com.example.music"), recent(2));
    }

    @Test
    public void storedIconIsFoundUntilIconsAreDropped() {
        AppInfo mail = find("com.example.mail");
        assertNull(AppInfo.loadStoredIcon(app, mail));
        loader.createIcon(mail);
        assertNotNull(mail.icon);
        assertNotNull(AppInfo.loadStoredIcon(app, mail));
        // Applying a theme is expected to drop both the in-memory icon and the stored one.
        ThemeManager.getInstance().applyTheme(app, "cute");
        assertNull(mail.icon);
        assertNull(AppInfo.loadStoredIcon(app, mail));
    }

    @Test
    public void hiddenAppsSurviveANewLoadAndUninstalledOnesAreNotListed() {
        // An app that was never installed. It is hidden and saved, but it must not appear in the
        // reloaded list.
        AppInfo gone = new AppInfo();
        gone.packageName = "com.example.gone";
        gone.className = "com.example.gone.Main";
        AppManager.getInstance().hideApp(find("com.example.music"));
        AppManager.getInstance().hideApp(gone);
        AppManager.getInstance().saveHiddenApps();
        // A fresh AppManager reads what saveHiddenApps wrote, apart from the shared instance used
        // above.
        AppManager reloaded = new AppManager(app);
        assertTrue(reloaded.isHidden("com.example.music", "com.example.music.Main"));
        assertEquals(List.of("Music"), titles(reloaded.getHiddenApps()));
    }

    @Test
    public void notificationFiltersDefaultOnAndPersistOnSave() {
        NotificationFilterManager filters = NotificationFilterManager.getInstance();
        assertTrue(filters.isEnabled("com.example.mail"));
        filters.disable("com.example.mail");
        filters.disable("com.example.chat");
        filters.enable("com.example.chat");
        // Before save, a new manager still sees mail as enabled, so disable changes only memory
        // until save is called.
        assertTrue(new NotificationFilterManager(app).isEnabled("com.example.mail"));
        filters.save();
        NotificationFilterManager reloaded = new NotificationFilterManager(app);
        assertFalse(reloaded.isEnabled("com.example.mail"));
        assertTrue(reloaded.isEnabled("com.example.chat"));
    }
}
