/*
 * Shows a tabbed screen whose tabs come from a category list fetched over the network. initData
 * and a tap on the error area each start a MyTask. Its onPreExecute shows the spinner and
 * doInBackground issues the GET. onPostExecute then either shows a failure message, or parses the
 * JSON array into ReadTestType entries and builds one FragReadTestItem page and one tab title per
 * entry. The fragments and titles arrays are read by ViewPagerAdapter and are filled before it is
 * set.
 */
package com.obsanix.web.read.frgment;

import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.data.ReadTestType;
import com.obsanix.web.read.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragReadTest extends BaseFragment {

    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    /**
     * Parallel arrays of equal length: index i holds the page and tab title for the i-th category.
     * Both stay null until a non-empty reply is parsed.
     */
    private Fragment[] fragments;
    private String[] titles;
    private ArrayList<ReadTestType> mList;
    private int currTabIndex = 0;//当前Fragment的index
    /**
     * Holds only the most recent task, so onDestroy cancels just the last one started.
     */
    private MyTask myTask;

    @Override
    protected void initData(View root) {
        tv_title.setText("语音评测");
        myTask = new MyTask();
        myTask.execute();

    }

    @Override
    protected void initListener() {
        // The error area doubles as the retry button; each tap builds a new task, since an
        // AsyncTask can be executed only once.
        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myTask = new MyTask();
                myTask.execute();
            }
        });
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.frag_voicetest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is gone now, so a reply still on its way is dropped.
        if (myTask != null) {
            myTask.cancel(true);
        }
    }

    private class MyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the tabs and shows the error area, with the failure text hidden and the
            // spinner visible until the reply arrives.
            ll_content.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            mTvLoadFailed.setVisibility(View.GONE);
            gank_loading.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the request throws IOException, which onPostExecute treats the same
            // as an empty reply.
            String response = null;
            try {
                response = NetUtils.sendGetRequest("http://www.reader-service.example/" + "ReadGetType");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null reply from a failed request and an empty body both leave the tabs hidden and
            // show the retry message.
            if (response == null || response.equals("")) {
                ll_content.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                mTvLoadFailed.setText("加载失败，点击重试");
                gank_loading.setVisibility(View.GONE);
            } else {
                // A fresh list on each reply, so a retry never adds categories on top of an
                // earlier result.
                mList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReadTestType readTestType = new ReadTestType();
                        // Each element must carry id, name, type and remark. A missing or wrongly
                        // typed key throws JSONException, and the whole reply is then shown as a
                        // failure.
                        readTestType.setId(jsonObject.getInt("id"));
                        readTestType.setName(jsonObject.getString("name"));
                        readTestType.setType(jsonObject.getInt("type"));
                        readTestType.setRemark(jsonObject.getString("remark"));
                        mList.add(readTestType);
                    }
                    if (mList.size() > 0) {
                        ll_content.setVisibility(View.VISIBLE);
                        ll_error.setVisibility(View.GONE);
                        fragments = new Fragment[mList.size()];
                        titles = new String[mList.size()];
                        for (int i = 0; i < mList.size(); i++) {
                            ReadTestType readTestType = mList.get(i);
                            // The category's type becomes the page's argument; a type of 0 gives a
                            // page whose initData returns without loading.
                            fragments[i] = FragReadTestItem.newInstance(readTestType.getType());
                            titles[i] = readTestType.getName();
                        }
                        // Uses this fragment's child manager, so the pages are owned by this
                        // fragment and come back with its view.
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                        viewpager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewpager);
                        // Keeps up to three pages on each side of the current one alive, so
                        // switching between nearby tabs does not destroy their views.
                        viewpager.setOffscreenPageLimit(3);
                        // currTabIndex is 0 and is never changed in this class, so the first tab
                        // is selected.
                        viewpager.setCurrentItem(currTabIndex);
                        tabLayout.setupWithViewPager(viewpager);
                    } else {
                        // The reply parsed as an empty array, so the no-data message is shown
                        // instead of tabs.
                        ll_content.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        mTvLoadFailed.setText("未获取到数据");
                        gank_loading.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ll_content.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText("加载失败，点击重试");
                    gank_loading.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Serves the pages built in onPostExecute. getCount uses titles.length, which always equals
     * fragments.length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }


}
