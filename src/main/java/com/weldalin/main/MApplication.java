/*
 * Process-wide setup and shared state. onCreate saves the Application for getInstance and builds
 * two image display option sets. It then starts the shared ImageLoader with a configuration whose
 * default is the stub-showing set, and fills the expression map. The login fields start empty and
 * are filled by LoginActivity, then read by screens such as HomeFragment.
 */
package com.weldalin.main;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.weldalin.res.Res;
import com.weldalin.util.AnimateFirstDisplayListener;
import com.weldalin.wforfun.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.HashMap;

public class MApplication extends Application 
{
	/**
	 * Set only in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static MApplication globalContext = null;
	
	public static ImageLoaderConfiguration config;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_no_stub;
	public static AnimateFirstDisplayListener animateFirstListener;
	
	public static String 	ACCESS_TOKEN = "";
    public static long      uid;
    /**
     * Null until LoginActivity stores a valid session.
     */
    public static Oauth2AccessToken accessToken = null;
    /**
     * Maps each expression name to its drawable resource id.
     */
    public static HashMap<String, Integer> expression = new HashMap<String, Integer>();
    
    @Override
    public void onCreate()
    {
    	super.onCreate();
    	globalContext = this;
    	
    	// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Together with power-of-two
    	// downsampling, this keeps timeline images small in memory.
    	options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.weibo_stub_image) 	// 图片正在加载过程中的提示图片
			.cacheOnDisc(true) 									// 硬盘缓存
			.cacheInMemory(true) 								// 开启内存缓存
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 按 2 的幂次缩小采样
			.bitmapConfig(Bitmap.Config.RGB_565) 				// 使用的图片解码类型  ARGB_8888 is the default
			.build();
    	
    	// Not cached in memory and not scaled, so images shown with these options load at full
    	// size from disk or network each time.
    	options_no_stub = new DisplayImageOptions.Builder()
			.cacheInMemory(false) 								// 关闭内存缓存
			.cacheOnDisc(true) 									// 硬盘缓存
			.imageScaleType(ImageScaleType.NONE)// 不缩放图片
			.build();
    	
    	config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
			.denyCacheImageMultipleSizesInMemory()				// 内存中不保存同一图片的多种尺寸
			.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.defaultDisplayImageOptions(options)
			.build();
    	
    	L.disableLogging();
    	animateFirstListener = new AnimateFirstDisplayListener();
    	imageLoader = ImageLoader.getInstance();
    	// init must run before any screen calls imageLoader.displayImage. Doing it in
    	// Application.onCreate places it before any activity starts.
    	imageLoader.init(config);
    	
    	// Map表情图片，表情占位符和表情图片一一对应
    	for(int i = 0; i < Res.expression_drawable.length; i++)
    	{
    		// Loops over the drawable array's length, so expression_name needs at least that many
    		// entries. A repeated name keeps the last drawable put.
    		expression.put(Res.expression_name[i], Res.expression_drawable[i]);
    	}
    }
    
    public static MApplication getInstance()
    {
    	return globalContext;
    }
}
