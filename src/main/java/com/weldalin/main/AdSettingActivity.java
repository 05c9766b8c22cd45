package com.weldalin.main;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.weldalin.util.AdFilter;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 广告过滤设置: the "is_filter" switch, the keyword list and adding a keyword.
 */
public class AdSettingActivity extends BaseActivity implements View.OnClickListener {

	CompoundButton ad_switch;
	ListView ad_words;
	EditText add_words_edt;
	Button add_words_btn;
	ArrayList<String> words;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_filter_setting);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.filter_setting_title);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		ad_switch = (CompoundButton) findViewById(R.id.ad_switch);
		ad_words = (ListView) findViewById(R.id.ad_words);
		add_words_edt = (EditText) findViewById(R.id.add_words_edt);
		add_words_btn = (Button) findViewById(R.id.add_words_btn);

		ad_switch.setChecked(SharedPreferencesTool.get(MApplication.getInstance(), "is_filter", false));
		ad_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesTool.write(MApplication.getInstance(), "is_filter", isChecked);
			}
		});

		// getKeyWord also stores the built-in list the first time, before any keyword is added.
		words = new ArrayList<String>(Arrays.asList(AdFilter.getKeyWord()));
		adapter = new ArrayAdapter<String>(this, R.layout.ad_filter_words_layout, R.id.ad_filter_tv, words);
		ad_words.setAdapter(adapter);
		add_words_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Spaces separate the stored keywords, so they are trimmed off here.
		String word = add_words_edt.getText().toString().trim();
		if (word.length() == 0) {
			Toast.makeText(this, R.string.keyword_cannot_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		AdFilter.addKeyWord(word);
		words.clear();
		words.addAll(Arrays.asList(AdFilter.getKeyWord()));
		adapter.notifyDataSetChanged();
		add_words_edt.setText("");
		Toast.makeText(this, R.string.add_ok, Toast.LENGTH_SHORT).show();
	}
}
