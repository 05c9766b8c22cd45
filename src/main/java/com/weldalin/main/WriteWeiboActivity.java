/*
 * Lets the user compose a post: text with a live length counter, a topic marker, an @-mention
 * picked in AtUserActivity, a smiley panel that trades places with the soft keyboard, and an
 * optional picture from the camera or gallery. Camera and gallery results arrive in
 * onActivityResult, which sets photo_path and shows a thumbnail; the camera file survives
 * recreation through saved state. Sending hands the trimmed text and photo_path to
 * WriteWeiboService and closes the screen. The string "null" in photo_path stands for no picture.
 */
package com.weldalin.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapter.ExpressionAdapter;
import com.weldalin.res.Res;
import com.weldalin.service.WriteWeiboService;
import com.weldalin.util.BitmapTools;
import com.weldalin.util.SmileyPickerUtility;
import com.weldalin.util.TextLengthTool;
import com.weldalin.view.SmileyPicker;
import com.weldalin.wforfun.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class WriteWeiboActivity extends BaseActivity implements View.OnClickListener {

	ActionBar actionBar;
	ImageButton write_topic;
	ImageButton write_at;
	ImageButton write_expression;
	ImageButton write_photo;
	ImageButton write_send;

	TextView write_num;
	EditText write_text;

	Intent intent;

	Bitmap pic;
	ExpressionAdapter ep_adapter;
	public File photo_dir;

	/**
	 * File the camera is told to write into; set when the camera option is chosen and read back in
	 * onActivityResult, so it is carried through onSaveInstanceState.
	 */
	private File mCurrentPhotoFile;

	public static final int CAMERA_PHOTO = 3000; // 拍照常量
	public static final int GALLERY_PHOTO = 3001;
	// AlertDialog系类定义
	AlertDialog img_dialog;
	AlertDialog photo_dialog;

	ImageView write_thumbnails;
	Intent takePhotoIntent;
	Intent pickPhotoIntent;
	private Uri imageUri = null;
	/**
	 * The literal text "null", not a null reference, marks no picture attached and is sent as is
	 * when nothing was chosen.
	 */
	String photo_path = "null";
	RelativeLayout container;
	RelativeLayout view;

	SmileyPicker smileyShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_weibo_layout);
		// 初始化AlertDialog
		img_dialog_init();

		photo_dir = new File(Res.PHOTO_DIR);
		if (!photo_dir.exists()) {
			photo_dir.mkdirs();
		}

		// Intent（照相与选择照片）
		takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent = new Intent();
		// Built after the two intents because its choices start them; img_dialog, built earlier,
		// only refers to photo_dialog when clicked, by which point it is set.
		photo_dialog = photoPickerDialog(this);
		initView();
		// The camera may outlive this activity; its result is read from the file it was given.
		if (savedInstanceState != null)
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	public void initView() {
		actionBar = getActionBar();
		actionBar.setTitle(R.string.write_weibo);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		container = (RelativeLayout) findViewById(R.id.write_container);
		write_text = (EditText) findViewById(R.id.write_text);
		write_topic = (ImageButton) findViewById(R.id.write_topic);
		write_at = (ImageButton) findViewById(R.id.write_at);
		write_expression = (ImageButton) findViewById(R.id.write_expression);
		write_send = (ImageButton) findViewById(R.id.write_send);
		write_num = (TextView) findViewById(R.id.write_num);

		// 图片上传按钮
		write_photo = (ImageButton) findViewById(R.id.write_photo);
		// 图片缩略图
		write_thumbnails = (ImageView) findViewById(R.id.write_thumbnails);
		smileyShow = (SmileyPicker) findViewById(R.id.smiley_show);

		write_topic.setOnClickListener(this);
		write_at.setOnClickListener(this);
		write_photo.setOnClickListener(this);
		write_expression.setOnClickListener(this);
		write_text.setOnClickListener(this);
		write_send.setOnClickListener(this);
		write_thumbnails.setOnClickListener(this);

		write_text.addTextChangedListener(new TextLengthTool(write_text, write_num));

		// 聚焦
		write_text.setFocusable(true);
		write_text.setFocusableInTouchMode(true);
		write_text.requestFocus();
		// Focus is requested first; the soft keyboard is asked for 500 ms later from a Timer
		// thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) write_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(write_text, 0);
			}
		}, 500);

		smileyShow.setEditText(this, (LinearLayout) findViewById(R.id.write_parent), write_text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_topic:
			String tmp = write_text.getText().toString();
			// Prepends an empty topic marker and puts the cursor between the two # signs, e.g.
			// "hello" becomes "##hello" with the cursor after the first #.
			write_text.setText("##" + tmp);
			write_text.setSelection(1);
			break;

		case R.id.write_at:
			intent.setClass(this, AtUserActivity.class);
			// The same intent object is reused for every launch; setClass retargets it, and the
			// reply is appended as "at_result".
			startActivityForResult(intent, Res.REQUEST_CODE_AT);
			break;

		case R.id.write_expression:
			if (smileyShow.isShown()) {
				hideSmileyPicker(true);
			} else {
				showSmileyPicker(SmileyPickerUtility.isKeyBoardShow(this));
			}
			break;

		case R.id.write_photo:
			photo_dialog.show();
			break;

		case R.id.write_thumbnails:
			img_dialog.show();
			break;

		case R.id.write_send:
			if (write_text.length() == 0) {
				Toast.makeText(this, R.string.content_not_null, Toast.LENGTH_SHORT).show();
			} else {
				// finish only schedules the close, so the intent can still be filled and the
				// service started from this activity afterwards.
				finish();
				intent.setClass(WriteWeiboActivity.this, WriteWeiboService.class);
				intent.putExtra("img_path", photo_path);
				intent.putExtra("weibo_content", write_text.getEditableText().toString().trim());
				this.startService(intent);
			}
			break;

		case R.id.write_text:
			hideSmileyPicker(true);
			break;

		default:
			break;
		}
	}

	private void showSmileyPicker(boolean isKeyBoardShowing) {
		smileyShow.show(this, isKeyBoardShowing);
		// Pins the container to the app's content height with weight 0 so it keeps a fixed size
		// while the panel is shown.
		lockContainerHeight(SmileyPickerUtility.getAppContentHeight(this));
	}

	public void hideSmileyPicker(boolean showKeyboard) {
		if (smileyShow.isShown()) {
			if (showKeyboard) {
				// Freezes the container at the panel's top before hiding it, shows the keyboard,
				// and only after 200 ms gives back its weight of 1, so the height holds while the
				// keyboard comes up.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
				layoutParams.height = smileyShow.getTop();
				layoutParams.weight = 0.0F;

				smileyShow.hide(this);

				SmileyPickerUtility.showKeyBoard(write_text);
				write_text.postDelayed(new Runnable() {
					@Override
					public void run() {
						unlockContainerHeightDelayed();
					}
				}, 200L);
			} else {
				// With no keyboard to wait for, the weight is restored at once.
				smileyShow.hide(this);
				unlockContainerHeightDelayed();
			}
		}
	}

	private void lockContainerHeight(int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
		layoutParams.height = height;
		layoutParams.weight = 0.0F;
	}

	public void unlockContainerHeightDelayed() {
		((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1.0F;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving photo_path and the thumbnail as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Res.REQUEST_CODE_AT:
				write_text.append(data.getStringExtra("at_result"));
				break;

			case CAMERA_PHOTO:
				// 检测SD卡是否存在
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					photo_path = mCurrentPhotoFile.getPath();
				} else {
					Toast.makeText(getApplicationContext(), R.string.check_sdcard, Toast.LENGTH_SHORT).show();
					break;
				}
				// The thumbnail is only a preview; photo_path is what gets sent.
				pic = BitmapTools.getThumbnails(photo_path, true, 100, 80, 50);
				write_thumbnails.setImageBitmap(pic);
				write_thumbnails.setVisibility(View.VISIBLE);
				break;

			case GALLERY_PHOTO:
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Turns the picked content Uri into a file path by reading the DATA column of its
				// first row. With no cursor, row, column or path the picture stays as it was.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (cursor == null)
					break;
				try {
					int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
					// These breaks leave the switch from inside try, so finally still closes the
					// cursor on every path, and the thumbnail is updated only once a path was
					// read.
					if (columnIndex < 0 || cursor.getString(columnIndex) == null)
						break;
					photo_path = cursor.getString(columnIndex);
					pic = BitmapTools.getThumbnails(photo_path, true, 100, 80, 50);
				} finally {
					cursor.close();
				}
				write_thumbnails.setImageBitmap(pic);
				write_thumbnails.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

	// 初始化点击缩略图时弹出的对话框
	public void img_dialog_init() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		ab.setItems(getResources().getStringArray(R.array.img_popupwindow_item), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int position) {
				// Item 0 reopens the source picker; any other item detaches the picture.
				if (position == 0) {
					photo_dialog.show();
					img_dialog.dismiss();

				} else {
					// Restores the "null" marker and hides the thumbnail with INVISIBLE, which
					// keeps its layout space.
					photo_path = "null";
					write_thumbnails.setVisibility(View.INVISIBLE);
				}
			}
		});

		img_dialog = ab.create();
	}

	/**
	 * 选择提示对话框
	 */
	public AlertDialog photoPickerDialog(Context context) {
		// 为创建上下文重新设置样式
		context = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);

		// Labels come from Res.PHOTO_ITEM; the listener treats index 0 as camera and 1 as gallery.
		ListAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Res.PHOTO_ITEM);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.photo_source);

		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// 调用系统相机
					// 检测SD卡是否存在
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 创建文件
						mCurrentPhotoFile = new File(Res.PHOTO_DIR, TextLengthTool.getDefaultPicName());
						try {
							// A failure to create the file is only printed; the camera is launched
							// with the same file either way.
							mCurrentPhotoFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						imageUri = Uri.fromFile(mCurrentPhotoFile);

						// The camera writes the full picture to this file Uri, which is why the
						// result is read from mCurrentPhotoFile rather than the returned intent.
						takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						startActivityForResult(takePhotoIntent, CAMERA_PHOTO);
					} else {
						Toast.makeText(getApplicationContext(), R.string.sdcard_no_exist, Toast.LENGTH_SHORT).show();
					}
					break;

				case 1:
					// 调用系统相册
					startActivityForResult(pickPhotoIntent, GALLERY_PHOTO);
					break;

				default:
					break;
				}
				// Runs after every choice, including the missing-storage case, so the picker never
				// stays open.
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
