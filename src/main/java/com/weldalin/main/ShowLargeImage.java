/*
 * Shows one full-size picture whose URL arrives in the intent extra "image_url". If a file with
 * the derived name is already in the cache directory it is used; otherwise the picture is
 * downloaded while a progress square fills. The loader's callbacks become messages for handler,
 * which moves the bar, toasts a failure, or passes the local path to showImage. GIFs are animated
 * in a PhotoView by a repeating runnable that steps the drawable level, and other images are shown
 * scaled in a WebView page.
 */
package com.weldalin.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.droidtools.android.graphics.GifDrawable;
import com.weldalin.res.Res;
import com.weldalin.util.BitmapTools;
import com.weldalin.util.ImageLoaderWithProgress;
import com.weldalin.util.ImageLoadingListener;
import com.weldalin.wforfun.R;

import java.io.File;

import net.yscs.android.square_progressbar.SquareProgressBar;
import net.yscs.android.square_progressbar.utils.PercentStyle;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("SetJavaScriptEnabled")
public class ShowLargeImage extends BaseActivity {

	ActionBar actionBar;
	/**
	 * Shared by all instances. The cache file for a URL is this directory plus
	 * BitmapTools.getImageName(url), both when checking for a cached copy and when deleting an
	 * unfinished download.
	 */
	static File photo_dir = new File(Res.WEIBO_BIG_IMAGE_CACHE_DIR);
	String image_url;

	PhotoView normal_image;
	WebView big_image;
	Drawable currDrawable;
	SquareProgressBar squareProgressBar;
	Bitmap bitmap;
	int displayWidth;
	int displayHeight;
	DisplayMetrics dm = new DisplayMetrics();
	ImageLoaderWithProgress imageLoader;
	/**
	 * One-element array because glGetIntegerv writes its result into an array; index 0 holds the
	 * limit read in onCreate and compared in showImage.
	 */
	static int[] maxTextureSize = new int[1];

	static final int MSG_LOADING_PROGRESS = 400;
	static final int MSG_LOADING_COMPLETE = 401;
	static final int MSG_LOADING_FAILED = 402;
	/**
	 * Together with image_exist, decides in onDestroy whether the cache file is deleted: only when
	 * neither flag is set.
	 */
	boolean image_download_completed = false;
	boolean image_exist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_large_image);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

		// Set ActionBar
		actionBar = getActionBar();
		actionBar.setTitle(R.string.comment);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.show_big_image);

		image_url = getIntent().getStringExtra("image_url");
		normal_image = (PhotoView) findViewById(R.id.show_normal_image);
		big_image = (WebView) findViewById(R.id.show_big_image);
		big_image.getSettings().setJavaScriptEnabled(true);
		big_image.getSettings().setUseWideViewPort(true);
		big_image.getSettings().setLoadWithOverviewMode(true);
		big_image.getSettings().setBuiltInZoomControls(true);
		big_image.getSettings().setDisplayZoomControls(false);
		big_image.setVerticalScrollBarEnabled(false);
		big_image.setHorizontalScrollBarEnabled(false);

		// 获取显卡允许的最大纹理尺寸
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

		squareProgressBar = (SquareProgressBar) findViewById(R.id.show_image_progress);
		squareProgressBar.setImage(R.drawable.loading_image);
		squareProgressBar.setColor("#3498db");
		squareProgressBar.setProgress(0.0);
		squareProgressBar.setWidth(8);
		squareProgressBar.setOpacity(false);
		squareProgressBar.drawOutline(true);
		squareProgressBar.setPercentStyle(new PercentStyle(Paint.Align.CENTER, 50.0f, true));
		squareProgressBar.showProgress(true);

		String image_name = BitmapTools.getImageName(image_url);
		File tmp = new File(photo_dir, image_name);
		if (!tmp.exists()) {
			// 下载
			imageLoader = new ImageLoaderWithProgress();
			imageLoader.loadImage(image_url, new ImageLoadingListener() {

				@Override
				public void onLoading(int completedLength, int totalLength) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_LOADING_PROGRESS;
					Bundle data = new Bundle();
					// Multiplied as long so completedLength * 100 cannot overflow int before
					// dividing; integer division truncates, e.g. 1,500 of 4,000 bytes gives 37,
					// stored as 37.0.
					data.putDouble("progress", completedLength * 100L / totalLength);
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onComplete(String imageInPath, byte[] imageInBytes) {
					Message msg = handler.obtainMessage();
					msg.what = MSG_LOADING_COMPLETE;
					Bundle data = new Bundle();
					data.putString("image_url", imageInPath);
					msg.setData(data);
					handler.sendMessage(msg);
				}

				@Override
				public void onFailed() {
					handler.sendEmptyMessage(MSG_LOADING_FAILED);
				}
			});

		} else {
			image_exist = true;
			showImage(tmp.getPath());
			squareProgressBar.setVisibility(View.GONE);

		}

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Handler
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Created without a looper argument while the activity is constructed, so these cases
			// run on that thread and may touch views whatever thread the loader calls back on.
			switch (msg.what) {
			case MSG_LOADING_PROGRESS:
				squareProgressBar.setProgress(msg.getData().getDouble("progress"));
				break;
			case MSG_LOADING_COMPLETE:
				// Set before showImage, which clears image_url, so onDestroy never derives a file
				// name from the cleared URL.
				image_download_completed = true;
				showImage(msg.getData().getString("image_url"));
				break;
			case MSG_LOADING_FAILED:
				squareProgressBar.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), R.string.load_image_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Returns the lowercased text after the last dot, e.g. "/cache/A.GIF" gives "gif"; a path
	 * without a dot yields the whole path lowercased.
	 */
	private String getImageType(String img_path) {
		int index = img_path.lastIndexOf(".") + 1;
		String img_type = img_path.substring(index).toLowerCase();

		return img_type;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 停止gif动画刷新
		handler.removeCallbacks(mUpdateTimeTask);
		// Cleanup applies only to pictures that were not already cached. Unless the completion
		// message was handled, the cache file is deleted so an interrupted download is not taken
		// as a cache hit next time.
		if (!image_exist) {
			if (imageLoader != null)
				imageLoader.setDownloading(false);
			if (!image_download_completed) {
				String image_name = BitmapTools.getImageName(image_url);
				File tmp = new File(photo_dir, image_name);
				tmp.delete();
			}
		}
	}

	public void showImage(String image_path) {
		String file_url = "file://" + image_path;

		// Compares BitmapTools.getImageMaxSize for the file with the GPU limit; at or above it the
		// WebView switches to a software layer instead of drawing through a hardware texture.
		if (BitmapTools.getImageMaxSize(image_path) >= maxTextureSize[0]) {
			big_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (getImageType(image_path).equals("gif")) {
			normal_image.setVisibility(View.VISIBLE);
			BitmapWorkerTask task = new BitmapWorkerTask();
			task.execute(image_path);
			/** 定时刷新gif动画帧 */
			mUpdateTimeTask = new Runnable() {
				@Override
				public void run() {
					final long time = System.currentTimeMillis();

					// The level rises by one every 10 ms since startTime and wraps at 10000, e.g.
					// 2,345 ms gives level 234. The view is invalidated only when setLevel reports
					// a change, and the runnable re-posts itself every 20 ms until onDestroy
					// removes it.
					if ((currDrawable != null) && (currDrawable.setLevel((int) (((time - startTime) / 10) % 10000)))) {
						normal_image.postInvalidate();
					}
					handler.postDelayed(this, 20);
				}

			};

			handler.post(mUpdateTimeTask);

		} else {
			big_image.loadDataWithBaseURL("file:///android_asset/", getHtmlImageString(file_url), "text/html", "utf-8", null);
			big_image.setVisibility(View.VISIBLE);
		}
		squareProgressBar.setVisibility(View.GONE);
		image_url = null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	// AsyncTask
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	private Runnable mUpdateTimeTask;
	private long startTime = 0;

	/**
	 * Decodes a GIF off the main thread and installs it in normal_image; the constructor runs on
	 * the caller's thread and clears the old picture first.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, GifDrawable> {

		public BitmapWorkerTask() {
			normal_image.setImageDrawable(null);
		}

		@Override
		// Decode image in background.
		protected GifDrawable doInBackground(String... params) {
			String path = params[0];
			return GifDrawable.gifFromFile(getResources(), path);

		}

		@Override
		// Once complete, replace the current drawable and restart the animation clock.
		protected void onPostExecute(GifDrawable drawable) {
			// A null result leaves the view empty. Otherwise the previous GifDrawable is recycled,
			// and startTime is reset so the level clock restarts at 0 for the new image.
			if (drawable != null) {
				if (currDrawable != null) {
					((GifDrawable) currDrawable).recycle();
				}
				currDrawable = drawable;
				normal_image.setImageDrawable(drawable);
				startTime = System.currentTimeMillis();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// HTML
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getHtmlImageString(String image_path) {
		// Page script preloads the image to learn its natural width, shows it at 100% width, and
		// sizes the transparent hiddenBar from the ratio of the two widths: 2000 shown at 500
		// gives scale 4, a 120 px bar pulled up 120 px by its negative margin. onResize repeats
		// this on every resize.
		String html = "" + "<html>\n" + "<head>\n" + "     <style>\n"
				+ "          html,body{background:transparent;margin:0;padding:0;}          *{-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}\n"
				+ "     </style>\n" + "     <script type=\"text/javascript\">\n"
				+ "     var imgUrl = \"" + image_path + "\";     var objImage = new Image();\n" + "     var realWidth = 0;\n"
				+ "     var realHeight = 0;\n\n" + "     function onLoad() {\n" + "          objImage.onload = function() {\n"
				+ "               realWidth = objImage.width;\n" + "               realHeight = objImage.height;\n\n"
				+ "               document.gagImg.src = imgUrl;\n" + "               onResize();\n" + "          }\n"
				+ "          objImage.src = imgUrl;\n" + "     }\n\n" + "     function onResize() {\n" + "          var scale = 1;\n"
				+ "          var newWidth = document.gagImg.width;\n" + "          if (realWidth > newWidth) {\n"
				+ "               scale = realWidth / newWidth;\n" + "          } else {\n"
				+ "               scale = newWidth / realWidth;\n" + "          }\n\n"
				+ "          hiddenHeight = Math.ceil(30 * scale);\n" + "          document.getElementById('hiddenBar').style.height = hiddenHeight + \"px\";\n"
				+ "          document.getElementById('hiddenBar').style.marginTop = -hiddenHeight + \"px\";\n" + "     }\n" + "     </script>\n" + "</head>\n"
				+ "<body onload=\"onLoad()\" onresize=\"onResize()\" onclick=\"Android.toggleOverlayDisplay();\">\n"
				+ "     <table style=\"width: 100%;height:100%;\">\n" + "          <tr style=\"width: 100%;\">\n"
				+ "               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n"
				+ "                    <div style=\"display:block\">\n" + "                         <img name=\"gagImg\" src=\"\" width=\"100%\" style=\"\" />\n" + "                    </div>\n"
				+ "                    <div id=\"hiddenBar\" style=\"position:absolute; width: 100%; background: transparent;\"></div>\n" + "               </td>\n" + "          </tr>\n"
				+ "     </table>\n" + "</body>\n" + "</html>";
		return html;
	}

}
