/*
 * A compound view that shows an image with a text label to its right over a clickable background,
 * all taken from XML attributes. The two-argument constructor reads the attributes, adds an
 * ImageView pinned to the top-left corner, then adds a TextView placed relative to that image. It
 * sets the background selector last. getText and setText keep the label's text in a field and
 * forward changes to the TextView once it exists.
 */
package com.weldalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.wforfun.R;

public class ImageTextView extends RelativeLayout {

	int resourceId;
	String text;
	float textSize;
	int spacing;
	int selector;
	int image_width;
	int image_height;
	ImageView image;
	TextView textView;

	public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This is the only constructor that builds the children. The other two leave image and
	 * textView null, which setText tolerates.
	 */
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
		text = ta.getString(R.styleable.ImageTextView_text);
		// When an attribute is absent, these defaults apply: 12sp for text size, and as raw pixels
		// 50 for spacing and 45 by 45 for the image.
		textSize = ta.getDimension(R.styleable.ImageTextView_textSize, 12);
		// Casting truncates the pixel dimension, so 10.7px becomes 10.
		spacing = (int) ta.getDimension(R.styleable.ImageTextView_spacing, 50);
		resourceId = ta.getResourceId(R.styleable.ImageTextView_imageSrc, R.drawable.comment);
		selector = ta.getResourceId(R.styleable.ImageTextView_selector, R.drawable.btn_blue_selector);
		image_width = (int) ta.getDimension(R.styleable.ImageTextView_image_width, 45);
		image_height = (int) ta.getDimension(R.styleable.ImageTextView_image_height, 45);

		LayoutParams image_params = new LayoutParams(image_width, image_height);
		image_params.addRule(ALIGN_PARENT_TOP, 1);
		image_params.addRule(ALIGN_PARENT_LEFT, 1);
		image = new ImageView(context);
		// The label's rules below anchor on this id, which need only be unique within this layout.
		image.setId(1);
		image.setLayoutParams(image_params);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(resourceId);
		addView(image, image_params);

		LayoutParams text_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label sits right of the image and shares its baseline. Both rules refer to the id
		// set above.
		text_params.addRule(RIGHT_OF, image.getId());
		text_params.addRule(ALIGN_BASELINE, image.getId());
		// Both margins are raw pixels, so they are not scaled by screen density.
		text_params.topMargin = 6;
		text_params.leftMargin = spacing;
		textView = new TextView(context);
		textView.setLayoutParams(text_params);
		textView.setText(text);
		// getDimension has already converted a supplied size to pixels, so it is applied as PX.
		// The bare default 12 is instead read as sp.
		textView.setTextSize(ta.hasValue(R.styleable.ImageTextView_textSize) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, textSize);
		addView(textView, text_params);
		this.setBackgroundResource(selector);
		// The array is recycled last because the hasValue call above still reads from it.
		ta.recycle();
	}

	public ImageTextView(Context context) {
		super(context);
	}

	public String getText() {
		return text;
	}

	/**
	 * The text is stored even when no label exists, so getText still returns it.
	 */
	public void setText(String text) {
		this.text = text;
		if (textView != null)
			textView.setText(text);
	}

}
