/*
 * Lets the user switch notification capture on and off and choose which installed apps it covers.
 * The master checkbox cannot grant the permission itself: touching it opens the system
 * notification-listener settings, and each onResume re-syncs the checkbox with the real service
 * state. The list of apps is filled once in onCreate and refreshed through the handler. Each row's
 * checkbox enables or disables that package in NotificationFilterManager, and those choices are
 * saved in onDestroy.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorel.alauncher.model.AppIconLoader;
import com.syrorel.alauncher.model.AppInfo;
import com.syrorel.alauncher.model.NotificationFilterManager;
import com.syrorel.alauncher.model.NotificationStore;
import com.syrorel.alauncher.service.NotificationListenService;
import com.syrorel.alauncher.view.SafeImageView;
import com.phoneX.launcher.iOS11launcher.R;

import java.util.ArrayList;

public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = NotificationSettingActivity.class.getSimpleName();

    private LayoutInflater inflater;
    private ListView listView;
    private CheckBox notificationCheckBox;
    private View appListFrame;
    /**
     * Service state as last observed, kept so that a change from enabled to disabled can be
     * detected on the next resume.
     */
    boolean serviceEnabled;

    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private AppAdapter adapter;

    private void initViews(){
        inflater = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        notificationCheckBox = (CheckBox) findViewById(R.id.set_notification_checkbox);
        notificationCheckBox.setOnCheckedChangeListener(masterSwitchListener);
        appListFrame = findViewById(R.id.app_list_frame);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * The checkbox is set from code here, so handleCheckEvents is cleared around the setChecked
     * calls; otherwise the sync would reopen the system settings. Below API 18 nothing is synced,
     * serviceEnabled stays false and the app list stays hidden.
     */
    private void refreshServiceState(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handleCheckEvents = false;
            if (NotificationListenService.isEnabled(this)) {
                serviceEnabled = true;
                notificationCheckBox.setChecked(true);
            } else {
                // Only a change from enabled to disabled clears the stored notifications and
                // broadcasts the state change. A first resume with the service already off sees
                // serviceEnabled false and skips this.
                if (serviceEnabled) {
                    NotificationStore.getInstance().clear();
                    Intent intent = new Intent(NotificationListenService.ACTION_STATE_CHANGED);
                    sendBroadcast(intent);
                }
                serviceEnabled = false;
                notificationCheckBox.setChecked(false);
            }
            handleCheckEvents = true;
        }

        updateAppListVisibility();
    }

    private void openNotificationSettings(){
        // The action is given as a string literal, with a new task flag because the settings
        // screen belongs to the system.
        Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settingsIntent);
    }

    private void updateAppListVisibility(){
        if(serviceEnabled){
            appListFrame.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE, so the hidden list keeps its space in the layout.
            appListFrame.setVisibility(View.INVISIBLE);
        }
    }

    // False while the checkbox is synced with the service state, so that sync does not open the settings
    boolean handleCheckEvents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_setting_activity);
        initViews();
        loadApps();
    }

    private final int refreshMessage = 1;
    /**
     * Copies only real apps, dropping folders and shortcuts. The adapter is refreshed through a
     * handler message rather than directly, so notifyDataSetChanged runs in a later pass of the
     * message loop.
     */
    private void loadApps() {
        apps.clear();
        ArrayList<AppInfo> allApps = AppIconLoader.getInstance().getAllApps();
        if(allApps != null){
            for(AppInfo info : allApps){
                if(info.itemType != AppInfo.ITEM_TYPE_FOLDER && info.itemType != AppInfo.ITEM_TYPE_SHORTCUT) {
                    apps.add(info);
                }
            }
        }
        handler.sendEmptyMessage(refreshMessage);
    }

    /**
     * Created on the thread that builds the activity, so its messages and the delayed toast run on
     * that thread's looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case refreshMessage:
                    if(apps != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Ignored until the first onResume sync, because handleCheckEvents starts false.
     */
    CompoundButton.OnCheckedChangeListener masterSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Any change made by the user opens the settings, whether checking or unchecking. The
            // checkbox is only re-synced to the true state when onResume runs after the user
            // returns.
            if(handleCheckEvents){
                openNotificationSettings();

                if(isChecked){
                    // The 1500 ms delay lets the settings screen come up first, so the toast
                    // telling the user to enable this app shows over it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String appName = getResources().getString(R.string.app_name);
                            String prompt = String.format(getResources().getString(R.string.open_notification_prompt), appName);
                            Toast.makeText(NotificationSettingActivity.this, prompt, Toast.LENGTH_LONG).show();
                        }
                    }, 1500);
                }
            }
        }
    };

    CompoundButton.OnCheckedChangeListener itemSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row's ViewHolder, set in getView, so holder.app is whichever app the
            // row currently shows.
            Object tag = buttonView.getTag();
            if(tag != null){
                ViewHolder holder = (ViewHolder)tag;
                if(isChecked){
                    NotificationFilterManager.getInstance().enable(holder.app.packageName);
                }
                else{
                    NotificationFilterManager.getInstance().disable(holder.app.packageName);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        refreshServiceState();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Filter changes are only written out when the activity is destroyed.
        NotificationFilterManager.getInstance().save();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_btn){
            finish();
            overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }
    }

    /**
     * Holds one list row's views and the app it currently displays, attached as a tag to both the
     * row and its checkbox.
     */
    class ViewHolder{
        public AppInfo app;
        public TextView title;
        public SafeImageView icon;
        public CheckBox checkBox;
    }

    class AppAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            int size = 0;
            if(apps != null){
                size = apps.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and wired once. Recycled rows reuse the holder and its
            // listener.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notification_setting_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView)convertView.findViewById(R.id.app_title);
                viewHolder.icon = (SafeImageView)convertView.findViewById(R.id.app_icon);
                viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
                viewHolder.checkBox.setOnCheckedChangeListener(itemSwitchListener);
                viewHolder.checkBox.setTag(viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AppInfo app = apps.get(position);
            // The app must be assigned before setChecked below. A recycled checkbox's listener
            // fires on the change and reads holder.app, so a stale app would get the toggle.
            viewHolder.app = app;
            viewHolder.title.setText(app.title);

            // Icon lookup falls back in order: the icon held in memory, then the stored icon, then
            // a newly generated one.
            Bitmap iconBitmap = app.icon;
            if (iconBitmap == null) {
                Log.e(TAG, "getView  get stored icon");
                iconBitmap = AppInfo.loadStoredIcon(NotificationSettingActivity.this, app);
            }
            if (iconBitmap == null) {
                Log.e(TAG, "getView  generate new icon");
                iconBitmap = AppIconLoader.getInstance().createIcon(app);
            }
            viewHolder.icon.setImageBitmap(iconBitmap);

            // The checkbox shows the package's filter state. If this changes a recycled checkbox,
            // itemSwitchListener fires with the value just read for the same package.
            boolean show = NotificationFilterManager.getInstance().isEnabled(app.packageName);
            if(show){
                viewHolder.checkBox.setChecked(true);
            }
            else{
                viewHolder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }
}
