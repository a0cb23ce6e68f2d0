/*
 * Shows a station's program schedule as three swipeable tabs, yesterday, today and tomorrow, each
 * a FragScheduleList built from a key that combines the station id with a weekday. initData reads
 * the station id and name from the launch intent, works out the weekday keys in the GMT+8 zone,
 * and hands fixed title and fragment arrays to an inner pager adapter. The page listeners only
 * record the selected tab in currTabIndex. initData needs the toolbar, tabs and pager already
 * bound.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.frgment.FragScheduleList;

import java.util.Calendar;
import java.util.TimeZone;

public class ScheduleListAct extends BaseActivity {
    @Override
    public int getLayoutRes() {
        return R.layout.act_cityradio;
    }

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;

    private long mRadioId;
    private String mTitle;
    private String[] tabsTitle;
    /**
     * Starts at 1 so the pager opens on the middle tab, today.
     */
    private int currTabIndex = 1;
    private Fragment[] fragments;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mRadioId = intent.getExtras().getLong(App.RADIO_ID);
        mTitle = intent.getExtras().getString(App.RADIO_NAME);

        toolbar.setTitle(mTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Weekdays are taken in GMT+8 whatever the device zone is; get() recomputes the calendar
        // fields after the zone change.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        tabsTitle = new String[]{"昨天", "今天", "明天"};
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting 2 gives yesterday as 0..6
        // with Sunday = 0: Monday (2) gives 0, Tuesday (3) gives 1.
        int yesterday = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        String yesterDayOfWeek;
        // Only Sunday (1) yields -1, which wraps to Saturday, 6.
        if (yesterday == -1) {
            yesterDayOfWeek = "6" + "_" + "-1";

        } else {
            yesterDayOfWeek = yesterday + "_" + "-1";
        }
        // Tomorrow as 0..6 with Sunday = 0; e.g. Wednesday (4) gives 4, Saturday (7) wraps to 0.
        int tomorrow=calendar.get(Calendar.DAY_OF_WEEK)%7;
        String tomorrowKey=mRadioId + "_" + tomorrow + "_1";
        // Fragment order must match tabsTitle: yesterday "id_day_-1", today just the radio id,
        // tomorrow "id_tomorrow_1".
        fragments = new Fragment[]{FragScheduleList.newInstance(mRadioId + "_" + yesterDayOfWeek),
                FragScheduleList.newInstance(mRadioId + ""),
        FragScheduleList.newInstance(tomorrowKey)};
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式

        // With three pages, a limit of 3 keeps every fragment alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(currTabIndex);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tapping the load-failure text reruns initData, which rebuilds the toolbar, fragments and
     * adapter from the same intent extras.
     */
    @OnClick(R.id.gank_load_failed_tv)
    public void onClick(View view) {
        if (view.getId() == R.id.gank_load_failed_tv) {
            initData();
        }
    }

    /**
     * Like the listener added in initData, this one only stores the selected position.
     */
    @Override
    protected void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * getCount comes from tabsTitle while getItem reads fragments, so both arrays must hold one
     * entry per tab in the same order.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabsTitle.length;
        }


    }
}
