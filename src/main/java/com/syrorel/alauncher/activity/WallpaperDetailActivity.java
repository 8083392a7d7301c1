/*
 * Shows one drawable resource, passed as an int extra, full screen and sets it as the system
 * wallpaper when the set button is tapped. onCreate makes the status bar translucent on API 19 and
 * later, then initViews reads the extra and finishes at once if it is absent. setWallpaper takes
 * the resource's bitmap, suggests the size from DisplayUtil to WallpaperManager and applies the
 * bitmap. Only a successful set logs an event and shows a toast.
 */
package com.syrorel.alauncher.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syrorel.ilauncher.DisplayUtil;
import com.syrorel.ilauncher.EventLogger;
import com.phoneX.launcher.iOS11launcher.R;

import java.io.IOException;

public class WallpaperDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Key of the drawable resource id; a missing extra or 0 closes the screen.
	 */
	public static String EXTRA_PIC_RES = "pic_res";

	
	Handler handler = new Handler();
	
	ProgressBar loadingBar;
	ImageView picView;
	int picResId;



	private void initViews(){
		loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		findViewById(R.id.set_wallpaper_btn).setOnClickListener(this);
		picView = (ImageView) findViewById(R.id.pic);
		picView.setScaleType(ImageView.ScaleType.CENTER_CROP);//从图片中心裁剪
		picResId = getIntent().getIntExtra(EXTRA_PIC_RES, 0);
		// 0 is the default returned when the extra is missing.
		if (picResId == 0) {
			finish();
		}else{
			picView.setImageResource(picResId);
		}
	}
	
	private boolean setWallpaper(){
		if (picResId != 0) {
			WallpaperManager wpm = WallpaperManager.getInstance(this);
			// The resource must be a bitmap image, because the drawable is cast to BitmapDrawable.
			BitmapDrawable wallpaperDrawable = (BitmapDrawable) getResources().getDrawable(picResId);
			Bitmap bitmap = wallpaperDrawable.getBitmap();
			try {
				// The size hint is given before the bitmap is set, so the system can scale the new
				// wallpaper to it.
				wpm.suggestDesiredDimensions(
						DisplayUtil.getDesiredWallpaperWidth(), DisplayUtil.getDesiredWallpaperHeight());
				wpm.setBitmap(bitmap);
				return true;
			} catch (IOException e) {
				// An IOException is only logged, and onClick then shows no success toast.
				e.printStackTrace();
			}
		}
		return false;
	}

    @Override	
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.set_wallpaper_btn:
			if (picResId != 0 && setWallpaper()) {
				EventLogger.logEvent("WALLPAPER_INTERNAL_SET");
				Toast.makeText(this, R.string.wallpaper_set_success, 2000).show();
			}
    		break;
    	}
    }
    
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
	    setContentView(R.layout.wallpaper_detail_activity);
	    // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
	    // bar.
	    if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	    initViews();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();

    }
}
