/*
 * Reads screen, status bar and keyboard heights so the smiley picker can be sized like the soft
 * keyboard; the keyboard height is measured from the visible window frame and remembered in
 * preferences for when no keyboard is up.
 */
package com.weldalin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and screen measures for the smiley picker, which takes the keyboard's place.
 */
public class SmileyPickerUtility {

	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyBoard(View view) {
		// The input method shows its keyboard for the focused view, so focus is taken first.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Looks the system dimension up by name; 0 when the platform has none.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * The screen height the window can't use now: the keyboard's, when it is up.
	 */
	private static int getCoveredHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Example: on a 1920-pixel screen with a keyboard up and the visible frame ending at 1100,
		// 820 is covered, more than 384, the fifth used by isKeyBoardShow.
		return getScreenHeight(activity) - frame.bottom;
	}

	/**
	 * A keyboard covers more than a fifth of the screen; less is taken for system bars.
	 */
	public static boolean isKeyBoardShow(Activity activity) {
		return getCoveredHeight(activity) > getScreenHeight(activity) / 5;
	}

	/**
	 * The keyboard's height, measured while it is up and kept in "keyboard_height"; before it
	 * was first seen, two fifths of the screen.
	 */
	public static int getKeyboardHeight(Activity activity) {
		if (isKeyBoardShow(activity)) {
			int height = getCoveredHeight(activity);
			SharedPreferencesTool.write(activity, "keyboard_height", height);
			return height;
		}
		// Each call made while the keyboard is up overwrites the stored height; the two-fifths
		// default is 768 on a 1920 screen.
		return SharedPreferencesTool.get(activity, "keyboard_height", getScreenHeight(activity) * 2 / 5);
	}

	/**
	 * The height left to the content above the keyboard or the picker.
	 */
	public static int getAppContentHeight(Activity activity) {
		int[] location = new int[2];
		activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getLocationOnScreen(location);
		// Screen height less the content view's top and the keyboard height, for example 1920 - 75
		// - 820 = 1025.
		return getScreenHeight(activity) - location[1] - getKeyboardHeight(activity);
	}
}
