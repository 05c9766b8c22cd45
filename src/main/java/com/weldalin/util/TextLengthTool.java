package com.weldalin.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
this class created for get Count of weibo_text

ensure the count of weibo text <= MAX_COUNT
maintain the left number change
 */

public class TextLengthTool implements TextWatcher {

    final int MAX_COUNT = 140;

    private TextView mTextView;
    private EditText mEditText;
    // start and end position of current cursor
    private int editStart;
    private int editEnd;

    public TextLengthTool(EditText editText, TextView textView) {
        this.mEditText = editText;
        this.mTextView = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        /*
calculate and get start/end position of cursor
 */
        editStart = mEditText.getSelectionStart();
        editEnd = mEditText.getSelectionEnd();

        // Only the character before the cursor is removed here, or the last one when the cursor
        // is at the start. The deletion fires this watcher again, so longer overflows are trimmed
        // one character per call.
        if(calculateLength(s.toString()) > MAX_COUNT) {
            if (editStart > 0)
                s.delete(editStart - 1, editEnd);
            else
                s.delete(s.length() - 1, s.length());
        }
        setLeftCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mEditText.setSelection(mEditText.getSelectionStart());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*
    calculate length of input text
     */
    private long calculateLength(CharSequence c) {
        // Characters 1 to 126 count as half and all others as one, with the total rounded. For
        // example, "ab中" gives 0.5 + 0.5 + 1 = 2, and "a" gives 0.5, which rounds to 1.
        double len = 0;
    for (int i = 0; i < c.length(); i++) {
        int tmp = c.charAt(i);
        if (tmp > 0 && tmp < 127) {
            len += 0.5;
        } else {
            len++;
        }
    }
        return Math.round(len);
    }

    /**
     * set number of left text
     */
    public void setLeftCount() {
        mTextView.setText(String.valueOf(MAX_COUNT - getInputCount()));
    }

    /**
     * get number of input text
     */
    private long getInputCount() {
        return calculateLength(mEditText.getText().toString());
    }

    public static String getDefaultPicName(){
        /*
        default name is :

        IMG_**************.jpg
         */
        Date date = new Date(System.currentTimeMillis());
        // This uses the default locale and produces IMG_ followed by the date and time, with a
        // space and dashes in the name; FAT storage refuses colons.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH-mm-ss");
        return dateFormat.format(date) + ".jpg";
    }

}
