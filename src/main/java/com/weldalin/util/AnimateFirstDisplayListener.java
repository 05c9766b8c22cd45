/*
 * Fades an image in over 500 ms the first time its URI finishes loading; the URIs seen so far sit
 * in one synchronized set shared by all instances.
 */
package com.weldalin.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time it is shown; later displays of the same URI appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// add returns false for a URI already seen; a null bitmap records nothing, so a later good
		// load of that URI still fades.
		if (loadedImage != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate((ImageView) view, 500);
		}
	}
}
