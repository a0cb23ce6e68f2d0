/*
 * Lists LLHistoryData rows newest-first in pages of 20, filtered by the type given to newInstance,
 * and opens a tapped row in BrowserActivity. initData builds the list and calls load(), which
 * queries the first page and rebuilds the adapters, click handlers and scroll listener. Scrolling
 * to the end runs getMoreData() through mHandler to append the next page to mList. currentPage and
 * isNoData are shared paging state reset by each load(), which also runs on pull-to-refresh, and
 * onDestroy drops handler work still queued.
 */
package com.obsanix.web.read.frgment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.EndLessRecyclerOnScrollListener;
import com.obsanix.web.read.adpater.HistoryAdapter;
import com.obsanix.web.read.adpater.LoadMoreWrapper;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.database.LLHistoryData;
import com.obsanix.web.read.ui.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FrgWebHistory extends BaseFragment
{
    RecyclerView xreyclerview;
    HistoryAdapter historyAdapter;
    SwipeRefreshLayout swipeRefreshView;
    LinearLayoutManager linearLayoutManager;
    List<LLHistoryData> mList;//历史记录数据
    private static final String ARG_TYPE = "file_type";
    /**
     * Read from the arguments in onCreate: 1 selects rows with type=1, and any other value selects
     * rows with type=12.
     */
    int type=0;
    public static final int mPageSize = 20;
    int currentPage = 1;
    LoadMoreWrapper mAdapter;
    boolean isNoData = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; the query in load() and the
     * delayed getMoreData() run there.
     */
    private Handler mHandler = new Handler();
    private Intent intent;
    LinearLayout ll_nodata;

    public FrgWebHistory()
    {
    }
    /**
     * Stores type in the arguments bundle under ARG_TYPE. onCreate reads it back with
     * getArguments(), so the fragment needs to be created here to have arguments.
     */
    public static final Fragment newInstance(int type)
    {
        FrgWebHistory fragment = new FrgWebHistory();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(ARG_TYPE);
    }
    @Override
    protected int getLayoutRes()
    {
        return R.layout.frg_webhistory;
    }

    @Override
    protected void initData(View mInflate)
    {
        ll_nodata.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.VISIBLE);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xreyclerview.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(getActivity(), mList);
        if (historyAdapter.getItemCount() == 0)
        {
            xreyclerview.setAdapter(historyAdapter);
        }

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                load();
            }
        });
        load();
    }

    /**
     * Resets paging and posts the first-page query to mHandler. When rows are found, mList, both
     * adapters, the click listener and the scroll listener are replaced; otherwise the empty-state
     * layout is shown.
     */
    private void load()
    {
        isNoData = false;
        currentPage = 1;
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // With type 1 and page 1 the clause becomes " type=1 order by id desc limit 0,20";
                // type 0 or any other value uses type=12 with the same limit.
                if(type==1){
                    String sql = " type=1 order by id desc";
                    sql += " limit " + (currentPage - 1) * mPageSize + "," + (currentPage * mPageSize);
                    mList = DataSupport.where(sql).find(LLHistoryData.class);
                }else {
                    String sql = " type=12 order by id desc";
                    sql += " limit " + (currentPage - 1) * mPageSize + "," + (currentPage * mPageSize);
                    mList = DataSupport.where(sql).find(LLHistoryData.class);
                }

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mList != null && mList.size() > 0)
                        {
                            ll_nodata.setVisibility(View.GONE);
                            xreyclerview.setVisibility(android.view.View.VISIBLE);
                            historyAdapter = new HistoryAdapter(getActivity(), mList);
                            mAdapter = new LoadMoreWrapper(historyAdapter);
                            xreyclerview.setAdapter(mAdapter);
                            historyAdapter.setItemClickListener(new HistoryAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(int position)
                                {
                                    intent=new Intent(getActivity(), BrowserActivity.class);
                                    // A row with istxt 1 goes out as ACTION_SEND_MULTIPLE with its
                                    // name under App.TITLE and its url in EXTRA_TEXT; any other
                                    // row goes out as ACTION_MAIN with the url under "url".
                                    if(mList.get(position).getIstxt()==1){
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putExtra(App.TITLE, mList.get(position).getName());
                                        intent.putExtra(Intent.EXTRA_TEXT, mList.get(position).getUrl());
                                    }else {
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.putExtra("url", mList.get(position).getUrl());
                                    }
                                    // The intent field is replaced on each tap, so no extras carry
                                    // over between taps.
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(final int position)
                                {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("删除")
                                            .setMessage("是否该条记录?删除后无法恢复。")
                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Deletes by id in the database, then removes the
                                                    // same position from mList before the wrapper
                                                    // redraws.
                                                    DataSupport.delete(LLHistoryData.class,mList.get(position).getId());
                                                    mList.remove(position);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .create()
                                            .show();
                                }
                            });
                            // Each successful load() replaces the scroll listener, so one scroll to
                            // the end loads one page.
                            xreyclerview.clearOnScrollListeners();
                            xreyclerview.addOnScrollListener(new EndLessRecyclerOnScrollListener()
                            {
                                @Override
                                public void onLoadMore()
                                {
                                    // Shows the loading footer; after an empty page it goes
                                    // straight to the end state with no query.
                                    mAdapter.setLoadState(mAdapter.LOADING);
                                    if (isNoData) {
                                        mAdapter.setLoadState(mAdapter.LOADING_END);
                                    } else {
                                        // The next page is fetched after a 500 ms delay through
                                        // mHandler, on the UI thread that shows the list; onDestroy
                                        // drops it if the screen goes first.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getMoreData();
                                                // Sets the footer back to complete after the page
                                                // has been appended.
                                                mAdapter.setLoadState(mAdapter.LOADING_COMPLETE);
                                            }
                                        }, 500);
                                    }
                                }
                            });
                        }else{
                            ll_nodata.setVisibility(View.VISIBLE);
                            xreyclerview.setVisibility(android.view.View.GONE);
                        }
                        // Runs on both branches, so the refresh spinner always stops.
                        swipeRefreshView.setRefreshing(false);
                    }
                });
            }
        });
    }
    /**
     * Advances the page and fetches one page with the same type filter. For example, type 1 on the
     * first call makes currentPage 2 and queries " type=1 order by id desc limit 20,20".
     */
    public void getMoreData()
    {
        currentPage = currentPage + 1;
        List<LLHistoryData> nextPage;
        if(type==1){
            String sql = " type=1 order by id desc";
            sql += " limit " + (currentPage - 1) * mPageSize + "," + mPageSize;
            nextPage = DataSupport.where(sql).find(LLHistoryData.class);
        }else {
            String sql = " type=12 order by id desc";
            sql += " limit " + (currentPage - 1) * mPageSize + "," + mPageSize;
            nextPage = DataSupport.where(sql).find(LLHistoryData.class);
        }

        // Appends the page and clears isNoData; a null or empty result sets isNoData, so
        // onLoadMore stops querying until the next load().
        if (nextPage != null && nextPage.size() > 0) {
            mList.addAll(nextPage);
            isNoData = false;
        } else {
            isNoData = true;
        }
    }

    @Override
    protected void initListener()
    {

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mHandler != null) {
            // Drops load() and load-more work still queued on the handler once the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
