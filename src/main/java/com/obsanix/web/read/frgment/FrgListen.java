/*
 * Shows saved ReadData rows newest-first in a paged list and hands a tapped row to ReadService to
 * be read aloud. initData sets up the list views, calls load(), registers a receiver and starts
 * ReadService. load() fetches the first 20 rows and rebuilds the adapters and scroll listener,
 * while getMoreData() appends later pages to the current mList. Paging state (currentPage,
 * isNoData) is shared by both and reset by every load(). A swipe refresh or a
 * "com.obsanix.refreshlistendata" broadcast reruns load(); onDestroy clears queued handler work
 * and unregisters the receiver.
 */
package com.obsanix.web.read.frgment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.EndLessRecyclerOnScrollListener;
import com.obsanix.web.read.adpater.LoadMoreWrapper;
import com.obsanix.web.read.adpater.ReadAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.database.ReadData;
import com.obsanix.web.read.service.ReadService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FrgListen extends BaseFragment
{
    RecyclerView xreyclerview;
    ReadAdapter readAdapter;
    SwipeRefreshLayout swipeRefreshView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the query result on every load(); getMoreData() appends to whichever list is
     * current, which is the list the current ReadAdapter was built with.
     */
    List<ReadData> mList;//朗读数据
    private static final String ARG_TYPE = "file_type";
    /**
     * Rows per page, used both in load()'s first query and in getMoreData()'s offset.
     */
    public static final int mPageSize = 20;
    /**
     * 1-based page index; load() resets it to 1 and getMoreData() raises it before querying.
     */
    int currentPage = 1;
    /**
     * Wraps readAdapter to add the load-more footer; it stays null until a load() finds at least
     * one row, and both onLoadMore and the delete dialog go through it.
     */
    LoadMoreWrapper mAdapter;
    /**
     * Set once getMoreData() gets an empty page, so later scrolls only show the end state; load()
     * clears it.
     */
    boolean isNoData = false;
    /**
     * Created on the main thread, so load() and load-more work posted here runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    MyBroadCast myBroadCast;
    private Intent intent;
    /**
     * One intent is shared by initData and every tap, so each tap overwrites the action and extras
     * left by the previous one.
     */
    Intent serviceIntent;
    LinearLayout ll_nodata;

    public FrgListen()
    {
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.frag_listen;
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
        readAdapter = new ReadAdapter(getActivity(), mList);
        if (readAdapter.getItemCount() == 0)
        {
            xreyclerview.setAdapter(readAdapter);
        }

        // Pull-to-refresh restarts paging from page 1; the spinner is stopped at the end of
        // load()'s UI step.
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                load();
            }
        });
        load();

        //注册广播
        registerBroadCast();
        //启动播放服务
        serviceIntent = new Intent(getActivity(), ReadService.class);
        getActivity().startService(serviceIntent);
    }

    /**
     * Resets paging, then posts the query to mHandler. The result replaces mList; when it has
     * rows, a fresh ReadAdapter, LoadMoreWrapper, click listener and scroll listener are
     * installed, otherwise the empty-state layout replaces the list.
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
                String sql = "1=1 order by id desc";
                // For page 1 this gives "limit 0,20": offset (1-1)*20 = 0 and count 1*20 = 20, so
                // the 20 rows with the highest ids.
                sql += " limit " + (currentPage - 1) * mPageSize + "," + (currentPage * mPageSize);
                mList = DataSupport.where(sql).find(ReadData.class);
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mList != null && mList.size() > 0)
                        {
                            ll_nodata.setVisibility(View.GONE);
                            xreyclerview.setVisibility(android.view.View.VISIBLE);
                            readAdapter = new ReadAdapter(getActivity(), mList);
                            mAdapter = new LoadMoreWrapper(readAdapter);
                            xreyclerview.setAdapter(mAdapter);

                            readAdapter.setItemClickListener(new ReadAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(int position)
                                {
                                    float speed = App.getSpeed(getActivity());
                                    float pitch = App.getPitch(getActivity());
                                    serviceIntent.setAction(ReadService.ACTION_ADD);
                                    serviceIntent.putExtra("speed", speed);
                                    serviceIntent.putExtra("pitch", pitch);
                                    serviceIntent.putExtra("curstr", "");
                                    Bundle bundle=new Bundle();
                                    // The tapped row itself goes to the service as a serializable
                                    // extra under "READDATA", together with the current speed and
                                    // pitch from App.
                                    bundle.putSerializable("READDATA",mList.get(position));
                                    serviceIntent.putExtras(bundle);
                                    // From Android O on, the service is started with
                                    // startForegroundService; earlier versions use startService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        getActivity().startForegroundService(serviceIntent);
                                    } else {
                                        getActivity().startService(serviceIntent);
                                    }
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
                                                    // The row is removed from the database by id first,
                                                    // then from mList at the same position, and the
                                                    // wrapper is told to redraw.
                                                    DataSupport.delete(ReadData.class,mList.get(position).getId());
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
                                    // Shows the loading footer; if the last page came back empty
                                    // it switches straight to the end state without querying.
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
                                                // Load state is changed here too because it updates
                                                // the footer view.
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
                        // Runs on both branches, so the refresh spinner stops whether or not rows
                        // were found.
                        swipeRefreshView.setRefreshing(false);
                    }
                });
            }
        });
    }
    /**
     * Advances the page and fetches one page. For example, the first call makes currentPage 2 and
     * queries "limit 20,20", which returns rows 21 to 40 newest first. Rows found are appended to
     * mList and clear isNoData; a null or empty result sets isNoData so later scrolls stop
     * querying.
     */
    public void getMoreData()
    {
        currentPage = currentPage + 1;
        String sql = " 1=1 order by id desc";
        sql += " limit " + (currentPage - 1) * mPageSize + "," + mPageSize;
        List<ReadData> nextPage = DataSupport.where(sql).find(ReadData.class);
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
        // Unregisters the receiver that initData registered.
        unregisterBroadCast();
    }
    /**
     * 广播接收器,收到刷新广播后重新加载列表
     */
    private class MyBroadCast extends BroadcastReceiver
    {
        /**
         * The fragment is reached through this WeakReference, and load() is called on whatever it
         * returns.
         */
        private final WeakReference<FrgListen> mWeakParent;

        public MyBroadCast(FrgListen parent)
        {
            mWeakParent = new WeakReference<FrgListen>(parent);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // This action must match the one added to the filter in registerBroadCast, or refresh
            // broadcasts never reach load().
            if ("com.obsanix.refreshlistendata".equals(action))
            {
                mWeakParent.get().load();
            }
        }
    }
    //注册广播
    private void registerBroadCast() {
        // Keeps the receiver in myBroadCast so unregisterBroadCast removes the same instance.
        myBroadCast= new MyBroadCast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obsanix.refreshlistendata");
        getActivity().registerReceiver(myBroadCast, filter);
    }
    //注销广播
    private void unregisterBroadCast() {
        // Skips unregistering when registerBroadCast never ran, as when initData was not reached.
        if(myBroadCast!=null) {
            getActivity().unregisterReceiver(myBroadCast);
        }
    }
}
