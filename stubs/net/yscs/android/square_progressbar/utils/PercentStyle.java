// Stand-in for the square progress bar library's percent text style: alignment, text size, "%" sign or not.
package net.yscs.android.square_progressbar.utils;

import android.graphics.Paint;

public class PercentStyle {
	private final Paint.Align align;
	private final float textSize;
	private final boolean percentSign;

	public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
		this.align = align;
		this.textSize = textSize;
		this.percentSign = percentSign;
	}

	public Paint.Align getAlign() {
		return align;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean isPercentSign() {
		return percentSign;
	}
}
