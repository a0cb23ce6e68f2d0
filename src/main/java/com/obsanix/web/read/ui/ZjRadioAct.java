/*
 * Reads a category id, category name and item name from the starting intent. It titles the toolbar
 * with the item name, or with the category name when there is no item. It then adds a
 * ZjCategoryFragment built from a key made of those values, and the back arrow finishes the
 * activity.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.frgment.ZjCategoryFragment;

/**
 * Albums of one category, or of one item (tag) of it, started by FragZhuanji.
 */
public class ZjRadioAct extends BaseActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.act_radiocategory;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing id arrives as 0.
        long categoryId = intent.getLongExtra("categoryid", 0);
        String categoryName = intent.getStringExtra("categoryname");
        // The extra is read under the key "itamname" exactly as spelled, so a sender using any
        // other key gets the category-only view.
        String itemName = intent.getStringExtra("itamname");
        // Null and empty both mean no item, so category 12 alone gives the key "12", and category
        // 12 with item "rock" gives "12_rock".
        boolean noItem = itemName == null || itemName.isEmpty();
        Toolbar toolbar = (Toolbar) findViewById(R.id.widget_toolbar);
        toolbar.setTitle(noItem ? categoryName : itemName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ZjCategoryFragment splits the key on "_" into category id and tag name.
        String key = noItem ? String.valueOf(categoryId) : categoryId + "_" + itemName;
        getSupportFragmentManager().beginTransaction().add(
                R.id.fragment_container, ZjCategoryFragment.newInstance(key)).commit();
    }

    @Override
    protected void initListener() {
    }
}
