/*
 * Builds the settings screen: a sectioned list of labels, with dialogs built once in onCreate and
 * shown when a matching row is tapped. The saved upload image quality is read from shared
 * preferences to preselect the picker, and choosing an option writes Res.IMAGE_QUALITY_VALUE at
 * that index back under the same key. Clearing the cache empties the image loader's disk and
 * memory caches and deletes the files directly inside ShowLargeImage.photo_dir. The filter row
 * opens AdSettingActivity instead of a dialog.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.weldalin.adapter.SettingListAdapter;
import com.weldalin.res.Res;
import com.weldalin.util.MDialog;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity{
	ListView setting_list;
	ArrayList<String> item, tag;
	SettingListAdapter setting_adapter;
	LayoutInflater inflater;
	Dialog remind_setting_dialog, filter_dialog, about_dialog;
	int checked_index;
	ActionBar actionBar;
	Intent intent;
	AlertDialog clean_dialog, quality_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		actionBar = getActionBar();
		actionBar.setTitle(R.string.setting);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		inflater = getLayoutInflater();
		intent = new Intent(getApplicationContext(), AdSettingActivity.class);
		int value = SharedPreferencesTool.get(MApplication.getInstance(),"upload_img_quality", Res.IMAGE_QUALITY_VALUE[1]);
		// Maps the stored quality back to the picker's preselected row: 1000 to 0, 350 to 1, 200
		// to 2; any other stored value leaves checked_index at its default of 0.
		switch (value) {
			case 1000:
				checked_index = 0;
				break;
			case 350:
				checked_index = 1;
				break;
			case 200:
				checked_index = 2;
				break;
		}
		
		quality_dialog = MDialog.createImageQualityPicker(this, checked_index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					int quality = Res.IMAGE_QUALITY_VALUE[which];
					SharedPreferencesTool.write(MApplication.getInstance(), "upload_img_quality", quality);
				}
			});
		clean_dialog = MDialog.createAlertDialog(this, R.string.clean_dialog_title, R.string.clean_dialog_message, R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
					MApplication.imageLoader.clearDiscCache();
					MApplication.imageLoader.clearMemoryCache();
					File photo_dir = ShowLargeImage.photo_dir;
					if (photo_dir.exists()) {
						File[] tmp_files = photo_dir.listFiles();						
						for (File tmp : tmp_files) {
							tmp.delete();
						}
					}
				}
		});
		remind_setting_dialog = MDialog.createRemindSetting(this, inflater);
		about_dialog = MDialog.createAlertDialog(this, R.string.about, R.string.about_content, R.string.ok);
		
		// tag holds the section header labels and item holds every row in display order, headers
		// included; both go to SettingListAdapter.
		item = new ArrayList<String>();
		tag = new ArrayList<String>();
		tag.add("应用设置");
		tag.add("关于");
		tag.add("其他");
		item.add("应用设置");
		item.add("清除图片缓存");
		item.add("图片上传质量");
		item.add("消息推送设置");
		item.add("广告过滤设置");
		item.add("关于");
		item.add("版本号\nver4.0.2");
		item.add("关于博之");

		item.add("其他");

		item.add("个人微博:weibo.com/sample_user");
		item.add("Bug及意见请私信给我或者用#博之bug#为话题发微博！");
		
		setting_list = (ListView) findViewById(R.id.setting_list);
		setting_adapter = new SettingListAdapter(inflater,tag,item);
		setting_list.setAdapter(setting_adapter);
		setting_list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Rows are matched by their label text rather than by position, so a label changed
				// in the list above must also be changed here; header and information rows match
				// nothing and do nothing.
				if(item.get(position).equals("图片上传质量"))
					quality_dialog.show();
				if(item.get(position).equals("消息推送设置"))
					remind_setting_dialog.show();
				if(item.get(position).equals("清除图片缓存"))
					clean_dialog.show();
				if(item.get(position).equals("广告过滤设置"))
					startActivity(intent);
				if(item.get(position).equals("关于博之"))
					about_dialog.show();
			}
		});
	}
}
