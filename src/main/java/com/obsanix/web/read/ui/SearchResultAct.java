/*
 * Shows live radio stations that match a search term taken from the launching intent's extras.
 * initData sets up the toolbar, registers a player status listener and sends the first search
 * request for page 1. The request's callback builds the adapter and switches between the loading
 * spinner, the result list and the failure text. initListener routes pull-to-refresh and load-more
 * on the list through loadMore, which shares mRadios, mRecycAdapter, mCurPage and map with that
 * first request. Tapping a row plays that station and records it in history, and onDestroy removes
 * the listener registered at start.
 */
package com.obsanix.web.read.ui;

import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RecyclerRadioAdapter;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 搜索页面的 电台搜索结果
 */
public class SearchResultAct extends BaseActivity {

    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    /**
     * Search term read from the intent; it is sent as the "q" parameter on every request and shown
     * as the toolbar title.
     */
    String key;

    /**
     * Player manager shared with the adapter; it plays tapped stations and reports station
     * switches to mPlayerStatusListener.
     */
    XmPlayerManager mPlayerServiceManager;

    /*** 电台列表 */
    List<Radio> mRadios;
    private static final String ARG_KEY ="city_radio_id";

    /**
     * Created by whichever of the first request or loadMore first gets a non-empty page; after
     * that, new pages only call notifyDataSetChanged on it.
     */
    private RecyclerRadioAdapter mRecycAdapter;
    /**
     * Page size sent as "count"; it is kept as a string because the request parameters are a
     * string map.
     */
    String mPageSize = "20";
    /**
     * One-based page number sent as "page". Load-more raises it, refresh resets it to 1, and an
     * empty or failed later page steps it back.
     */
    private int mCurPage = 1;
    /**
     * Request parameters; a fresh map is built for every request.
     */
    Map<String, String> map;

    @Override
    protected void initData() {
        // The launching intent must carry extras, since getExtras() returns null otherwise and
        // this call would throw.
        key = getIntent().getExtras().getString(App.SEARCH_KEY);
        toolbar.setTitle(key);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener can fire before any results exist, which is why onSoundSwitch checks
        // mRecycAdapter for null.
        mPlayerServiceManager = XmPlayerManager.getInstance(this);
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        // Loading state: only the spinner shows until a callback picks either the list or the
        // failure text.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);
        map = new HashMap<String, String>();
        map.put("q", key);
        map.put("count", mPageSize);
        map.put("page", String.valueOf(mCurPage));

        // First search for page 1; the results arrive through the callback rather than as a return
        // value.
        CommonRequest.getSearchedRadios(map,new IDataCallBack<RadioList>() {

            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                // A null list, null radios or an empty page all count as no results and show the
                // empty-result text instead of the list.
                if(radioList!=null && radioList.getRadios()!=null && radioList.getRadios().size()>0){
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.VISIBLE);
                    // mRadios holds the list object returned by the request; loadMore later clears
                    // it on refresh and appends later pages to it.
                    mRadios = radioList.getRadios();
                    mRecycAdapter = new RecyclerRadioAdapter(SearchResultAct.this,mRadios,
                            mPlayerServiceManager);
                    mRecycAdapter.setItemClickListener(new RecyclerRadioAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Taps at positions past the end of mRadios are ignored.
                            if(mRadios.size()>position){
                                Radio radio = mRadios.get(position);
                                mPlayerServiceManager.playLiveRadioForSDK(radio,-1,-1);
                              // Each tap stores the station's data id in history; repeated taps
                              // are not filtered here.
                              DataSqlHelper.addHistoryData(radio.getDataId());
                            }
                        }
                    });
                    xreyclerview.setAdapter(mRecycAdapter);
                }else{
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setText("没有搜索到电台数据");
                }

            }

            @Override
            public void onError(int code, String message) {
                gank_loading.setVisibility(View.GONE);
                xreyclerview.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                // The request's error message is shown as it is; the error code is not used.
                mTvLoadFailed.setText(message);
            }
        });
    }

    @Override
    protected void initListener() {
        // Both gestures go through loadMore. Refresh resets mCurPage to 1 so the rows are
        // replaced, while load-more advances it so new rows are appended.
        xreyclerview.setListener(new XrecyclerView.xAdapterListener() {
            @Override
            public void startRefresh() {
                Log.e("fragment", "start refresh");
                // Cancels any load-more in progress on the list before page 1 is reloaded.
                xreyclerview.stopLoadingMore();
                mCurPage = 1;
                loadMore();
            }

            @Override
            public void startLoadMore() {
                Log.e("fragment", "start load more");
                // Paging continues only while the list holds at least one full page of 20; a
                // shorter list means the last page was already reached. The 20 matches mPageSize.
                if (mRadios.size() >= 20) {
                    mCurPage = mCurPage + 1;
                    loadMore();
                } else {
                    // With no further page to fetch, the indicator for the current gesture is
                    // still stopped so it does not keep spinning.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                }

            }
        });


    }
    /**
     * Only a station switch is acted on: it clears App's yesterday-schedule flag and redraws every
     * row. The other callbacks are empty, and onError returns false.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            App.setIsPlayYesterdaySchedule(false);
            if(mRecycAdapter!=null){
                mRecycAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }

        @Override
        public void onPlayPause() {

        }
    };

    /**
     * Fetches page mCurPage for the same term. On a non-empty page it stops the matching
     * indicator, replaces mRadios on page 1 or appends otherwise, then creates the adapter on
     * first use or notifies the existing one. Example: with 20 rows shown, load-more sets mCurPage
     * to 2, and a reply of 15 rows makes 35.
     */
    private void loadMore(){
        map = new HashMap<String, String>();
        map.put("count", mPageSize);
        map.put("q", key);
        map.put("page", String.valueOf(mCurPage));
        CommonRequest.getSearchedRadios(map,new IDataCallBack<RadioList>() {

            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                if(radioList!=null && radioList.getRadios()!=null &&radioList.getRadios().size()>0){
                    // Page 1 only comes from refresh, so its indicator is stopped; higher pages
                    // come from load-more.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }

                    // Refresh discards the old rows before adding page 1, so the list does not
                    // hold the first page twice.
                    if (mCurPage == 1) {
                        mRadios.clear();
                    }

                    if (mRadios != null) {
                        mRadios.addAll(radioList.getRadios());
                    } else {
                        mRadios = radioList.getRadios();
                    }

                    // The adapter is still null when the first search found nothing, so the first
                    // non-empty result here creates it and hands it to the list.
                    if (mRecycAdapter == null) {
                        mRecycAdapter = new RecyclerRadioAdapter(SearchResultAct.this, mRadios,mPlayerServiceManager);
                        mRecycAdapter.setItemClickListener(new RecyclerRadioAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if(mRadios.size()>position){
                                    Radio radio = mRadios.get(position);
                                    mPlayerServiceManager.playLiveRadioForSDK(radio,-1,-1);
                                    DataSqlHelper.addHistoryData(radio.getDataId());
                                }
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                    } else {
                        mRecycAdapter.notifyDataSetChanged();
                    }
                }else{
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    // An empty page steps mCurPage back so the next load-more asks for the same
                    // page again, e.g. page 3 empty leaves mCurPage at 2; a refresh stays on page 1.
                    if (mCurPage > 1) {
                        mCurPage = mCurPage - 1;
                    }
                    Toast.makeText(SearchResultAct.this, "没有更多数据...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int code, String message) {
                // A failed load-more steps mCurPage back, so the next one asks for the same page.
                Toast.makeText(SearchResultAct.this, "没有更多数据...", Toast.LENGTH_SHORT).show();
                if (mCurPage == 1) {
                    xreyclerview.stopRefreshing();
                } else {
                    xreyclerview.stopLoadingMore();
                    mCurPage = mCurPage - 1;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Removing the listener stops switch callbacks from reaching this activity's adapter after
        // the activity is destroyed.
        super.onDestroy();
        if (mPlayerServiceManager != null) {
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain the four views bound by id above.
        return R.layout.act_searchresult;
    }
}
