/*
 * Reuses the hidden-apps layout to list the installed apps that are not yet hidden. The list is
 * built once in onCreate from AppIconLoader's list, filtered by AppManager. A tap hides that app,
 * saves the hidden set at once and closes with a slide. The back button and the back key close the
 * same way without a change.
 */
package com.syrorel.alauncher.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.AppInfo;
import com.syrorel.alauncher.model.AppManager;
import com.syrorel.alauncher.view.SafeImageView;
import com.phoneX.launcher.iOS11launcher.R;

import java.util.ArrayList;

/**
 * Lists the apps that are not hidden; tapping one hides it and closes.
 */
public class SelectHiddenAppActivity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Backs the adapter. Positions in the list view index into it.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Saving right after hiding writes the set to the settings. hideApp alone changes only
            // memory.
            AppManager.getInstance().hideApp(apps.get(position));
            AppManager.getInstance().saveHiddenApps();
            finish();
            overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hidden_apps_activity);
        inflater = LayoutInflater.from(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.select_hidden_app);
        findViewById(R.id.add_btn).setVisibility(View.GONE);
        findViewById(R.id.empty_text).setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // The list is a snapshot: apps hidden or installed later show only when the activity is
        // opened again.
        for (AppInfo app : AppIconLoader.getInstance().getAllApps()) {
            if (!AppManager.getInstance().isHidden(app.packageName, app.className)) {
                apps.add(app);
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        // Layout resource 0 is never inflated by the base class, because getView is overridden.
        listView.setAdapter(new ArrayAdapter<AppInfo>(this, 0, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.hidden_app_list_item, null);
                    // Done only on inflate. A recycled row keeps the button gone.
                    convertView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                }
                AppInfo app = apps.get(position);
                ((TextView) convertView.findViewById(R.id.app_title)).setText(app.title);
                Bitmap icon = app.icon;
                // The icon is looked for in memory, then in the stored file, and is drawn only as
                // a last step. createIcon also sets app.icon and stores it, so a later bind of
                // that row finds it in memory.
                if (icon == null) {
                    icon = AppInfo.loadStoredIcon(SelectHiddenAppActivity.this, app);
                }
                if (icon == null) {
                    icon = AppIconLoader.getInstance().createIcon(app);
                }
                ((SafeImageView) convertView.findViewById(R.id.app_icon)).setImageBitmap(icon);
                return convertView;
            }
        });
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
            overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }
}
