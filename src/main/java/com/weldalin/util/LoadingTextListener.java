/*
 * Callback interface that delivers a finished SpannableString.
 */
package com.weldalin.util;

import android.text.SpannableString;

public interface LoadingTextListener {
    void onCompleted(SpannableString spannableString);
}
