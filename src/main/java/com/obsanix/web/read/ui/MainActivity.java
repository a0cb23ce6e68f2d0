/*
 * Builds the start screen's eleven tabs and starts fetching the OCR access token. titles and
 * fragments are parallel arrays read by MainPagerAdapter, so position n shows fragments[n] under
 * titles[n]. The fragments are created once in initData. The token request starts after the pager
 * is set up and finishes later through its callback.
 */
package com.obsanix.web.read.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.frgment.FragAlbumHistoryCollect;
import com.obsanix.web.read.frgment.FragHome;
import com.obsanix.web.read.frgment.FragRadioHistoryCollect;
import com.obsanix.web.read.frgment.FragReadTest;
import com.obsanix.web.read.frgment.FragZhuanji;
import com.obsanix.web.read.frgment.FrgListen;
import com.obsanix.web.read.frgment.FrgWebHistory;
import com.obsanix.web.read.frgment.RadiosFragment;

/**
 * The start screen: the app's pages as tabs over a ViewPager.
 */
public class MainActivity extends BaseActivity {

    /** Set once the OCR service has given its access token; FragHome's text recognition reads it. */
    public static boolean hasGotToken = false;

    /**
     * Its length sets the page count, so it must keep the same size and order as fragments.
     */
    private final String[] titles = {"首页", "听单", "历史", "收藏", "电台", "发现", "评测",
            "电台记录", "电台收藏", "专辑记录", "专辑收藏"};
    private Fragment[] fragments;

    @Override
    public int getLayoutRes() {
        return R.layout.act_main;
    }

    @Override
    protected void initData() {
        // The arguments pick each list's kind: 1 and 12 for web history and favourites, and 1 and
        // 2 for the radio and album lists, matching the titles at the same positions.
        fragments = new Fragment[]{new FragHome(), new FrgListen(), FrgWebHistory.newInstance(1),
                FrgWebHistory.newInstance(12), new RadiosFragment(), new FragZhuanji(), new FragReadTest(),
                FragRadioHistoryCollect.newInstance(1), FragRadioHistoryCollect.newInstance(2),
                FragAlbumHistoryCollect.newInstance(1), FragAlbumHistoryCollect.newInstance(2)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Tab labels come from getPageTitle, one tab per page.
        tabLayout.setupWithViewPager(viewPager);
        initAccessToken();
    }

    @Override
    protected void initListener() {
    }

    /**
     * On success the static flag is set. On error nothing happens, so the flag stays false and
     * this class makes no retry.
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
            }
        }, getApplicationContext());
    }

    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in initData; FragmentPagerAdapter asks only for pages its
            // FragmentManager does not already hold.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
