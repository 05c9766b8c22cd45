// Stand-in for the square progress bar library: an image with a progress line running clockwise round its
// square edge from the top middle, an optional outline of the whole edge, and the percent as text.
package net.yscs.android.square_progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.yscs.android.square_progressbar.utils.PercentStyle;

public class SquareProgressBar extends RelativeLayout {
	private final ImageView image;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private double progress;
	private boolean opacity, outline, showProgress;
	private PercentStyle percentStyle;

	public SquareProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.LTGRAY);
		textPaint.setColor(Color.BLACK);
		setWidth(10);
		setPercentStyle(new PercentStyle(Paint.Align.CENTER, 40f, true));
	}

	public void setImage(int resId) {
		image.setImageResource(resId);
	}

	public void setColor(String color) {
		linePaint.setColor(Color.parseColor(color));
		invalidate();
	}

	/** progress: 0 to 100. */
	public void setProgress(double progress) {
		this.progress = progress;
		image.setAlpha(opacity ? (float) (progress / 100) : 1f);
		invalidate();
	}

	/** width in dp; the image is inset by it so the line runs round it. */
	public void setWidth(int width) {
		int px = Math.round(width * density);
		linePaint.setStrokeWidth(px);
		outlinePaint.setStrokeWidth(Math.max(1, px / 4));
		image.setPadding(px, px, px, px);
		invalidate();
	}

	/** true: the image fades in as the progress grows. */
	public void setOpacity(boolean opacity) {
		this.opacity = opacity;
		setProgress(progress);
	}

	public void drawOutline(boolean outline) {
		this.outline = outline;
		invalidate();
	}

	public void setPercentStyle(PercentStyle percentStyle) {
		this.percentStyle = percentStyle;
		textPaint.setTextAlign(percentStyle.getAlign());
		textPaint.setTextSize(percentStyle.getTextSize() * density);
		invalidate();
	}

	public void showProgress(boolean showProgress) {
		this.showProgress = showProgress;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float half = linePaint.getStrokeWidth() / 2, l = half, t = half, r = getWidth() - half, b = getHeight() - half;
		if (outline) {
			canvas.drawRect(l, t, r, b, outlinePaint);
		}
		// Clockwise from the top middle; each side is drawn as far as the progress reaches.
		float[] corners = { (l + r) / 2, t, r, t, r, b, l, b, l, t, (l + r) / 2, t };
		double left = progress / 100 * 2 * ((r - l) + (b - t));
		for (int i = 0; i + 3 < corners.length && left > 0; i += 2) {
			float x0 = corners[i], y0 = corners[i + 1], x1 = corners[i + 2], y1 = corners[i + 3];
			double side = Math.abs(x1 - x0) + Math.abs(y1 - y0);
			float part = side == 0 ? 0 : (float) Math.min(1, left / side);
			canvas.drawLine(x0, y0, x0 + (x1 - x0) * part, y0 + (y1 - y0) * part, linePaint);
			left -= side;
		}
		if (showProgress) {
			float x = percentStyle.getAlign() == Paint.Align.LEFT ? 2 * half
					: percentStyle.getAlign() == Paint.Align.RIGHT ? getWidth() - 2 * half : getWidth() / 2f;
			float y = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText((int) progress + (percentStyle.isPercentSign() ? "%" : ""), x, y, textPaint);
		}
	}
}
