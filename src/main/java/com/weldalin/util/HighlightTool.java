/*
 * Finds each case-insensitive match of a regular expression in a SpannableString and covers it
 * with a tappable CustomClickableSpan.
 */
package com.weldalin.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTool {


    public static SpannableString getHighlightAtString(Context context, String pattern,
                                                        SpannableString ori) {
        // No copy is made: spans are set on the caller's ori, and that same object is returned.
        SpannableString spannableString = ori;
        Pattern at_patten = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = at_patten.matcher(spannableString);

        while (matcher.find()) {
            String str = matcher.group();

            // The match's first character is dropped, so a match "@alice" gives the span "alice";
            // a match must be at least one character long.
            CustomClickableSpan clickableSpan = new CustomClickableSpan(str.substring(1));
            // set start and end char position
            int end = matcher.start() + str.length();
            // set Span
            spannableString.setSpan(clickableSpan, matcher.start(), end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

}
