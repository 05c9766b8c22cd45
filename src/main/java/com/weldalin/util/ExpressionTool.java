/*
 * Turns expression codes in a text into inline images by matching a regex and looking each match
 * up in a shared map of drawable ids.
 */
package com.weldalin.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.weldalin.main.MApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionTool {

	/**
	 * Each match of regex that names an expression in MApplication.expression is shown as its
	 * image; other text stays as it is.
	 */
	public static SpannableString getExpressionString(Context context, String text, String regex) {
		SpannableString spannableString = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// The whole match is the key, so the regex must match a code exactly as the map spells
			// it; a match the map lacks gets no span.
			Integer drawable = MApplication.expression.get(matcher.group());
			if (drawable != null) {
				spannableString.setSpan(new ImageSpan(context, drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
