/*
 * Shows the launcher's hidden apps as a list where the user can launch an app, unhide it, or open
 * SelectHiddenAppActivity to hide more. Each onResume reads the hidden list from the AppManager
 * singleton and posts a message to a main-thread Handler, which copies it into visibleApps, the
 * list the adapter reads, and toggles the empty text. Unhiding saves the hidden set, reloads the
 * list and sets appsChanged, so onDestroy sends one ACTION_HIDDEN_APPS_CHANGED broadcast. Each row
 * keeps a ViewHolder in its view tags, and both click listeners use it to find the row's AppInfo.
 */
package com.syrorel.alauncher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.AppInfo;
import com.syrorel.alauncher.model.AppManager;
import com.syrorel.alauncher.view.SafeImageView;
import com.syrorel.ilauncher.EventLogger;
import com.phoneX.launcher.iOS11launcher.R;

import java.util.ArrayList;

public class HiddenAppsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = HiddenAppsActivity.class.getSimpleName();

    private ListView listView;
    private HiddenAppsAdapter adapter;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> hiddenApps;
    private boolean appsChanged;
    private boolean fromThreeDTouch;
    /**
     * The adapter reads only this list, which is refilled from hiddenApps inside the handler.
     */
    private ArrayList<AppInfo> visibleApps = new ArrayList<AppInfo>();

    private TextView emptyText;

    private final int updateMessage = 1;

    /**
     * The cancel button's tag is the row's ViewHolder, set in getView. The listener unhides the
     * app, saves the set, reloads the list and flags the change for onDestroy.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            final AppInfo appInfo = holder.appInfo;
            AppManager.getInstance().unhideApp(appInfo);
            AppManager.getInstance().saveHiddenApps();
            reloadHiddenApps();
            appsChanged = true;
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // Tapping a row whose item type is ITEM_TYPE_NO_ACTIVITY does nothing; other rows
            // start the app's stored class by explicit component.
            if (holder.appInfo.itemType != AppInfo.ITEM_TYPE_NO_ACTIVITY) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(holder.appInfo.packageName, holder.appInfo.className);
                // NEW_TASK makes the launched app start in its own task rather than on top of this
                // settings screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread. As a result, the adapter and views are only touched on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateMessage:
                    if (hiddenApps != null) {
                        visibleApps.clear();
                        visibleApps.addAll(hiddenApps);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty text follows the list size: with 0 entries it is shown, with 3
                    // entries it is hidden.
                    if (visibleApps != null && visibleApps.size() != 0) {
                        emptyText.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    break;


                default:
                    break;
            }
        }

    };

    /**
     * This must run after setContentView because it looks views up by id. The adapter is attached
     * before any data arrives, so it reports 0 rows until the first update message.
     */
    private void setupViews() {
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new HiddenAppsAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        emptyText = (TextView) findViewById(R.id.empty_text);

        findViewById(R.id.add_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * The list is not updated here; the message defers the copy and refresh to the handler.
     */
    private void reloadHiddenApps(){
        hiddenApps = AppManager.getInstance().getHiddenApps();
        handler.sendEmptyMessage(updateMessage);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
            overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }else if (id == R.id.add_btn){
            EventLogger.logEvent("SETTING_SETTING_HIDDEN_APPS_ADD");
            Intent intent = new Intent(HiddenAppsActivity.this, SelectHiddenAppActivity.class);
            startActivity(intent);
            // When the screen was opened with the from3dtouch extra, the slide transition is
            // skipped.
            if (!fromThreeDTouch) {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hidden_apps_activity);
        setupViews();
        // A missing extra defaults to false, so normal launches animate.
        fromThreeDTouch = getIntent().getBooleanExtra("from3dtouch", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tell the launcher to refresh if the hidden set was modified here
        if ( appsChanged) {
            Intent intent = new Intent(Launcher.ACTION_HIDDEN_APPS_CHANGED);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHiddenApps();
    }

    class HiddenAppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // This returns 0 while visibleApps is null.
            return visibleApps != null ? visibleApps.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows find their data through the ViewHolder, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Listeners are attached only when a row is inflated. Recycled rows keep those
            // listeners, and holder.appInfo is rebound on every call, so a click always acts on
            // the row's current app.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.hidden_app_list_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.app_title);
                holder.icon = (SafeImageView) convertView.findViewById(R.id.app_icon);
                holder.cancelButton = convertView.findViewById(R.id.cancel_btn);
                holder.cancelButton.setOnClickListener(cancelClickListener);
                convertView.setTag(holder);
                convertView.setOnClickListener(itemClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AppInfo appInfo = visibleApps.get(position);
            holder.appInfo = appInfo;
            holder.title.setText(appInfo.title);
            holder.cancelButton.setTag(holder);
            Bitmap icon = appInfo.icon;
            // The icon is resolved in order: the bitmap already in AppInfo, then the stored copy,
            // then a freshly generated icon.
            if (icon == null) {
                Log.e(TAG, "getView  get stored icon");
                icon = AppInfo.loadStoredIcon(HiddenAppsActivity.this, appInfo);
            }
            if (icon == null) {
                Log.e(TAG, "getView  generate new icon");
                icon = AppIconLoader.getInstance().createIcon(appInfo);
            }
            holder.icon.setImageBitmap(icon);
            return convertView;
        }

    }

    /**
     * This holds one row's views and the AppInfo it currently shows, and is shared by both click
     * listeners.
     */
    class ViewHolder {
        public TextView title;
        public SafeImageView icon;
        public View cancelButton;
        public AppInfo appInfo;
    }
}
