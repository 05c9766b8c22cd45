/*
 * Makes a run of text tappable. A tap opens AtPersonalHomePageActivity with the span's text as the
 * screen_name extra, and the span is drawn in a fixed blue with no underline.
 */
package com.weldalin.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weldalin.main.AtPersonalHomePageActivity;
import com.weldalin.main.MApplication;

public class CustomClickableSpan extends ClickableSpan {
    /*
            custom ClickableSpan
            onClick - > set intent
            updateDrawState -> set color and underline
             */
    private String text;

    /**
     * Each span has one intent, reused on every tap, and each putExtra replaces screen_name.
     * onClick starts it through MApplication.getInstance(), not an activity, so both constructors
     * set FLAG_ACTIVITY_NEW_TASK, which Android needs in that case.
     */
    Intent intent = new Intent(MApplication.getInstance(), AtPersonalHomePageActivity.class);

    public CustomClickableSpan() {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public CustomClickableSpan(String text) {
        this.text = text;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View widget) {

        intent.putExtra("screen_name", text);

        MApplication.getInstance().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // update ClickableSpan view
        ds.setColor(Color.rgb(52, 152, 219));
        ds.setUnderlineText(false);
    }
}
