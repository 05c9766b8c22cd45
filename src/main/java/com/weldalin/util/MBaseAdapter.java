/*
 * Lets link spans in list rows receive taps by hit-testing the touch against the TextView's text
 * layout and calling the span under it.
 */
package com.weldalin.util;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the list adapters whose rows show texts with links. Set as a TextView's touch listener,
 * it opens a link that is touched; a touch anywhere else goes on to the row.
 */
public abstract class MBaseAdapter extends BaseAdapter implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView widget = (TextView) v;
		Layout layout = widget.getLayout();
		int action = event.getAction();
		if (!(widget.getText() instanceof Spanned) || layout == null
				|| (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
			return false;
		}
		// Touch coordinates are relative to the view; taking away padding and adding scroll puts
		// them in the layout's own space.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		// Past the end of a short line getOffsetForHorizontal would still return the last
		// character, so blank space there counts as no link.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return false;
		}
		int offset = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = ((Spanned) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		// DOWN is claimed too, so the rest of the gesture comes here, but the link fires on UP
		// only.
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		}
		return true;
	}
}
