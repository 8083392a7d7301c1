/*
 * onCreate reads the from3dtouch extra and queries the package manager before initViews builds the
 * screen. As a result, the list is filled once at creation and never refreshed. Each row keeps its
 * ResolveInfo as its view tag, and the shared click listener reads that tag to build an explicit
 * launch Intent. The back button and back key both finish with the reverse slide.
 */
package com.syrorel.alauncher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorel.alauncher.model.AppIconLoader;
import com.phoneX.launcher.iOS11launcher.R;

import java.util.List;

/**
 * Lists every installed activity that handles ACTION_SET_WALLPAPER as a row, with dividers between
 * rows. Tapping a row launches that activity. The bundled wallpaper's row opens WallpaperDetailActivity.
 */
public class WallpaperSettingActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = WallpaperSettingActivity.class.getSimpleName();

	private LinearLayout wallpaperContainer;
	private boolean from3dTouch;
	private List<ResolveInfo> wallpapers;
	private LayoutInflater inflater;

   
	/**
	 * Must run before initViews, because populateList reads the wallpapers list filled here.
	 */
	private void readIntent(){
		Intent intent = getIntent();
		from3dTouch = intent.getBooleanExtra("from3dtouch", false);
		
		Intent intentSet = new Intent (Intent.ACTION_SET_WALLPAPER);
		 wallpapers = this.getPackageManager().queryIntentActivities(intentSet, 0);
		if ((wallpapers != null) && (wallpapers.size() == 0)) {
		}
	}

	private void initViews(){
		inflater = LayoutInflater.from(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.bundled_wallpaper).setOnClickListener(this);
		wallpaperContainer = (LinearLayout) findViewById(R.id.other_wallpapers);

		populateList();
	}

	private void populateList(){
		if (wallpapers != null) {
			PackageManager pm = getPackageManager();
			for (int i = 0; i < wallpapers.size(); i++) {
				ResolveInfo ri = wallpapers.get(i);
				// Entries without activityInfo are skipped, since the icon, the label and the
				// launch target all come from it.
				if((ri != null) && (ri.activityInfo != null)){
					View wallpaperItem = inflater.inflate(R.layout.wallpaper_list_item, null);
					int height = getResources().getDimensionPixelSize(R.dimen.setting_row_height);
	
					LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
					
					ImageView iconView = (ImageView) wallpaperItem.findViewById(R.id.icon);
					iconView.setImageDrawable(AppIconLoader.getInstance().getIcon(ri.activityInfo));
					
					TextView titleView = (TextView) wallpaperItem.findViewById(R.id.title);
					titleView.setText(ri.loadLabel(pm));
					
					wallpaperItem.setTag(ri);
					wallpaperItem.setOnClickListener(itemClickListener);
	
					// A divider is added only when the container already holds a child. With an
					// empty container, three handlers give row, divider, row, divider, row.
					if (wallpaperContainer.getChildCount() > 0) {
						View divider = new View(this);
						divider.setBackgroundColor(Color.argb(255, 221, 221, 221));
						// One pixel high with a 10-pixel left inset; both values are raw pixels,
						// not scaled for screen density.
						LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
						dividerLP.leftMargin = 10;
						wallpaperContainer.addView(divider, dividerLP);
					}
					
					wallpaperContainer.addView(wallpaperItem, itemLP);
				}
			}
		}
	}

    @Override	
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.back_btn:
    			finish();
    			overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    		break;
    	case R.id.bundled_wallpaper:
    		// Passes the bundled drawable's id, which WallpaperDetailActivity needs as a nonzero
    		// extra.
    		startActivity(new Intent(this, WallpaperDetailActivity.class).putExtra(WallpaperDetailActivity.EXTRA_PIC_RES, R.drawable.wallpaper_default));
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    		break;
    	}
    }
    
    View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ResolveInfo wallpaper = (ResolveInfo) view.getTag();
			
			// An explicit component with ACTION_MAIN launches exactly the tapped handler. setFlags
			// replaces all flags with NEW_TASK, so the handler runs in its own task.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(wallpaper.activityInfo.packageName, wallpaper.activityInfo.name);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	};
    
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.wallpaper_setting_activity);
	    readIntent();
	    initViews();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
		// Plays the same reverse slide as the back button.
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}
}
