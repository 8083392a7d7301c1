/*
 * Shows a full-screen single-choice list and reports the tapped row's index to a caller-supplied
 * listener. One of four static start methods stores the title, description, option texts and
 * optional icons or subtitles in static fields, then launches the activity with a plain Intent.
 * OptionAdapter reads those fields to build each row and draws a check on the row at
 * selectedIndex. Tapping any row reports its index and finishes the screen, while the back button
 * and back key finish without reporting. Because the state is static, a start call must come
 * before the activity is created, and a later start call changes what an open screen shows.
 */
package com.syrorel.alauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.phoneX.launcher.iOS11launcher.R;

public class SingleSelectActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Made visible only when a description was passed; otherwise it keeps the visibility given by
	 * the layout.
	 */
	private TextView descriptionView;
	private ListView listView;
	private OptionAdapter adapter;
	private LayoutInflater inflater;
	
	/**
	 * These are static because the launch Intent carries no extras. They stay set after the
	 * activity finishes, except the listener, which is released when the screen closes.
	 */
	private static String title;
	private static String description;
	/**
	 * When set, it must have at least as many entries as itemTexts; an entry of 0 hides that row's
	 * icon.
	 */
	private static int[] iconResIds;
	private static String[] itemTexts;
	/**
	 * When set, it must have at least as many entries as itemTexts; a null entry hides that row's
	 * subtitle.
	 */
	private static String[] itemSubtitles;
	/**
	 * A value outside 0 to count-1 leaves every row unchecked, because no position ever equals it.
	 */
	private static int selectedIndex;
	private static OnItemSelectedListener listener;
	/** The listener this screen was started with; a later start may have replaced it. */
	private final OnItemSelectedListener startListener = listener;
	/**
	 * Holder of the row currently drawn as checked. getView sets it for the selectedIndex row and
	 * a tap on another row sets it too. The click listener compares holders by identity to detect
	 * a tap on the checked row.
	 */
	private ViewHolder selectedHolder;
	
    
    /**
     * 列表项选择监听器
     *
     */
    public static interface OnItemSelectedListener{
    	
    	/**
    	 * Receives the zero-based position of the tapped row, just before the screen finishes.
    	 */
    	public void onItemSelected(int selectedIndex);
    }

	/**
	 * Icons and subtitles are reset to null so that values from an earlier start call don't carry
	 * over. The context must be an Activity, since it is cast for the slide-in transition.
	 */
	public static void start(Context context, String title, String description, String[] texts,
			int selectedIndex, OnItemSelectedListener listener){
		SingleSelectActivity.title = title;
		SingleSelectActivity.iconResIds = null;
		SingleSelectActivity.description = description;
		SingleSelectActivity.itemTexts = texts;
		SingleSelectActivity.itemSubtitles = null;
		SingleSelectActivity.selectedIndex = selectedIndex;
		SingleSelectActivity.listener = listener;
	    Intent intent = new Intent(context, SingleSelectActivity.class);
	    context.startActivity(intent);
	    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Same as start, but with one drawable resource id per text. The context is cast to Activity
	 * here as well.
	 */
	public static void startWithIcons(Context context, String title, String description, String[] texts, int[] iconResIds, 
			int selectedIndex, OnItemSelectedListener listener){
		SingleSelectActivity.title = title;
		SingleSelectActivity.iconResIds = iconResIds;
		SingleSelectActivity.description = description;
		SingleSelectActivity.itemTexts = texts;
		SingleSelectActivity.itemSubtitles = null;
		SingleSelectActivity.selectedIndex = selectedIndex;
		SingleSelectActivity.listener = listener;
	    Intent intent = new Intent(context, SingleSelectActivity.class);
	    context.startActivity(intent);
	    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Same as start, but with one subtitle per option; a null subtitle hides it for that row.
	 */
	public static void startWithSubtitles(Context context, String title, String description, String[] options, String[] itemSubtitles,
			int selectedOption, OnItemSelectedListener listener){
		SingleSelectActivity.title = title;
		SingleSelectActivity.iconResIds = null;
		SingleSelectActivity.description = description;
		SingleSelectActivity.itemTexts = options;
		SingleSelectActivity.itemSubtitles = itemSubtitles;
		SingleSelectActivity.selectedIndex = selectedOption;
		SingleSelectActivity.listener = listener;
	    Intent intent = new Intent(context, SingleSelectActivity.class);
	    context.startActivity(intent);
	    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * No transition is overridden here, so the context is never cast to Activity. A context that is
	 * not an Activity starts the screen in a new task.
	 */
	public static void startWithoutAnimation(Context context, String title, String description, String[] options, int selectedOption,
			OnItemSelectedListener listener){
		SingleSelectActivity.title = title;
		SingleSelectActivity.iconResIds = null;
		SingleSelectActivity.description = description;
		SingleSelectActivity.itemTexts = options;
		SingleSelectActivity.itemSubtitles = null;
		SingleSelectActivity.selectedIndex = selectedOption;
		SingleSelectActivity.listener = listener;
	    Intent intent = new Intent(context, SingleSelectActivity.class);
	    // Without this flag, calling startActivity from a non-Activity context throws.
	    if (!(context instanceof Activity)) {
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    context.startActivity(intent);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {		
	    super.onCreate(savedInstanceState);
	    // Must come before setContentView, because requesting a window feature after content is
	    // added throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.single_select_activity);

	    initViews();
	}
	
	private void initViews(){
	  	TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		descriptionView = (TextView) findViewById(R.id.description);
		if (description != null) {
			descriptionView.setText(description);
			descriptionView.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		
		// Assigned after setAdapter. This works because the list asks for rows only when it lays
		// out, which happens after onCreate returns.
		inflater = LayoutInflater.from(this);
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		// isFinishing is false for a configuration change, so the listener survives recreation.
		// The identity check leaves a listener installed by a newer start call untouched.
		if (isFinishing() && listener == startListener) {
			listener = null;
		}
    }

    @Override	
    public void onClick(View view) {
    	switch (view.getId()) {
    	// Closes without calling the listener and plays the reverse slide.
    	case R.id.back_btn:
    			finish();
    			overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
    		break;
    	}
    }

	class ViewHolder {
		/**
		 * Holds a boxed Integer set by getView and unboxed by the click listener.
		 */
		public Object position;
		public TextView titleView;
		public TextView subtitleView;
		public View selectedIcon;
		public ImageView iconView;		
	}
	

	/**
	 * Example: with selectedIndex 2, tapping row 2 reports 2 and finishes. Tapping row 0 instead
	 * moves the check from row 2 to row 0, reports 0, and finishes with the reverse slide.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// A tap on the already-checked row skips moving the check and the closing transition.
			if (selectedHolder == holder) {
				if (listener != null) {
					int selectedIndex = (Integer) selectedHolder.position;
					listener.onItemSelected(selectedIndex);
				}
				finish();
			}else{
				if (selectedHolder != null) {
					selectedHolder.selectedIcon.setVisibility(View.INVISIBLE);
				}
				
				selectedHolder = holder;
				selectedHolder.selectedIcon.setVisibility(View.VISIBLE);
				
				if (listener != null) {
					int selectedIndex = (Integer) selectedHolder.position;
					listener.onItemSelected(selectedIndex);
				}
				finish();
				overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
			}
		}
	};

	class OptionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// No texts means an empty list, not a crash.
			return itemTexts != null ? itemTexts.length : 0;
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
			// A holder is created only when a row is first inflated. Recycled rows reuse it, so
			// every field below must be reset on each bind.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.single_select_list_item, null);
				TextView titleView = (TextView) convertView.findViewById(R.id.title);			
				View selectedIcon = convertView.findViewById(R.id.selected_icon);
				
				ViewHolder holder = new ViewHolder();
				holder.titleView = titleView;
				holder.subtitleView = (TextView) convertView.findViewById(R.id.description);
				holder.selectedIcon = selectedIcon;
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			}
			
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if(holder != null){
            	holder.titleView.setText(itemTexts[position]);
            	
            	// A recycled row's subtitle is set to GONE in the else branch, so a subtitle from
            	// an earlier row doesn't linger.
            	if (itemSubtitles != null && itemSubtitles[position] != null) {
            		holder.subtitleView.setVisibility(View.VISIBLE);
            		holder.subtitleView.setText(itemSubtitles[position]);
            	}else{
            		holder.subtitleView.setVisibility(View.GONE);
            	}

            	// A resource id of 0 means no icon. The row's icon view is collapsed rather than
            	// left showing an earlier image.
            	if (iconResIds != null && iconResIds[position] != 0) {
            		holder.iconView.setVisibility(View.VISIBLE);
            		holder.iconView.setImageResource(iconResIds[position]);
            	}else{
            		holder.iconView.setVisibility(View.GONE);
            	}
        		// Example: with selectedIndex 1, row 1 shows the check and becomes selectedHolder.
        		// Every other row, including a recycled one that was checked before, is set to
        		// INVISIBLE so only one check shows.
        		if(position == selectedIndex) {
        			holder.selectedIcon.setVisibility(View.VISIBLE);
        			selectedHolder = holder;
        		}else {
					holder.selectedIcon.setVisibility(View.INVISIBLE);
				}
        		
        		// Updated on every bind, because a recycled holder may have served another
        		// position.
        		holder.position = position;
            }
            
            // One shared listener serves all rows; it tells them apart through the view's tag.
            convertView.setOnClickListener(itemClickListener);
            return convertView;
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
	public void onBackPressed() {
		// Like the back button, this closes without reporting a selection.
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}
}
