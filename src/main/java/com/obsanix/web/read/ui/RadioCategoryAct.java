/*
 * Shows a category screen whose toolbar title comes from the launch intent and whose body is one
 * of two fragments, chosen by a flag in the same extras. The launching intent must carry extras,
 * because every read goes through getExtras without a null check.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.frgment.CategoryFragment;
import com.obsanix.web.read.frgment.FragCategoryItem;

public class RadioCategoryAct extends BaseActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.act_radiocategory;
    }

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String menuName = intent.getExtras().getString(App.RADIO_TYPE_NAME);
        toolbar.setTitle(menuName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing FRAG_FLAG reads as 0, so only an explicit 1 selects CategoryFragment. The two
        // branches read RADIO_TYPE as a String and as a long, so the sender must match its type to
        // the flag: flag 0 with long 42 passes "42", and a missing long passes "0".
        if (intent.getExtras().getInt(App.FRAG_FLAG) == 1) {
            String id = intent.getExtras().getString(App.RADIO_TYPE);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_container, CategoryFragment.newInstance(id)).commit();
        } else {
            String id = String.valueOf(intent.getExtras().getLong(App.RADIO_TYPE));
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_container, FragCategoryItem.newInstance(id)).commit();
        }
    }

    @Override
    protected void initListener() {
    }
}
