/*
 * A panel of expression images that inserts the chosen expression into an EditText at the cursor.
 * It takes the place of the soft keyboard. The constructor inflates a grid with two tab buttons
 * and builds two item lists from Res arrays. Both lists feed one adapter, and isCommData records
 * which list is showing. setEditText must run before any grid click or show(), because it supplies
 * the target EditText and the Activity. It also installs slide animations on the root layout.
 * show() sizes the panel to the keyboard height and hides the keyboard, while hide() removes the
 * panel and restores resize mode.
 */
package com.weldalin.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldalin.adapter.ExpressionAdapter;
import com.weldalin.main.MApplication;
import com.weldalin.res.Res;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.SmileyPickerUtility;
import com.weldalin.wforfun.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SmileyPicker extends LinearLayout implements View.OnClickListener{
	
	private EditText mEditText;
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * This is the keyboard height from the last show(). It stays 0 until show() first runs.
	 */
	private int mPickerHeight;
	
	/**
	 * Both lists are static, so they are shared by every instance and rebuilt by each constructor.
	 */
	private static ArrayList<HashMap<String, Object>> data_comm;
	private static ArrayList<HashMap<String, Object>> data_lxh;
	/**
	 * This flag must match the list given to the adapter, so that a grid position indexes the same
	 * list the user sees.
	 */
	private boolean isCommData = true;
	
	private ExpressionAdapter adapter;

	public SmileyPicker(Context context) {
		super(context);
	}
	
	public SmileyPicker(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.smiley_layout, null, false);
		GridView gridView = (GridView) view.findViewById(R.id.smiley_grid);
		Button sm_common = (Button) view.findViewById(R.id.smiley_common);
		Button sm_lxh = (Button) view.findViewById(R.id.smiley_lxh);
		sm_common.setOnClickListener(this);
		sm_lxh.setOnClickListener(this);
		
		data_comm = new ArrayList<HashMap<String, Object>>();
		int i;
		for (i = 0; i < Res.ep_common_drawable.length; i++) {
			HashMap<String, Object> tmp = new HashMap<String, Object>();
			tmp.put("drawable", Res.ep_common_drawable[i]);
			tmp.put("title", Res.expression_name[i]);
			data_comm.add(tmp);
		}
		
		data_lxh = new ArrayList<HashMap<String, Object>>();
		for (i = 0; i < Res.ep_lxh_drawable.length; i++) {
			HashMap<String, Object> tmp = new HashMap<String, Object>();
			tmp.put("drawable", Res.ep_lxh_drawable[i]);
			// The second set's titles follow the first set's in expression_name. With 3 common
			// drawables, item 0 here takes expression_name[3].
			tmp.put("title", Res.expression_name[Res.ep_common_drawable.length + i]);
			data_lxh.add(tmp);
		}
		
		adapter = new ExpressionAdapter(mInflater, data_comm);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isCommData) {
					// The title is turned into a span that displays the expression image wherever
					// the text matches Res.pattern.
					SpannableString spanString = ExpressionTool.getExpressionString(MApplication.getInstance(), 
							(String) data_comm.get(position).get("title"),Res.pattern);
					int index = mEditText.getSelectionStart();
					//在光标所在位置插入文字
					Editable editable = mEditText.getText();
					editable.insert(index, spanString);
					// After the text is reset, the cursor is moved past the inserted span. With
					// index 4 and a span length of 6, it lands at 10.
					mEditText.setText(editable);
					mEditText.setSelection(index + spanString.length());
				} else {
					SpannableString spanString = ExpressionTool.getExpressionString(MApplication.getInstance(), 
							(String) data_lxh.get(position).get("title"),Res.pattern);
					int index = mEditText.getSelectionStart();
					//在光标所在位置插入文字
					Editable editable = mEditText.getText();
					editable.insert(index, spanString);
					mEditText.setText(editable);
					mEditText.setSelection(index + spanString.length());
				}
			}
			
		});
		
		addView(view);
	}

	
	public void setEditText(Activity activity, ViewGroup rootLayout, EditText editText) {
	    mEditText = editText;
	    this.activity = activity;
	    // The transition is attached to the root layout, so the picker's visibility changes
	    // animate there.
	    rootLayout.setLayoutTransition(transitioner);
	    // The animators capture the screen height and mPickerHeight as they stand now.
	    setupAnimations(transitioner);
	}

	public void show(Activity activity, boolean showAnimation) {
		if (showAnimation) {
			// setDuration on the LayoutTransition changes every animation it holds, so passing 0
			// makes the panel appear at once.
			transitioner.setDuration(200);
		} else {
			transitioner.setDuration(0);
		}
		mPickerHeight = SmileyPickerUtility.getKeyboardHeight(activity);
		SmileyPickerUtility.hideSoftInput(mEditText);
		// This needs layout params, so the picker must already sit in a parent.
		getLayoutParams().height = mPickerHeight;
		setVisibility(View.VISIBLE);
		// Keeping the keyboard hidden stops it from reopening over the panel.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
      
    public void hide(Activity activity) {
		setVisibility(View.GONE);
		// Resize mode returns so that the keyboard can push the layout up again.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private final LayoutTransition transitioner = new LayoutTransition();
    private void setupAnimations(LayoutTransition transition) {
    	// The target is null because LayoutTransition assigns each animator to the view that
    	// appears or disappears.
    	ObjectAnimator animIn =  ObjectAnimator.ofFloat(null, "translationY", 
    			SmileyPickerUtility.getScreenHeight(activity), mPickerHeight).
    			setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, animIn);
        
    	ObjectAnimator animOut =  ObjectAnimator.ofFloat(null, "translationY", 
    			mPickerHeight, SmileyPickerUtility.getScreenHeight(activity)).
    			setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, animOut);
    }


	@Override
	public void onClick(View v) {
		// Each tab swaps the adapter's list and flips isCommData, so later grid clicks read the
		// same list.
		switch(v.getId()) {
		case R.id.smiley_common:
			isCommData = true;
			adapter.setData(data_comm);
			adapter.notifyDataSetChanged();
			break;
		case R.id.smiley_lxh:
			isCommData = false;
			adapter.setData(data_lxh);
			adapter.notifyDataSetChanged();
			break;
		}
	}
    
}
