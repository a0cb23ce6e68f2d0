package com.obsanix.web.read.frgment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RecyclerReadTestAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.data.ReadTestData;
import com.obsanix.web.read.ui.IseDemo;
import com.obsanix.web.read.util.NetUtils;
import com.obsanix.web.read.view.XrecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one category's test items as a paged list. Pull-to-refresh restarts at page 1, and
 * load-more fetches the next page.
 */
public class FragReadTestItem extends BaseFragment {
    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;

    /**
     * Page size sent as psize. It is also the full-page test used by load-more.
     */
    int mPageSize = 15;
    int type;
    /**
     * Argument key for the category type passed by newInstance. The key string is used as it
     * stands.
     */
    private static final String ARG_TYPE = "city_radio_id";
    List<ReadTestData> mList;
    private RecyclerReadTestAdapter mRecycAdapter;
    private MyTask myTask;
    private int mCurPage = 1;//第一页加载
    Map<String, String> map;
    private Intent intent;


    /**
     * Creates the fragment with the type stored in its arguments, so onCreate can read it back.
     */
    public static final Fragment newInstance(int type) {
        FragReadTestItem f = new FragReadTestItem();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was not created through newInstance, getArguments() returns null and
        // this line throws.
        type = getArguments().getInt(ARG_TYPE);
    }

    @Override
    protected void initData(View root) {
        // type 0 means there is no category to load
        if (type == 0) {
            return;
        } else {
            gank_loading.setVisibility(View.VISIBLE);
            mTvLoadFailed.setVisibility(View.GONE);
            xreyclerview.setVisibility(View.GONE);
            myTask = new MyTask();
            myTask.execute();
        }
    }

    @Override
    protected void initListener() {
        xreyclerview.setListener(new XrecyclerView.xAdapterListener() {
            @Override
            public void startRefresh() {
                Log.e("fragment", "start refresh");
                xreyclerview.stopLoadingMore();
                // Dropping the list and its adapter makes onPostExecute start new ones, so page 1
                // replaces the old rows instead of being added to them, and rows index the new list.
                mList = null;
                mRecycAdapter = null;
                mCurPage = 1;

                myTask = new MyTask();
                myTask.execute();

            }

            @Override
            public void startLoadMore() {
                Log.e("fragment", "start load more");

                // Another page is requested only when the loaded count is a whole multiple of
                // mPageSize. For example, 30 rows with page size 15 means page 3 is fetched, while
                // 28 rows means the last page was short and loading stops.
                if (mList != null && mList.size() % mPageSize == 0) {
                    mCurPage++;
                    loadMore();
                } else {
                    // No request is made here, so the active indicator is stopped directly.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                }
            }
        });
        // Loads the same page again after a failure.
        mTvLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myTask = new MyTask();
                myTask.execute();
            }
        });
    }

    private void loadMore() {

        // The adapter is kept, so onPostExecute calls notifyDataSetChanged over the grown list and
        // the list keeps its place.
        myTask = new MyTask();
        myTask.execute();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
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
            // The list is hidden while a first page loads, and is shown again when data arrives;
            // during load-more it stays in place.
            if (mRecycAdapter == null) {
                gank_loading.setVisibility(View.VISIBLE);
                mTvLoadFailed.setVisibility(View.GONE);
                xreyclerview.setVisibility(View.GONE);
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // The request sends the type, the current page (starting at 1) and the page size.
                response = NetUtils.sendGetRequest("http://www.reader-service.example/" +
                        "ReadListGetReadType?type=" + type + "&p=" + mCurPage + "&psize=" + mPageSize);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Both indicators are stopped whatever the result, because either a refresh or a
            // load-more could have started this task.
            xreyclerview.stopRefreshing();
            xreyclerview.stopLoadingMore();
            // A null or empty reply is a failure, handled at the end.
            if (response != null && !response.equals("")) {
                if (mList == null) {
                    // Created only when missing, so later pages are added to the rows already
                    // loaded.
                    mList = new ArrayList<>();
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReadTestData readTestData = new ReadTestData();
                        readTestData.setId(jsonObject.getInt("id"));
                        readTestData.setName(jsonObject.getString("name"));
                        readTestData.setWord(jsonObject.getString("word"));
                        readTestData.setType(jsonObject.getInt("type"));
                        readTestData.setCreattime(jsonObject.getString("creattime"));
                        readTestData.setRemark(jsonObject.getString("remark"));

                        mList.add(readTestData);


                    }
                    if (mList.size() > 0) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        xreyclerview.setVisibility(View.VISIBLE);
                        if (mRecycAdapter == null) {
                            mRecycAdapter = new RecyclerReadTestAdapter(getActivity(), mList);
                            mRecycAdapter.setItemClickListener(new RecyclerReadTestAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Passes the tapped row's word and type to IseDemo. The
                                    // position indexes mList, the same list the adapter shows.
                                    intent = new Intent(getActivity(), IseDemo.class);
                                    intent.putExtra("word", mList.get(position).getWord());
                                    intent.putExtra("type", mList.get(position).getType());
                                    startActivity(intent);

                                }
                            });
                            xreyclerview.setAdapter(mRecycAdapter);
                            xreyclerview.setItemDecoration(R.drawable.list_line);
                        } else {
                            // Reached only when the adapter still exists, which is the case after
                            // load-more but not after a refresh.
                            mRecycAdapter.notifyDataSetChanged();
                        }

                    } else {
                        xreyclerview.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        mTvLoadFailed.setText("未获取到数据");
                        gank_loading.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText("加载失败，点击重试");
                    gank_loading.setVisibility(View.GONE);
                }

            } else if (mRecycAdapter == null) {
                // The list is hidden already; the failure replaces the spinner and a tap retries.
                mTvLoadFailed.setVisibility(View.VISIBLE);
                mTvLoadFailed.setText("加载失败，点击重试");
                gank_loading.setVisibility(View.GONE);
            } else {
                // A failed load-more keeps the rows, and the next one asks for the same page.
                mCurPage--;
            }
        }
    }
}
