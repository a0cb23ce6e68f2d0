/*
 * The constructor only shows the EditText's starting count. It does not attach the watcher, so the
 * caller must add it with addTextChangedListener. After each edit, afterTextChanged cuts anything
 * past maxLength, shows a toast, and refreshes the counter.
 */
package com.obsanix.web.read.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps an EditText within maxLength characters and shows the count as "count/maxLength".
 */
public class WatcherText implements TextWatcher {

    private int maxLength;
    private Context mContext;
    private TextView tvCount;

    public WatcherText(int maxLength, EditText editText, Context context, TextView tvCount) {
        this.maxLength = maxLength;
        this.mContext = context;
        this.tvCount = tvCount;
        tvCount.setText(editText.length() + "/" + maxLength);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            Toast.makeText(mContext, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
            // Deleting here fires the watcher again. That second pass finds the length equal to
            // maxLength, so it shows no toast. For example, with a maxLength of 10, pasting text
            // up to 13 characters removes the 3 characters from index 10 onward.
            s.delete(maxLength, s.length());
        }
        tvCount.setText(s.length() + "/" + maxLength);
    }
}
