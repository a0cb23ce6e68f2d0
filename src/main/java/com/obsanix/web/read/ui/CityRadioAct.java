/*
 * Shows a tab per province of live radio. initData asks the SDK for the province list, shows a
 * progress bar while it waits, and then either shows the pager or a failed message that the user
 * can tap to run initData again. On success it builds one CategoryFragment and one tab title per
 * province in matching arrays. A ViewPagerAdapter serves those arrays to the pager. A page
 * listener remembers the selected tab, so a reload reopens the same position.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.Nullable;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.frgment.CategoryFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;

import java.util.HashMap;
import java.util.List;

public class CityRadioAct extends BaseActivity {
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    /**
     * Filled together in the success callback; same length and same order as the province list,
     * and read only by the adapter.
     */
    private String[] tabsTitle;
    private Fragment[] fragments;
    /**
     * Updated by the page listener and applied after each successful load.
     */
    private int currTabIndex = 0;


    /**
     * Also serves as the retry path from onClick, so it resets the loading state before each
     * request.
     */
    @Override
    protected void initData() {
        toolbar.setTitle("省市台");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);

        // The callback runs after the request completes and switches the three views from loading
        // to either content or failure.
        CommonRequest.getProvinces(new HashMap<String, String>(), new IDataCallBack<ProvinceList>() {
            @Override
            public void onSuccess(@Nullable ProvinceList provinceList) {
                // A null result or a null list is treated like an empty one and shows the tappable
                // failure text.
                if (provinceList != null && provinceList.getProvinceList() != null) {
                    List<Province> provinces = provinceList.getProvinceList();
                    if (provinces.size() <= 0) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        mTvLoadFailed.setText("获取省市失败,点击重试");
                        ll_content.setVisibility(View.GONE);
                        return;
                    }
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                    // Index i of both arrays belongs to province i, which keeps tab titles aligned
                    // with their pages.
                    fragments = new Fragment[provinces.size()];
                    tabsTitle = new String[provinces.size()];
                    for (int i = 0; i < provinces.size(); i++) {
                        Province province = provinces.get(i);
                        tabsTitle[i] = province.getProvinceName();
                        // The argument joins 2 and the province code with an underscore; for
                        // example, code 11 gives "2_11".
                        fragments[i] = CategoryFragment.newInstance(2 + "_" + province.getProvinceCode());
                    }
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    viewpager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewpager);
                    // Keeps up to three pages on each side of the current one alive instead of
                    // recreating their fragments.
                    viewpager.setOffscreenPageLimit(3);
                    // After a retry this returns to the tab that was selected before. On the first
                    // load it is 0.
                    viewpager.setCurrentItem(currTabIndex);
                    tabLayout.setupWithViewPager(viewpager);

                } else {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText("获取省市失败,点击重试");
                    ll_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the empty-list case, an error also shows a toast before showing the same
                // tappable text.
                Toast.makeText(CityRadioAct.this, "获取省市失败,点击重试", Toast.LENGTH_SHORT).show();
                gank_loading.setVisibility(View.GONE);
                mTvLoadFailed.setText("获取省市失败,点击重试");
                mTvLoadFailed.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The failed text is the only view bound here; tapping it repeats the whole load.
     */
    @OnClick({R.id.gank_load_failed_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.gank_load_failed_tv:
                initData();
                break;
        }
    }

    @Override
    protected void initListener() {
        // Only selection matters here; scroll events are ignored.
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

    @Override
    public int getLayoutRes() {
        return R.layout.act_cityradio;
    }


    /**
     * Created only after the arrays are filled, since getCount and getPageTitle read tabsTitle
     * directly.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment prebuilt for that province rather than creating one on each
            // call.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabsTitle.length;
        }
    }
}
