package com.obsanix.web.read.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;

/**
 * 朗读评测：shows the passage "word" to be read aloud. No speech-evaluation engine is part of
 * this code, so the passage is only shown.
 */
public class IseDemo extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.act_isedemo;
    }

    /**
     * The toolbar must be set as the action bar before the navigation icon and listener are added,
     * as done here.
     */
    @Override
    protected void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.widget_toolbar);
        toolbar.setTitle(R.string.ise_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_word = (TextView) findViewById(R.id.tv_word);
        // A missing "word" extra gives null, which the TextView shows as empty.
        tv_word.setText(getIntent().getStringExtra("word"));
    }

    @Override
    protected void initListener() {
    }
}
